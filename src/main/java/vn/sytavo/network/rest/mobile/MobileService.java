/*
 * Implements the mobile backend calls on a lazily built, process-wide singleton that wraps a
 * Retrofit APIMobile proxy. The first getInstance builds the client from the SDK activity's
 * application context. If that throws a key, certificate or I/O error, the failure is recorded in
 * a static flag instead, and every public method checks it through checkServiceFirst before
 * touching the proxy. Each call is enqueued asynchronously: the config and promoted-app requests
 * answer through their callback, while the log and device-token sends only write debug output.
 */
package vn.sytavo.network.rest.mobile;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.helper.MygLog;
import vn.sytavo.network.callback.IGetServerConfigCallback;
import vn.sytavo.network.entities.mobile.LogResult;
import vn.sytavo.network.entities.mobile.PromoteAppResult;
import vn.sytavo.network.entities.mobile.ServerConfig;
import vn.sytavo.network.rest.APIClient;
import vn.sytavo.network.rest.graph.GraphService;
import vn.sytavo.utils.SDKDebug;

public class MobileService implements IMobileService {

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees the static
     * fields written before it was assigned; double-checked locking depends on this.
     */
    private static volatile MobileService mInstance;
    /**
     * Stays null when setup failed, which is why every method must pass checkServiceFirst before
     * calling it.
     */
    private static APIMobile mApiMobile;
    /**
     * Written only during the first build in getInstance. That build does not run again once
     * mInstance is set, which also happens after one of the caught exceptions, so such a failed
     * setup is not retried.
     */
    private static boolean isServiceCannotSetup = false;

    public static MobileService getInstance() {
        if (mInstance == null) {
            // Locks GraphService's class object rather than this class's, so this build is
            // serialised with any other code holding that same monitor.
            synchronized (GraphService.class) { // synchronized not lock on this
                if (mInstance == null) {
                    // The instance is assigned once the client is built, or its setup failed, so
                    // getInstance never returns null then. The failure is recorded in
                    // isServiceCannotSetup instead; a runtime error leaves no instance.
                    try {
                        // Dereferences the SDK's activity directly, so MYGMobileSdk must hold an
                        // activity before the first getInstance call.
                        Retrofit retrofit = APIClient.getMobileClient(MYGMobileSdk.getInstance().getActivity().getApplicationContext());
                        mApiMobile = retrofit.create(APIMobile.class);
                    } catch (KeyManagementException | CertificateException | KeyStoreException |
                            NoSuchAlgorithmException | IOException e) {
                        SDKDebug.e("setup mobile service failed: " + Log.getStackTraceString(e));
                        isServiceCannotSetup = true;
                    }
                    // Assigned last, after mApiMobile or the failure flag, so the volatile write
                    // publishes both to other threads.
                    mInstance = new MobileService();
                }
            }
        }
        return mInstance;
    }

