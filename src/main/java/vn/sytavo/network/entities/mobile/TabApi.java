/*
 * Gson-mapped table of server endpoint strings for login, logout, logging, two payment versions,
 * access tokens and promoted apps, each returned trimmed.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabApi implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A key missing from the JSON keeps the empty default, so callers see an empty string rather
     * than null for an endpoint the server leaves out; an explicit JSON null would not be
     * replaced.
     */
    @SerializedName("login")
    private String login = "";

    @SerializedName("logout")
    private String logout = "";

    @SerializedName("log_url")
    private String logUrl = "";

    @SerializedName("payment_v1")
    private String paymentV1 = "";

    @SerializedName("payment_v2")
    private String paymentV2 = "";

    @SerializedName("get_access_token")
    private String getAccessToken = "";

    @SerializedName("get_promotion_app")
    private String getPromotionApp = "";

    public String getLogin() {
        return login.trim();
    }

    public String getPaymentV1() {
        return paymentV1.trim();
    }

    public String getPaymentV2() {
        return paymentV2.trim();
    }

    public String getLogout() {
        return logout.trim();
    }

    public String getGetAccessToken() {
        return getAccessToken.trim();
    }

    public String getLogUrl() {
        return logUrl.trim();
    }

    public String getGetPromotionApp() {
        return getPromotionApp.trim();
    }
}
