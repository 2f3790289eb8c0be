/*
 * Builds the flat string map sent as a tracking log entry for one game action. Attribution fields
 * come from stored utm values or are left empty. App and device fields come from the SDK singleton
 * and AndroidHelper, and the action code and description are added last. The SDK singleton must
 * already hold its shared preferences, config and activity before buildLog is called, since each
 * is read without a null check.
 */
package vn.sytavo.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.utils.SDKDebug;
import vn.sytavo.utils.SharedPref;

public class MygLog {

    /**
     * Action codes for buildLog; each is sent as decimal text, so ACTION_PAYMENT becomes "5".
     */
    public static final int ACTION_OPEN_APP = 0x01;
    public static final int ACTION_LOGIN = 0x02;
    public static final int ACTION_CREATE_WARRIOR = 0x03;
    public static final int ACTION_UP_LEVEL = 0x04;
    public static final int ACTION_PAYMENT = 0x05;
    public static final int ACTION_QUIT_GAME = 0x06;

    private static final String AF_STATUS = "Organic";
    private static final String APP_OS = "Android";
    private static final String M_DEVICE = "device";

    public static Map<String, String> buildLog(Activity activity, int action, String action_des) {
        // A HashMap keeps no key order, so the order of fields in the log body is not fixed.
        Map<String, String> body = new HashMap<String, String>();

        final SharedPref sdkPref = MYGMobileSdk.getInstance().getSharePref();

        // Build body for log
        body.put("m", M_DEVICE);

        body.put("af_status", AF_STATUS);
        // Only the media source and campaign come from stored utm values; every other af_ field is
        // sent as an empty string.
        body.put("af_media_source", sdkPref.getPref("utm_source"));
        body.put("af_campaign", sdkPref.getPref("utm_campaign"));
        body.put("af_clickid", "");
        body.put("af_siteid", "");
        body.put("af_sub1", "");
        body.put("af_sub2", "");
        body.put("af_sub3", "");
        body.put("af_sub4", "");
        body.put("af_sub5", "");
        body.put("af_click_time", "");
        body.put("af_install_time", "");
        body.put("af_agency", "");
        body.put("af_is_fb", "");
        body.put("af_adgroup", "");
        body.put("af_adgroup_id", "");
        body.put("af_campaign_id", "");
        body.put("af_adset", "");
        body.put("af_adset_id", "");
        body.put("af_ad_id", "");

        body.put("myg_client_id", MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId());
        // The package name comes from the SDK's stored activity, while the device fields below use
        // the activity argument's application context.
        body.put("myg_app_identifier", AndroidHelper.getPackageName(MYGMobileSdk.getInstance().getActivity()));
        // If the package lookup fails, myg_app_version is left out of the map rather than set to
        // an empty string.
        try {
            body.put("myg_app_version", activity.getPackageManager().getPackageInfo(AndroidHelper.getPackageName(MYGMobileSdk.getInstance().getActivity()), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            SDKDebug.e(Log.getStackTraceString(e));
        }
        body.put("myg_app_os", APP_OS);
        body.put("myg_model", AndroidHelper.getDeviceModel());
        body.put("myg_brand", AndroidHelper.getBrand());
        body.put("myg_os_version", AndroidHelper.getOsVersion());
        body.put("myg_device", AndroidHelper.getDevice());
        body.put("myg_manufacturer", AndroidHelper.getManufacturer());
        body.put("myg_android_id", AndroidHelper.getAndroidId(activity.getApplicationContext()));
        body.put("myg_device_id", AndroidHelper.getDeviceId(activity.getApplicationContext()));
        // getDeviceId runs a second time here, so the tracking ID key carries the result of the
        // same chained lookup as the device ID key.
        body.put("myg_tracking_id", AndroidHelper.getDeviceId(activity.getApplicationContext()));
        body.put("myg_game_id", "");

        // Agent repeats the device model already sent as myg_model.
        body.put("Agent", AndroidHelper.getDeviceModel());
        body.put("Platform", "android");

        body.put("myg_logaction", String.valueOf(action));
        body.put("myg_logaction_des", action_des);

        return body;
    }

}
