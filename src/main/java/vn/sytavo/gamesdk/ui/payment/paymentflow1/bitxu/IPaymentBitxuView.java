/*
 * Callbacks a screen implements for progress and BIT Xu purchase results.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

public interface IPaymentBitxuView {
    public void showProgress();

    public void hideProgress();

    public void onBuyBitxuSuccess();

    public void onBuyBitxuFailure(String message);
}
