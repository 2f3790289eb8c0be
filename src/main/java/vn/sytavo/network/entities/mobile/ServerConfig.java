/*
 * Root Gson model of the server configuration, grouping buttons, API endpoints, game settings, app
 * info, update and rate prompts, IAP products and money exchange rates. saveConfig serializes it
 * back to JSON with the same keys and stores it together with a save time. getConfig parses that
 * JSON again, so a saved config round-trips. isServerConfigExpired reads the stored copy and
 * passes the game config's time_expire to DateTimeUtil.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.utils.DateTimeUtil;

public class ServerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The section fields have no defaults, so each getter returns null when its key is absent from
     * the JSON.
     */
    @SerializedName("buttons")
    private TabButtons buttons;

    @SerializedName("api")
    private TabApi api;

    @SerializedName("game_config")
    private TabGameConfig gameConfig;

    @SerializedName("game_info")
    private TabGameInfo gameInfo;

    @SerializedName("update_app")
    private TabUpdateApp updateApp;

    @SerializedName("rate_app")
    private TabRateApp rateApp;

    @SerializedName("iap")
    private IAPListProduct iap;

    @SerializedName("money")
    private ListBitxuExchange listBitxuExchange;

    @SerializedName("assistive_touch_enabled")
    private boolean assistiveTouchEnabled = false;


    public static void saveConfig(ServerConfig serverConfig) {
        String strTabs = MYGMobileSdk.getInstance().getGson().toJson(serverConfig);
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_server_config_list", strTabs);
        // isServerConfigExpired does not read this save time; expiry comes from time_expire
        // instead.
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_server_config_expire", System.currentTimeMillis());
    }

    public static ServerConfig getConfig() {
        String strTabs = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_server_config_list");
        return MYGMobileSdk.getInstance().getGson().fromJson(strTabs, ServerConfig.class);
    }

    public static boolean isServerConfigExpired() {
        // Requires a saved config that includes game_config, because the results of getConfig and
        // getGameConfig are both dereferenced.
        long configExpire = getConfig().getGameConfig().getTimeExpire();
        return DateTimeUtil.isExpired(configExpire);
    }


    public boolean isAssistiveTouchEnabled() {
        return assistiveTouchEnabled;
    }

    public TabButtons getButtons() {
        return buttons;
    }

    public TabApi getApi() {
        return api;
    }

    public TabGameConfig getGameConfig() {
        return gameConfig;
    }

    public TabGameInfo getGameInfo() {
        return gameInfo;
    }

    public TabUpdateApp getUpdateApp() {
        return updateApp;
    }

    public TabRateApp getRate_app() {
        return rateApp;
    }

    public IAPListProduct getIap() {
        return iap;
    }

    public ListBitxuExchange getListBitxuExchange() {
        return listBitxuExchange;
    }
}
