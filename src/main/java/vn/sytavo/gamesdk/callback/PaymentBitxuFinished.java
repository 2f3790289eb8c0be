/*
 * Payment callback that gives PaymentData on success, or only a plain error message string on
 * failure.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.network.entities.graph.PaymentData;

public interface PaymentBitxuFinished {
	public void onSuccess(PaymentData paymentData);

	public void onFailure(String errorMessage);
}
