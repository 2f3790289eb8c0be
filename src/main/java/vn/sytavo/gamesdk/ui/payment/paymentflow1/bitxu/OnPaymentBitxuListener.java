/*
 * Receives the success or failure message of a BIT Xu purchase.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

public interface OnPaymentBitxuListener {
    public void onBuyBitxuSuccess();

    public void onBuyBitxuFailure(String message);
}
