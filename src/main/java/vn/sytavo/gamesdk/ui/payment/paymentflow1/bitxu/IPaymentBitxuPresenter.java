/*
 * Entry point the view calls to start a BIT Xu purchase.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

public interface IPaymentBitxuPresenter {
    public void requestBuyBitxu(String bitxu,String packetPrice);
}
