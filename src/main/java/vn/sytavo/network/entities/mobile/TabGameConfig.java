/*
 * Gson-mapped game_config section of ServerConfig: third-party keys and IDs, a server domain and
 * client secret, unit price and rate, visibility flags, feature switches and an expiry time.
 * String getters trim, while the boolean and long getters return the stored value.
 * ServerConfig.isServerConfigExpired reads getTimeExpire, so time_expire decides when the cached
 * config counts as stale.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabGameConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every string field defaults to an empty string, so a key absent from the JSON yields an
	 * empty trimmed value; a JSON null would instead reach trim() as null.
	 */
	@SerializedName("appsflyer_key")
	private String appsflyerKey = "";

	@SerializedName("facebook_app_id")
	private String facebookAppId = "";

	@SerializedName("facebook_app_secrets")
	private String facebookAppSecrets = "";

	@SerializedName("google_app_id")
	private String googleAppId = "";

	@SerializedName("google_app_secrets")
	private String googleAppSecrets = "";

	@SerializedName("google_analytics_tracking_id")
	private String googleAnalyticsTrackingId = "";

	@SerializedName("google_console_project_id")
	private String googleConsoleProjectId = "";

	@SerializedName("google_adword_conversionID")
	private String googleAdwordConversionID = "";

	@SerializedName("google_adword_label")
	private String googleAdwordLabel = "";

	@SerializedName("preferred_language")
	private String preferredLanguage = "";

	@SerializedName("iap_client_secrets")
	private String iapClientSecrets = "";

	@SerializedName("domain_server")
	private String domainServer = "";

	@SerializedName("client_secret")
	private String clientSecret = "";

	/**
	 * The key and field are spelled unit_pirce and unitPirce, so the server must send that exact
	 * key; getUnitPirce returns it as text for the caller to parse.
	 */
	@SerializedName("unit_pirce")
	private String unitPirce = "";

	@SerializedName("unit_rate")
	private String unitRate = "";

	/**
	 * The is_show_* flags default to false, so each stays off unless the JSON sets it to true.
	 */
	@SerializedName("is_show_card")
	private boolean isShowCard = false;

	@SerializedName("is_show_iap")
	private boolean isShowIap = false;

	@SerializedName("is_show_bit")
	private boolean isShowBit = false;

	@SerializedName("is_show_bank")
	private boolean isShowBank = false;

    @SerializedName("is_show_sms")
    private boolean isShowSms = false;

    /**
     * The enable_* switches also default to false when their key is missing.
     */
    @SerializedName("enable_ga")
	private boolean enableGa = false;

	@SerializedName("enable_appflyer")
	private boolean enableAppflyer = false;

	@SerializedName("enable_myg_log")
	private boolean enableMygLog = false;

	@SerializedName("enable_FA")
	private boolean enableFA = false;

	@SerializedName("enable_GgAdword")
	private boolean enableGgAdword = false;

	@SerializedName("enable_gcm")
	private boolean enableGcm = false;

	@SerializedName("is_fast_play_by_server")
	private boolean isFastPlayByServer = false;

	/**
	 * Zero when absent. ServerConfig.isServerConfigExpired passes this value unchanged to
	 * DateTimeUtil.isExpired, so its unit must match what that method compares against.
	 */
	@SerializedName("time_expire")
	private long timeExpire = 0;

	/**
	 * Returns the class's serialization version constant, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAppsflyerKey() {
		return appsflyerKey.trim();
	}

	public String getFacebookAppId() {
		return facebookAppId.trim();
	}

	public String getFacebookAppSecrets() {
		return facebookAppSecrets.trim();
	}

	public String getGoogleAppId() {
		return googleAppId.trim();
	}

	public String getGoogleAppSecrets() {
		return googleAppSecrets.trim();
	}

	public String getGoogleAnalyticsTrackingId() {
		return googleAnalyticsTrackingId.trim();
	}

	public String getGoogleConsoleProjectId() {
		return googleConsoleProjectId.trim();
	}

	public String getGoogleAdwordConversionID() {
		return googleAdwordConversionID.trim();
	}

	public String getGoogleAdwordLabel() {
		return googleAdwordLabel.trim();
	}

	public String getPreferredLanguage() {
		return preferredLanguage.trim();
	}

	public String getIapClientSecrets() {
		return iapClientSecrets.trim();
	}

	public String getDomainServer() {
		return domainServer.trim();
	}

	public String getClientSecret() {
		return clientSecret.trim();
	}

	public String getUnitPirce() {
		return unitPirce.trim();
	}

	public String getUnitRate() {
		return unitRate.trim();
	}

	public boolean isShowCard() {
		return isShowCard;
	}

	public boolean isShowIap() {
		return isShowIap;
	}

	public boolean isShowBit() {
		return isShowBit;
	}

	public boolean isShowBank() {
		return isShowBank;
	}

    public boolean isShowSms() {
        return isShowSms;
    }

	public boolean isEnableGa() {
		return enableGa;
	}

	public boolean isEnableAppflyer() {
		return enableAppflyer;
	}

	public boolean isEnableMygLog() {
		return enableMygLog;
	}

	public boolean isEnableFA() {
		return enableFA;
	}

	public boolean isEnableGgAdword() {
		return enableGgAdword;
	}

	public boolean isEnableGcm() {
		return enableGcm;
	}

	public boolean isFastPlayByServer() {
		return isFastPlayByServer;
	}

	/**
	 * Returns the raw long as parsed; no conversion or range check is applied here.
	 */
	public long getTimeExpire() {
		return timeExpire;
	}
}
