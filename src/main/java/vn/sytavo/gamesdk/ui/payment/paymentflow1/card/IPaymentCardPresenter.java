/*
 * Entry point the card screen calls to start one activation request.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

public interface IPaymentCardPresenter {
    void requestActiveCard(int cardType, String cardSerial, String cardCode);
}
