package vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu;

/**
 * Presenter interface for call api buy bit xu, ...
 */

public interface IPaymentBitxu2Presenter {
    /**
     * amount is the package's bit xu count as a string; packetName is the package name.
     */
    void requestBuyBitxu(String amount, String packetName);
}
