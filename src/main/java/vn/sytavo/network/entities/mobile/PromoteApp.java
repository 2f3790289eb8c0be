/*
 * Gson-mapped entry for one promoted app: package name, icon, name, invite text, a gift flag and a
 * download link, with the string getters trimming.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

public class PromoteApp {

    @SerializedName("app_package_name")
    private String app_package_name = "";

    @SerializedName("app_icon")
    private String app_icon = "";

    @SerializedName("app_name")
    private String app_name = "";

    @SerializedName("app_invite_text")
    private String app_invite_text = "";

    /**
     * Stays false when the key is absent, because Gson keeps the value set by the field
     * initializer.
     */
    @SerializedName("app_show_gift")
    private boolean app_show_gift = false;

    @SerializedName("app_url_dowload")
    private String app_url_dowload = "";

    public String getApp_package_name() {
        return app_package_name.trim();
    }

    public String getApp_icon() {
        return app_icon.trim();
    }

    public String getApp_name() {
        return app_name.trim();
    }

    public String getApp_invite_text() {
        return app_invite_text.trim();
    }

    public boolean isApp_show_gift() {
        return app_show_gift;
    }

    /**
     * Both the JSON key and the field are spelled app_url_dowload, so the payload and the cached
     * copy must use that exact spelling.
     */
    public String getApp_url_dowload() {
        return app_url_dowload.trim();
    }
}
