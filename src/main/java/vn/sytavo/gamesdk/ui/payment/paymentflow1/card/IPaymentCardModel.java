/*
 * Contract for activating a card, with every outcome reported to the given listener.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

public interface IPaymentCardModel {
    void activeCard(int cardType, String cardSerial, String cardCode, OnPaymentCardListener listener);
}
