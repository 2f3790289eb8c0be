/*
 * Gson-mapped update prompt settings: whether to show the dialog, the new version, whether the
 * update is forced, and the APK link.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

public class TabUpdateApp {

    @SerializedName("show_update_dialog")
    private boolean showUpdateDialog = false;

    @SerializedName("new_version")
    private String newVersion = "";

    @SerializedName("force_update")
    private boolean forceUpdate = false;

    @SerializedName("apk_url")
    private String apkUrl = "";

    public boolean isShowUpdateDialog() {
        return showUpdateDialog;
    }

    /**
     * The string getters in this class return the stored value without trimming.
     */
    public String getNewVersion() {
        return newVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
