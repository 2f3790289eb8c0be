/*
 * Callbacks for registration: success or an error message, plus one per failed field check (empty
 * username, password or repeat, or a mismatch).
 */
package vn.sytavo.gamesdk.listener;

public interface OnRegisterListener {
    public void onRegisterSuccess();
    public void onRegisterError(String msg);
    public void onUsernameEmpty();
    public void onPasswordEmpty();
    public void onRePasswordEmpty();
    public void onRePasswordNotSame();
}
