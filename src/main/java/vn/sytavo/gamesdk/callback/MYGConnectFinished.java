/*
 * Connection callback whose success and failure signals carry no arguments, so no failure reason
 * is passed.
 */
package vn.sytavo.gamesdk.callback;

public interface MYGConnectFinished {
	public void onSuccess();

	public void onFailure();
}
