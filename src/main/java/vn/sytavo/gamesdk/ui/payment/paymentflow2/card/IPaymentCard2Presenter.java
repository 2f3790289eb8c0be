package vn.sytavo.gamesdk.ui.payment.paymentflow2.card;

/**
 * Presenter interface for call api active card, ...
 */

public interface IPaymentCard2Presenter {

    /**
     * cardType is the numeric code that matches the selected card label.
     */
    void requestActiveCard(int cardType, String cardSerial, String cardCode);
}
