/*
 * Gson-mapped settings for one menu button: an enabled flag, an icon, two localized titles and a
 * target URL, with the string getters trimming.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabButton implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays false when the key is absent, so a button whose flag the server omits stays disabled.
	 */
	@SerializedName("enabled")
	private boolean enabled = false;

	@SerializedName("btn_icon")
	private String btnIcon = "";

	/**
	 * Titles come per locale, keyed vi_VN and en_US; getBtnTitleEnUS returns the en_US one.
	 */
	@SerializedName("btn_title_vi_VN")
	private String btnTitleViVN = "";

	@SerializedName("btn_title_en_US")
	private String btnTitleEnUS = "";

	@SerializedName("btn_url")
	private String btnUrl = "";

	public boolean isEnabled() {
		return enabled;
	}

	public String getBtnIcon() {
		return btnIcon.trim();
	}

	public String getBtnTitleViVN() {
		return btnTitleViVN.trim();
	}

	public String getBtnTitleEnUS() {
		return btnTitleEnUS.trim();
	}

	/**
	 * Trimmed like the other strings, and empty when btn_url is missing.
	 */
	public String getBtnUrl() {
		return btnUrl.trim();
	}

}
