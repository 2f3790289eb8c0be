/*
 * Receives an updated balance as an int, or an error message.
 */
package vn.sytavo.gamesdk.listener;

public interface OnUserListener {
    public void onUpdateBalanceSuccess(final int balance);

    public void onUpdateBalanceError(String msg);
}
