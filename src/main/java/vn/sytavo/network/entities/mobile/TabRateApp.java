/*
 * Gson-mapped rate-app prompt settings: whether to show the prompt and which package to rate.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabRateApp implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("show_rate_app")
	private boolean showRateApp = false;

	@SerializedName("package_name_to_rate")
	private String packageNameToRate = "";

	public boolean isShowRateApp() {
		return showRateApp;
	}

	/**
	 * Returned untrimmed, unlike most string getters in this package.
	 */
	public String getPackageNameToRate() {
		return packageNameToRate;
	}
}
