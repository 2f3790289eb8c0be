/*
 * Callbacks the card screen implements: progress display, one error per empty field, and the
 * activation success or failure.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

import vn.sytavo.network.entities.graph.CardActiveData;

public interface IPaymentCardView {
    void showProgress();

    void hideProgress();

    void onSerialEmpty();

    void onCardCodeEmpty();

    void onActiveCardSuccess(CardActiveData transactionResult);

    void onActiveCardError(String error);
}
