/*
 * Callbacks for a login attempt: empty-field errors, success or an error message, opening OAuth
 * registration, and cancel.
 */
package vn.sytavo.gamesdk.listener;

public interface OnLoginListener {
    public void onUsernameEmpty();
    public void onPasswordEmpty();
    public void onLoginSuccess();
    public void onLoginError(String msg);
    public void onOpenRegisterOAuth();
    public void onCancel();
}
