/*
 * Logout callback that hands back the session being removed, or signals an error with no detail.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.network.entities.graph.UserSession;

public interface LogoutFinished {
	void onSuccess(UserSession userSessionToDelete);
	void onError();
}
