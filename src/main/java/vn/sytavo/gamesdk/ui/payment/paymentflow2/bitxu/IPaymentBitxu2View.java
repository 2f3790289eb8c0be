package vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu;

/**
 * View interface for bind data, show/hide progress dialog and handler ui for request API buy bit xu, ...
 */

public interface IPaymentBitxu2View {

    /**
     * Paired with hideProgress; the presenter calls it before each purchase request.
     */
    void showProgress();

    void hideProgress();

    /**
     * Called after hideProgress, once the purchase has succeeded.
     */
    void onBuyBitxuSuccess();

    void onBuyBitxuFailure(String error);
}
