/*
 * Payment-flow callback with separate success methods for buying Bitxu, in-app purchase and card
 * activation, plus close and SdkResult failure outcomes; implementers must handle all five.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.ActiveCardResult;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.PaymentData;

public interface PaymentFinished {
	void onBuyBitxuSuccess(PaymentData paymentData);
	void onInAppPurchaseSuccess(PaymentData paymentData);
	void onActiveCardSuccess(ActiveCardResult activeCardResult);
	void onClose();
	void onFailure(SdkResult sdkResult);
}
