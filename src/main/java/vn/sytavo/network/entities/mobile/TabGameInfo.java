/*
 * Gson-mapped app info with the version, an APK link, and force-update and rate-prompt settings,
 * all held as trimmed strings rather than booleans.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

public class TabGameInfo {

	@SerializedName("version")
	private String version = "";

	@SerializedName("apk_url")
	private String apkUrl = "";

	/**
	 * force_update is a string here, while TabUpdateApp maps a key of the same name to a boolean,
	 * so callers of this class must compare text.
	 */
	@SerializedName("force_update")
	private String forceUpdate = "";

	@SerializedName("show_rate_this_app")
	private String showRateThisApp = "";

	@SerializedName("package_name_to_rate")
	private String packageNameToRate = "";

	public String getVersion() {
		return version.trim();
	}

	public String getApkUrl() {
		return apkUrl.trim();
	}

	public String getForceUpdate() {
		return forceUpdate.trim();
	}

	public String getShowRateThisApp() {
		return showRateThisApp.trim();
	}

	public String getPackageNameToRate() {
		return packageNameToRate.trim();
	}
}
