/*
 * Gson target for the promote_app list, with static helpers that cache such a list as JSON in
 * shared preferences and judge its age. Saving writes the list and the current time under two
 * separate keys. Loading and the expiry check read those keys back, so the age counts from the
 * last save.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.utils.DateTimeUtil;

public class PromoteAppResult {
    @SerializedName("promote_app")
    private List<PromoteApp> listPromoteApps;

    public List<PromoteApp> getListPromoteApps() {
        return listPromoteApps;
    }

    public static void saveListPromoteAppsToPref(List<PromoteApp> listPromoteApps) {
        String strPromoteApp = MYGMobileSdk.getInstance().getGson().toJson(listPromoteApps);
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_promote_app", strPromoteApp);
        // The save time is in milliseconds since the epoch; isPromoteExpired adds the validity
        // window to it.
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_promote_expire", System.currentTimeMillis());
    }

    public static List<PromoteApp> getListPromoteAppFromPref() {
        String strList = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_promote_app");
        // the list is stored as a plain JSON array
        Type listType = new TypeToken<List<PromoteApp>>() {}.getType();
        // If the stored string is null or empty, Gson returns null rather than an empty list.
        return MYGMobileSdk.getInstance().getGson().fromJson(strList, listType);
    }

    public static boolean isPromoteExpired() {
        long promoteExpire = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_promote_expire", 0L);
        // cached promote apps stay valid for one day
        return DateTimeUtil.isExpired(86400000L + promoteExpire);
    }

}
