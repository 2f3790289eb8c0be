/*
 * Holds the shared constants this SDK's code works from: small int indices under NAV_, int request
 * codes under REQUEST_, and the exact String keys used to name request parameters. Every field is
 * a public static final primitive or String set from a literal, so the compiler copies its value
 * into each class that reads it. Changing a value therefore takes effect only after every class
 * that uses it is recompiled.
 */
package vn.sytavo.utils;

/**
 * Has no state or behaviour of its own; every member is a static constant.
 */
public class Constant {

    /**
     * NAV_USER and NAV_PAYMENT form their own 0-based pair. NAV_PAYMENT has the same value as
     * REQUEST_AUTH_REGISTER, so one switch cannot use constants from both groups as case labels:
     * the duplicate label would not compile.
     */
    public static final int NAV_USER = 0;
    public static final int NAV_PAYMENT = 1;

    /**
     * REQUEST API
     */
    public static final int REQUEST_AUTH_LOGIN = 0;
    /**
     * Login and register take 0 and 1, apart from the 1001-and-up block below. Values must stay
     * unique within this group for them to work as switch case labels.
     */
    public static final int REQUEST_AUTH_REGISTER = 1;
    public static final int REQUEST_PAYMENT = 1001;
    public static final int REQUEST_BUY_ITEM = 1002;
    public static final int REQUEST_TRANSITION_LIST = 1003;
    /**
     * The numbering has gaps: nothing here takes 1004 to 1091 or 1093. A new code needs only to
     * differ from every existing REQUEST_ value.
     */
    public static final int REQUEST_AUTH_LOGOUT = 1092;
    public static final int REQUEST_FORGOT_PASSWORD = 1094;
    public static final int REQUEST_CHANGE_PASSWORD = 1095;
    public static final int REQUEST_PROFILE = 1096;

    /**
     * Parameter
     */
    public static final String PARAM_AF_ADGROUP = "af_adgroup";
    /**
     * Each String value is the literal key, and Java's String.equals is case-sensitive, so the
     * spelling must match exactly. The constant name can differ from its value: for example,
     * PARAM_AF_AD_IS holds "af_ad_id".
     */
    public static final String PARAM_AF_ADGROUP_ID = "af_adgroup_id";
    public static final String PARAM_AF_ADSET = "af_adset";
    public static final String PARAM_AF_ADSET_ID = "af_adset_id";
    public static final String PARAM_AF_STATUS = "af_status";
    public static final String PARAM_AF_CLICK_TIME = "af_click_time";
    public static final String PARAM_AF_AGENCY = "af_agency";
    public static final String PARAM_AF_AD_IS = "af_ad_id";
    public static final String PARAM_AF_CAMPAIGN = "af_campaign";
    public static final String PARAM_AF_CAMPAIGN_ID = "af_campaign_id";
    public static final String PARAM_AF_CLICKID = "af_clickid";
    public static final String PARAM_AF_IS_FB = "af_is_fb";
    public static final String PARAM_AF_MEDIA_SOURCE = "af_media_source";
    public static final String PARAM_AF_SITEID = "af_siteid";
    public static final String PARAM_AF_SUB1 = "af_sub1";
    public static final String PARAM_AF_SUB2 = "af_sub2";
    public static final String PARAM_AF_SUB3 = "af_sub3";
    public static final String PARAM_AF_SUB4 = "af_sub4";
    public static final String PARAM_AF_SUB5 = "af_sub5";
    public static final String PARAM_AF_INSTALL_TIME = "af_install_time";
    /**
     * The myg_ keys share one prefix and lowercase snake_case, as the af_ keys above do.
     */
    public static final String PARAM_MYG_BRAND = "myg_brand";
    public static final String PARAM_MYG_MANUFACTURER = "myg_manufacturer";
    public static final String PARAM_MYG_MODEL = "myg_model";
    public static final String PARAM_MYG_APP_IDENTIFIER = "myg_app_identifier";
    public static final String PARAM_MYG_ANDROID_ID = "myg_android_id";
    public static final String PARAM_MYG_APP_OS = "myg_app_os";
    public static final String PARAM_MYG_APP_VERSION = "myg_app_version";
    public static final String PARAM_MYG_CLIENT_ID = "myg_client_id";
    public static final String PARAM_MYG_DEVICE = "myg_device";
    public static final String PARAM_MYG_DEVICE_ID = "myg_device_id";
    public static final String PARAM_MYG_GAME_ID = "myg_game_id";
    public static final String PARAM_MYG_LOGACTION = "myg_logaction";
    public static final String PARAM_MYG_LOGACTION_DES = "myg_logaction_des";
    public static final String PARAM_MYG_OS = "myg_os";
    public static final String PARAM_MYG_OS_VERSION = "myg_os_version";
    public static final String PARAM_MYG_PACKAGE_NAME = "myg_package_name";
    public static final String PARAM_MYG_TRACKING_ID = "myg_tracking_id";
    /**
     * From here the key styles mix: "version_code", "emailUser", "extradata" and "packagename".
     * Each value is used verbatim, so a key keeps its case and separators even when it looks out
     * of pattern.
     */
    public static final String PARAM_VERSION_CODE = "version_code";
    public static final String PARAM_VERSION_NAME = "version_name";
    public static final String PARAM_PACKAGENAME = "packagename";
    public static final String PARAM_CLIENT_SECRET = "client_secret";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_OS = "os";
    public static final String PARAM_M = "m";
    public static final String PARAM_USERINFO = "userinfo";
    public static final String PARAM_ACCOUNT_ID = "account_id";
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_EMAIL_USER = "emailUser";
    public static final String PARAM_REDIRECT_URI = "redirect_uri";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXTRA_DATA = "extradata";
    public static final String PARAM_ITEM_CODE = "itemcode";
    public static final String PARAM_ITEM_PRICE = "itemprice";
    public static final String PARAM_PACKET_PRICE = "packetprice";
    public static final String PARAM_DESCRIPTION = "description";
    public static final String PARAM_ROLE_ID = "roleid";
    public static final String PARAM_SERVER_ID = "serverid";
    public static final String PARAM_SERVER_NAME = "serverName";
    public static final String PARAM_CHARACTER_NAME = "characterName";
    public static final String PARAM_TRANSDATE = "transdate";
    public static final String PARAM_TRANS_ID = "transId";
    public static final String PARAM_DEVICE_TOKEN = "device_token";

