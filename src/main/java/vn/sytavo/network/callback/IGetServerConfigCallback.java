/*
 * Callback interface whose onSuccess hands a ServerConfig to the caller, extending IBaseCallback.
 */
package vn.sytavo.network.callback;

import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.network.entities.mobile.ServerConfig;

public interface IGetServerConfigCallback extends IBaseCallback {

	void onSuccess(ServerConfig result);
}
