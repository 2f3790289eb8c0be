/*
 * Callback receiving BalanceData on success; its onFailure has the same signature as
 * MYGCallback's, so one method satisfies both.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.BalanceData;

public interface BalanceFinished extends MYGCallback {
	public void onSuccess(BalanceData balanceData);
	public void onFailure(SdkResult sdkResult);
}
