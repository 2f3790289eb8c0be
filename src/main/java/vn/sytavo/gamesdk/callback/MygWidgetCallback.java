/*
 * Widget events: a logout delivers the removed session, and a user switch delivers the session for
 * the switch.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.network.entities.graph.UserSession;

public interface MygWidgetCallback {
	public void onLogout(UserSession userSessionDeleted);

	public void onSwitchUser(UserSession userSessionSwitch);
}
