/*
 * Reports the outcome of an account switch: the new session, or an error message with a flag for
 * showing the auth form.
 */
package vn.sytavo.gamesdk.interfaces;

import vn.sytavo.network.entities.graph.UserSession;

public interface ISwitchAccount {

    public void onSuccess(UserSession userSession);

    public void onError(boolean isShowAuthForm, String message);

}