    /**
     * Most keys from here are PascalCase. PARAM_CLIENTID ("ClientId") and PARAM_CLIENT_ID
     * ("client_id") are different strings, as are PARAM_CLIENTSECRET and PARAM_CLIENT_SECRET. Pick
     * whichever spelling the target request expects.
     */
    public static final String PARAM_CLIENTID = "ClientId";
    public static final String PARAM_PARTNER_AMOUNT = "PartnerAmount";
    public static final String PARAM_AMOUNT = "Amount";
    public static final String PARAM_AGENT = "Agent";
    public static final String PARAM_CLIENTSECRET = "ClientSecret";
    public static final String PARAM_USER_AGENT = "UserAgent";
    public static final String PARAM_CARD_TYPE = "CardType";
    public static final String PARAM_CARD_CODE = "CardCode";
    public static final String PARAM_CARD_SERIAL = "CardSerial";
    public static final String PARAM_ORDER_ID = "OrderId";
    public static final String PARAM_PRODUCT_ID = "ProductId";
    public static final String PARAM_IAP_TYPE = "IAPType";
    public static final String PARAM_PARTNER_USER = "PartnerUser";
    public static final String PARAM_REF_CODE = "RefCode";
    public static final String PARAM_PARTNER_CURRENCY = "PartnerCurrency";
    public static final String PARAM_PLATFORM = "Platform";
    public static final String PARAM_OAUTH_USER_ID = "OAuthUserid";
    public static final String PARAM_OAUTH_USERNAME = "OAuthUsername";
    public static final String PARAM_OAUTH_FULLNAME = "OAuthFullname";
    public static final String PARAM_OAUTH_EMAIL = "OauthEmail";
    public static final String PARAM_OAUTH_TYPE = "OauthType";
    /**
     * PARAM_PURCHASE_TOKEN, PARAM_PURCHASE_SIGNATURE and PARAM_PURCHASE_ORIGINAL_JSON hold
     * lowercase iap-prefixed values ("iaptoken", "iapsignature", "iapjson"), not values that
     * follow their constant names.
     */
    public static final String PARAM_PURCHASE_TOKEN = "iaptoken";
    public static final String PARAM_PURCHASE_TIME = "PurchaseTime";
    public static final String PARAM_QUANTITY = "Quantity";
    public static final String PARAM_PACKET_NAME = "PacketName";
    public static final String PARAM_MONEY_PARTNER = "MoneyPartner";
    /**
     * These are camelCase, while the plain PARAM_PASSWORD key is lowercase "password"; all three
     * are separate keys.
     */
    public static final String PARAM_OLD_PASSWORD = "oldPassword";
    public static final String PARAM_NEW_PASSWORD = "newPassword";
    public static final String PARAM_GENDER = "gender";
    public static final String PARAM_FULL_NAME = "fullname";
    public static final String PARAM_BIRTHDAY = "birthday";
    public static final String PARAM_ADDRESS = "address";
    public static final String PARAM_PHONE_NUMBER = "phoneNumber";
    public static final String PARAM_ACCOUNT_IP = "accountIP";
    public static final String PARAM_ACCOUNT_NAME = "AccountName";
    public static final String PARAM_CHANNEL_ID = "channelId";
    public static final String PARAM_PURCHASE_SIGNATURE = "iapsignature";
    public static final String PARAM_PURCHASE_ORIGINAL_JSON = "iapjson";

}
