/*
 * Callbacks for an OAuth sign-in result and for opening OAuth registration.
 */
package vn.sytavo.gamesdk.listener;

public interface OnOAuthListener {
    public void onOAuthSuccess();
    public void onOAuthFailure(String msg);
    public void onOpenRegisterOAuth();
}
