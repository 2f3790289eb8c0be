/*
 * Callback that delivers a list of transaction history entries on success, or an SdkResult on
 * failure.
 */
package vn.sytavo.gamesdk.callback;

import java.util.List;

import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.TransactionHistoryData;

public interface TransactionFinished {
	public void onSuccess(List<TransactionHistoryData> transactionHistoryList);
	public void onFailure(SdkResult sdkResult);
}
