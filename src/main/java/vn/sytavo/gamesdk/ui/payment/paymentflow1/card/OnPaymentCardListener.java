/*
 * Outcome callbacks the model fires: an empty serial, an empty code, success, or failure.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

import vn.sytavo.network.entities.graph.CardActiveData;

public interface OnPaymentCardListener {
	void onSerialEmpty();

	void onCardCodeEmpty();

	void onActiveCardSuccess(CardActiveData transactionResult);

	void onActiveCardError(String error);
}
