/*
 * Declares the mobile backend operations that MobileService performs: a config fetch and a
 * promoted-app list that answer through callbacks, and three log or token sends that take none.
 */
package vn.sytavo.network.rest.mobile;

import android.app.Activity;

import java.util.List;

import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.network.callback.IGetServerConfigCallback;
import vn.sytavo.network.entities.mobile.PromoteApp;

public interface IMobileService {
    interface IListPromoteAppsCallback extends IBaseCallback {
        void onSuccess(List<PromoteApp> promoteApps);
    }

    void getServerConfig(String m, String os, String client_id, String package_name, String user_info,
                         String version_name, String version_code,
                         final IGetServerConfigCallback getServerConfigCallback);

    /**
     * sendLog, sendLogQuitGame and sendGcmDeviceToken return nothing and take no callback, so a
     * caller cannot learn whether the send succeeded.
     */
    void sendLog(Activity activity, int action_type, String action_value);

    void sendLogQuitGame(Activity activity, int action_type, String action_value, String timeOnApp);

    void sendGcmDeviceToken(String m, String device_token, String account_id, String myg_tracking_id,
                            String myg_os, String myg_client_id, String myg_package_name);

    void getListPromoteApp(String m, String device_os, String client_id, String packagename, String userinfo,
                           IListPromoteAppsCallback listPromoteAppsCallback);

}