    /**
     * This method check service can setup
     *
     * @param callback if callback param is null, it still check the service ready or not
     * @return true if service is cannot setup, otherwise it can setup good
     */
    private boolean checkServiceFirst(IBaseCallback callback) {
        if (MobileService.isServiceCannotSetup) {
            // The fire-and-forget senders pass null, so for them a setup failure only returns true
            // and nothing is reported.
            if (callback != null)
                callback.onFailure(IBaseCallback.CODE_SERVICE_SETUP_FAILED, IBaseCallback.MSG_SERVICE_SETUP_FAILED);
            return true;
        }
        return false;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void getServerConfig(String m, String os, String client_id, String package_name, String user_info,
                                String version_name, String version_code,
                                final IGetServerConfigCallback getServerConfigCallback) {
        // On setup failure the callback runs synchronously, before this method returns, rather
        // than through Retrofit's enqueue like the other outcomes.
        if (checkServiceFirst(getServerConfigCallback)) return;
        Call<ServerConfig> serverCall = mApiMobile.getServerConfig(m, os, client_id, package_name, user_info, version_name, version_code);
        serverCall.enqueue(new Callback<ServerConfig>() {
            @Override
            public void onResponse(Call<ServerConfig> call, Response<ServerConfig> response) {
                // Retrofit leaves the body null for non-2xx responses, so those arrive as 4001,
                // as does a body without a game config. Transport errors arrive as 4000.
                if (response.body() == null || response.body().getGameConfig() == null)
                    getServerConfigCallback.onFailure(IBaseCallback.CODE_RESULT_NULL, "body data null");
                else {
                    SDKDebug.i("time expire: " + response.body().getGameConfig().getTimeExpire());
                    getServerConfigCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServerConfig> call, Throwable t) {
                SDKDebug.w("onFailure: " + t.toString());
                getServerConfigCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL,
                        "retrofit callback failure: " + t.toString());
            }
        });
    }

    @Override
    public void sendGcmDeviceToken(String m, String device_token, String account_id, String myg_tracking_id,
                                   String myg_os, String myg_client_id, String myg_package_name) {
        if (checkServiceFirst(null)) return;
        Call<LogResult> logCall = mApiMobile.sendGcmDeviceToken(m, device_token, account_id, myg_tracking_id,
                myg_os, myg_client_id, myg_package_name);
        logCall.enqueue(new Callback<LogResult>() {
            @Override
            public void onResponse(Call<LogResult> call, Response<LogResult> response) {
                // response.body() is null for a non-2xx status, which logs as the text null; for
                // example, a 500 response logs "send device token on response: null".
                SDKDebug.d("send device token on response: "
                        + (response.body() == null ? null : response.body().get_message()));
            }

            @Override
            public void onFailure(Call<LogResult> call, Throwable t) {
                SDKDebug.w("onFailure: " + t.toString());
            }
        });
    }

    @Override
    public void sendLog(final Activity activity, final int action_type, final String action_value) {
        if (checkServiceFirst(null)) return;
        Map<String, String> logMap = MygLog.buildLog(activity, action_type, action_value);
        Call<LogResult> logCall = mApiMobile.sendLog(logMap);
        logCall.enqueue(new Callback<LogResult>() {
            @Override
            public void onResponse(Call<LogResult> call, Response<LogResult> response) {
                // Retrofit calls onResponse for any HTTP status, so this success message also
                // appears for error responses, with null in place of the message.
                SDKDebug.w("Send log " + action_type + " success: "
                        + (response.body() == null ? null : response.body().get_message()));
            }

            @Override
            public void onFailure(Call<LogResult> call, Throwable t) {
                SDKDebug.d("send log failed");
            }
        });
    }

    @Override
    public void sendLogQuitGame(final Activity activity, final int action_type, final String action_value, String time_on_app) {
        if (checkServiceFirst(null)) return;
        Map<String, String> logMap = MygLog.buildLog(activity, action_type, action_value);
        // Needs buildLog's map to be mutable and time_on_app to be non-null, since Retrofit's
        // @FieldMap refuses null values.
        logMap.put("myg_time_on_app", time_on_app);
        Call<LogResult> logCall = mApiMobile.sendLog(logMap);
        logCall.enqueue(new Callback<LogResult>() {
            @Override
            public void onResponse(Call<LogResult> call, Response<LogResult> response) {
                // Logged for any HTTP status, since Retrofit reaches onResponse whenever a
                // response arrives.
                SDKDebug.w("Send log quit game success");
            }

            @Override
            public void onFailure(Call<LogResult> call, Throwable t) {
                SDKDebug.d("send log quit game failed: " + t.toString());
            }
        });
    }

    @Override
    public void getListPromoteApp(String m, String device_os, String client_id, String packagename, String userinfo,
                                  final IListPromoteAppsCallback callback) {
        // A setup failure reaches the callback here synchronously, as in getServerConfig.
        if (checkServiceFirst(callback)) return;
        Call<PromoteAppResult> promoteCall = mApiMobile.getListPromoteApps(m, device_os, client_id, packagename, userinfo);
        promoteCall.enqueue(new Callback<PromoteAppResult>() {
            @Override
            public void onResponse(Call<PromoteAppResult> call, Response<PromoteAppResult> response) {
                // Only the body is checked for null; its list is handed to onSuccess as the body
                // holds it.
                if (response.body() == null)
                    callback.onFailure(IBaseCallback.CODE_RESULT_NULL,
                            "server response a list promote app: null");
                else
                    callback.onSuccess(response.body().getListPromoteApps());
            }

            @Override
            public void onFailure(Call<PromoteAppResult> call, Throwable t) {
                // Transport or conversion errors, such as an unreadable body, arrive here with
                // CODE_RESPONSE_FAIL and the throwable's text.
                callback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "on List Promote apps failed: " + t.toString());
            }
        });
    }
}
