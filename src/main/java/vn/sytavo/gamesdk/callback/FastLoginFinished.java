/*
 * Callback for a quick sign-in that yields a UserSession or an SdkResult failure, with no cancel
 * path.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.UserSession;

public interface FastLoginFinished {
	public void onSuccess(UserSession userSession);
	public void onFailure(SdkResult result);
}
