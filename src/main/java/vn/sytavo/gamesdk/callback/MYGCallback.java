/*
 * Failure-only callback taking an SdkResult; BalanceFinished extends it with a success method.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;

public interface MYGCallback {
	void onFailure(SdkResult result);
}
