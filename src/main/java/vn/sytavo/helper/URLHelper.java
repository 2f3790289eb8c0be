/*
 * Builds two web page URLs that carry the SDK config's client ID: a forget-password authorization
 * page on the configured endpoint and a fixed exchange-rate page.
 */
package vn.sytavo.helper;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.entities.UserCache;

public class URLHelper {

    public static String urlChangePassword() {
        return getEndpoint() + "/oauth/authorize?client_id="
                + MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId()
                + "&redirect_uri=http://cms.sdk-host.example/Login/Authorization&action=forgetpassword";
    }

    public static String urlExchangeRate() {
        // Needs a logged-in current user, because the access token is read from that user's
        // session.
        return "https://id.sdk-host.example/m/ti-gia"
                + "?access_token=" + UserCache.getCurrentUser().getUserSession().getAccessToken()
                + "&client_id=" + MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId();
    }

    private static String getEndpoint() {
        return MYGMobileSdk.getInstance().getMobileSdkConfig().getEndPoint();
    }
}
