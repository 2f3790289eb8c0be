/*
 * Stores the current user profile as Gson JSON under a single shared-preference key, reads it back
 * and clears it.
 */
package vn.sytavo.helper;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.network.entities.graph.UserProfileData;

public class UserProfileHelper {

    public static void setCurrentProfile(UserProfileData userProfileData) {
        String strCurrentProfile = MYGMobileSdk.getInstance().getGson().toJson(userProfileData);
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_current_profile", strCurrentProfile);
    }

    public static UserProfileData getCurrentProfile() {
        String strProfile = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_current_profile");
        // After removeCurrentProfile the stored value is an empty string, for which Gson fromJson
        // returns null.
        return MYGMobileSdk.getInstance().getGson().fromJson(strProfile, UserProfileData.class);
    }

    public static void removeCurrentProfile() {
        // Clears the profile by writing an empty string rather than deleting the key.
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_current_profile", "");
    }
}
