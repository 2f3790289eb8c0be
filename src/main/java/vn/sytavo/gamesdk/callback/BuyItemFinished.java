/*
 * Callback for an item purchase, reporting BuyItemData on success or an SdkResult on failure.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.BuyItemData;

public interface BuyItemFinished {
	void onSuccess(BuyItemData buyItemData);
	void onFailure(SdkResult sdkResult);
}
