/*
 * Reads and writes campaign attribution values kept in the SDK's shared preferences, reached
 * through the MYGMobileSdk singleton, each under its own fixed key. Getters are static and fall
 * back to a default when nothing is stored. The setters for user agent, agent and platform are
 * instance methods, so writing needs a CampainSetup object.
 */
package vn.sytavo.gamesdk.config;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.helper.AndroidHelper;

public class CampainSetup {

    private static final String CP_PLATFORM = "android";
    private static final String CP_USER_AGENT = " ";
    /**
     * Evaluated once when the class loads, and used only as the fallback when no agent has been
     * stored.
     */
    private static final String CP_AGENT  = AndroidHelper.getDeviceModel();


    public static String getUserAgent() {
        return MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_user_agent", CP_USER_AGENT);
    }

    public void setUserAgent(String user_agent) {
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_user_agent", user_agent);
    }

    public static String getAgent() {
        return MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_agent", CP_AGENT);
    }

    public void setAgent(String agent) {
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_agent", agent);
    }

    public static String getPlatform() {
        return MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_platform", CP_PLATFORM);
    }

    public void setPlatform(String platform) {
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_platform", platform);
    }

    public static String getRefCode() {
        return MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_ref_code", "");
    }

    public static String getChanelId() {
        return MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_chanel_id", "");
    }



}
