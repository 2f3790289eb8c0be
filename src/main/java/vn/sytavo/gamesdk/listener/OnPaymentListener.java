/*
 * Receives the result of a balance lookup: the balance as an int, or an error message.
 */
package vn.sytavo.gamesdk.listener;

public interface OnPaymentListener {
    public void onBalanceSuccess(int balance);
    public void onBalanceFailure(String msg);
}
