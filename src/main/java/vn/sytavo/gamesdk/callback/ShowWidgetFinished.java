/*
 * Single-method callback that reports the outcome of showing the widget through one SdkResult.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;

public interface ShowWidgetFinished {

	public void onResult(SdkResult sdkResult);
}
