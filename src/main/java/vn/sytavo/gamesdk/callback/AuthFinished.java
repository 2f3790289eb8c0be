/*
 * Callback for a sign-in flow that ends with a session, an SdkResult failure, or a cancellation.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.UserSession;

public interface AuthFinished {
	public void onSuccess(UserSession userSession);
	public void onFailure(SdkResult sdkResult);
	public void onCancel();
}
