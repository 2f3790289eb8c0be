/*
 * Sends a BIT Xu purchase and reports the result to a listener.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

public interface IPaymentBitxuModel {
    public void buyBitxu(String bitxu,String packetPrice,final OnPaymentBitxuListener listener);
}
