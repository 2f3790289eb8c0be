/*
 * Provides a single SDK object that a game calls to start up, sign users in, show the floating
 * widget and payment screens, and send usage logs. create stores the activity, config and connect
 * callback, prepares a local image folder and logs the app opening. It then either applies a
 * cached server config at once or fetches a fresh one, and in both cases
 * setUpAfterHaveServerConfig runs before the connect callback reports success. Auth, fast login
 * and widget calls then read that config and fail early through their callbacks when it is absent,
 * while most data and payment calls are handed to GameServices or GameCenter. The activity,
 * callbacks and payment input kept here are read back through getters, and MYGSDKDestroy sends the
 * session-length log and releases billing.
 */
package vn.sytavo.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.prinovan.widget.WidgetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import vn.sytavo.R;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.callback.BuyItemFinished;
import vn.sytavo.gamesdk.callback.FastLoginFinished;
import vn.sytavo.gamesdk.callback.LogoutFinished;
import vn.sytavo.gamesdk.callback.MYGConnectFinished;
import vn.sytavo.gamesdk.callback.MygWidgetCallback;
import vn.sytavo.gamesdk.callback.PaymentFinished;
import vn.sytavo.gamesdk.callback.ProfileFinished;
import vn.sytavo.gamesdk.callback.ShowWidgetFinished;
import vn.sytavo.gamesdk.callback.TransactionFinished;
import vn.sytavo.gamesdk.config.MobileSdkConfig;
import vn.sytavo.gamesdk.entities.AppProperties;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.entities.UserOAuth;
import vn.sytavo.gamesdk.features.auth.AuthActivity;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameCenter;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.services.IGameCenter;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.helper.AndroidHelper;
import vn.sytavo.helper.MygLog;
import vn.sytavo.inapputilities.IabHelper;
import vn.sytavo.inapputilities.IabResult;
import vn.sytavo.inapputilities.Inventory;
import vn.sytavo.inapputilities.SkuDetails;
import vn.sytavo.inapputilities.SkuDetailsComparator;
import vn.sytavo.network.callback.IGetServerConfigCallback;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.entities.mobile.PromoteApp;
import vn.sytavo.network.entities.mobile.ServerConfig;
import vn.sytavo.utils.SDKDebug;
import vn.sytavo.utils.SharedPref;

/**
 * Holds per-game state in one shared instance, so each public call overwrites the activity,
 * callbacks or payment data left by the previous call.
 */
public class MYGMobileSdk implements IMYGMobileSdk {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-constructed object.
     */
    private static volatile MYGMobileSdk mInstance = null;
    /**
     * Milliseconds; setupGoogleAnalytics divides by 1000, so the tracker session timeout becomes
     * 120 seconds.
     */
    private static final int GA_TIME_OUT = 120000;
    public static final int TIME_POPUP_SHOWING = 1200;
    /**
     * Computed once when the class loads; create makes this folder if needed and appends "ocr.jpg"
     * to form the image path.
     */
    public static final String DATA_PATH = Environment.getExternalStorageDirectory().toString() + "/OCR/";

    public static final String CODE_REQUEST = "codeRequest";

    private MobileSdkConfig mMobileSdkConfig;
    private Gson mGson;
    private SharedPref mSharedPref;
    private Activity mActivity;

    private List<PromoteApp> mListPromoteApps;
    private InputPaymentData mInputPaymentData;
    private ServerConfig mServerConfig;

    private GoogleCloudMessaging gcmObj;

    /**
     * Static so getIabHelper and getListSku work without an instance; the helper is null before
     * billing setup and again after MYGSDKDestroy.
     */
    private static IabHelper mIabHelper;
    /**
     * Starts empty and is replaced as a whole by the sorted result of each successful inventory
     * query.
     */
    private static List<SkuDetails> listSku = new ArrayList<>();

    /**
     * Callbacks are kept here so screens opened later can fetch them through the getters instead
     * of receiving them directly.
     */
    private AuthFinished mAuthFinished = null;
    private BuyItemFinished mBuyItemFinished = null;
    private PaymentFinished mPaymentFinished = null;
    private MygWidgetCallback mWidgetCallback = null;
    private MYGConnectFinished mMygConnectFinished = null;

    /**
     * Empty until create runs; getOcrImagePath returns this value.
     */
    protected String _path = "";

    /**
     * The first check skips locking once the instance exists, and the second check inside the lock
     * stops two racing threads from both creating one.
     */
    public static MYGMobileSdk getInstance() {
        if (mInstance == null) {
            synchronized (MYGMobileSdk.class) {
                if (mInstance == null) {
                    mInstance = new MYGMobileSdk();
                }
            }
        }
        return mInstance;
    }

    private Tracker tracker;

    public static final boolean PAYMENT_FOLLOW_1 = false;

    /**
     * Set by doFastLogin and read again in its success callback, so a second fast login started
     * before the first returns replaces what the first one caches.
     */
    UserOAuth mUserOAuth;
    private WidgetManager mWidgetManager;

    /**
     * Product ids gathered from the server config; this is the list passed to the inventory query.
     */
    private List<String> listProduct = new ArrayList<>();
    /**
     * String form of the last packet price given to doShowWidget or doShowPaymentForm; empty until
     * then.
     */
    private String mPacketPrice = "";

    /**
     * Must run before the other calls, because it creates the shared preferences, Gson and server
     * config that they read.
     */
    @Override
    public void create(final Activity context, final MobileSdkConfig mobileSdkConfig, final MYGConnectFinished mygConnectFinished) {
        // init variables
        this.mActivity = context;
        this.mMobileSdkConfig = mobileSdkConfig;
        this.mMygConnectFinished = mygConnectFinished;
        this.mSharedPref = new SharedPref(context);
        this.mGson = new Gson();

        // local init
        File f = new File(DATA_PATH);
        // The result of creating the folder is only logged; a failure does not stop the rest of
        // the setup.
        if (!f.exists()) {
            if (f.mkdirs()) {
                SDKDebug.d("create folder SUCCESS");
            } else {
                SDKDebug.e("create folder FAILED");
            }
        }
        _path = DATA_PATH + "ocr.jpg";
        // The Facebook SDK is initialized here, while its application id is applied later from the
        // server config.
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());

        /*
            log MYG
         */
        sendMYGLogOpenApp();

        // A cached config that is present and not expired is applied synchronously and success is
        // reported at once; otherwise the connect result comes later through
        // onGetAppConfigFinished.
        mServerConfig = ServerConfig.getConfig();
        if (mServerConfig == null || ServerConfig.isServerConfigExpired()) {
            // GameServices receives the activity before the config request is made.
            GameServices.getInstance().setActivity(context);
            GameServices.getInstance().getServerConfig(onGetAppConfigFinished);
        } else {
            setUpAfterHaveServerConfig(mServerConfig);
            mygConnectFinished.onSuccess();
        }

        // --- detect if have payment inapp error then resend it
        GameServices.getInstance().resendIapFailedPayment(new GameServices.IPaymentInappFinished() {
            // Both results of resending failed in-app payments are ignored; the resend starts
            // whichever config branch was taken, so it can overlap a config fetch.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Used only when the config had to be fetched; saving it lets the next create take the cached
     * branch until it expires.
     */
    IGetServerConfigCallback onGetAppConfigFinished = new IGetServerConfigCallback() {
        @Override
        public void onSuccess(ServerConfig serverConfig) {
            // save to pref then re use later
            ServerConfig.saveConfig(serverConfig);
            // Setup runs before onSuccess, so the game is told it is connected only after the
            // endpoint and secret are in place.
            setUpAfterHaveServerConfig(serverConfig);

            // notify final step
            mMygConnectFinished.onSuccess();
            SDKDebug.i("log to know MygConnectFinished");
        }

        @Override
        public void onFailure(int code, String message) {
            SDKDebug.i("get Server Config Failure + " + message);
            // Nothing is saved or set up on failure; the game only receives onFailure.
            mMygConnectFinished.onFailure();
        }
    };

    private void setUpAfterHaveServerConfig(ServerConfig serverConfig) {
        // get server config data params
        mServerConfig = serverConfig;
        // All tracker steps share one try, so an exception in any step (for example a missing
        // field) skips the steps after it, while push, billing and properties below still run.
        try {
            // getInstance() is this same object; the server's domain and secret are trimmed and
            // written into the game's MobileSdkConfig, which later requests read.
            getInstance().getMobileSdkConfig().setEndPoint(serverConfig.getGameConfig().getDomainServer().trim());
            getInstance().getMobileSdkConfig().setClientSecret(serverConfig.getGameConfig().getClientSecret().trim());

            FacebookSdk.setApplicationId(serverConfig.getGameConfig().getFacebookAppId().trim());

            if (serverConfig.getGameConfig().isEnableAppflyer()) {
                // Tracking starts with the Application rather than the activity, using the trimmed
                // key from the config.
                AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), serverConfig.getGameConfig().getAppsflyerKey().trim());
            }

            if (serverConfig.getGameConfig().isEnableGa()) {
                setupGoogleAnalytics(serverConfig.getGameConfig().getGoogleAnalyticsTrackingId());
            }

            if (serverConfig.getButtons().getBtnGame().isEnabled()) {
                SDKDebug.i("app promote is enable");
                GameServices.getInstance().getPromote();
            }

            // Reports a conversion with the value "0.00" and false for the repeatable flag.
            if (serverConfig.getGameConfig().isEnableGgAdword()) {
                AdWordsConversionReporter.reportWithConversionId(mActivity
                        , serverConfig.getGameConfig().getGoogleAdwordConversionID().trim()
                        , serverConfig.getGameConfig().getGoogleAdwordLabel().trim()
                        , "0.00"
                        , false);
            }

            if (serverConfig.getGameConfig().isEnableFA()) {
                AppEventsLogger.activateApp(mActivity.getApplicationContext());
            }
        } catch (Exception e) {
            SDKDebug.e("Setup data config Error : " + Log.getStackTraceString(e));
        }

        // Check for Google Play services APK
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Push registration and billing both depend on this check, and any result other than
        // SUCCESS skips both of them.
        int code = api.isGooglePlayServicesAvailable(mActivity);
        if (code == ConnectionResult.SUCCESS) {
            SDKDebug.d("GoogleApi available -- code: " + code);
            // GCM notification
            if (serverConfig.getGameConfig().isEnableGcm()) {
                registerGCMInBackground(serverConfig.getGameConfig().getGoogleConsoleProjectId().trim());
            }

            // IAP only when Google Play services is available
            setupIAPWithServerConfig(serverConfig);
        }

        // other things continue
        retrieveDataAppProperties(mActivity);
    }


    private void setupIAPWithServerConfig(ServerConfig serverConfig) {
        // Billing is set up only when the config has an IAP section with a product list; entries
        // whose product id is null are skipped.
        if (serverConfig.getIap() != null && serverConfig.getIap().getListproductId() != null) {
            // add products to list
            for (int i = 0; i < serverConfig.getIap().getListproductId().size(); i++) {
                if (serverConfig.getIap().getListproductId().get(i).getProductId() != null) {
                    listProduct.add(serverConfig.getIap().getListproductId().get(i).getProductId());
                }
            }

            // init IAB
            try {
                // verify permission BILLING
                ContextCompat.checkSelfPermission(mActivity, "com.android.vending.BILLING");

                // setup IAP
                mIabHelper = new IabHelper(mActivity, serverConfig.getGameConfig().getIapClientSecrets());
                mIabHelper.enableDebugLogging(false);
                // Setup is asynchronous; onIabSetupFinishedListener receives the result and, on
                // success, starts the inventory query.
                mIabHelper.startSetup(onIabSetupFinishedListener);
            } catch (IllegalStateException e) {
                // The helper throws IllegalStateException when it is misused, such as a second
                // setup; this is logged and create carries on.
                SDKDebug.w("Please, just call once time at first launch! Setup IAP failed: " + Log.getStackTraceString(e));
            }
            SDKDebug.i("setupIAPWithServerConfig end.");
        } else {
            SDKDebug.w("list iap from server is null or empty");
        }
    }


    IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            // mIabHelper is checked again because MYGSDKDestroy may have set it to null before
            // this callback arrives.
            if (mIabHelper == null || result.isFailure()) {
                SDKDebug.w("setup IAP failed: " + result.getResponse() + " : " + result.getMessage());
            } else {
                try {
                    // The product ids gathered in setupIAPWithServerConfig are queried, with the
                    // result delivered to queryInventoryFinishedListener.
                    mIabHelper.queryInventoryAsync(true, listProduct, queryInventoryFinishedListener);
                } catch (IllegalStateException e) {
                    SDKDebug.w("Please, just call once time at first launch! Query inventory failed: " + Log.getStackTraceString(e));
                }
            }
        }
    };


    /**
     * Shared between the background task and the caller; it first holds the stored token, then any
     * newly registered one.
     */
    String regId = "";

    /**
     * Registers only when no token is stored, and a successful token is saved under the same key,
     * so later launches skip registration.
     */
    private void registerGCMInBackground(final String sender_id) {
        regId = mSharedPref.getPref("myg_pref_device_token", "");
        if (regId.equals("")) {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        if (gcmObj == null) {
                            gcmObj = GoogleCloudMessaging.getInstance(mActivity);
                        }
                        if (gcmObj != null) {
                            // register makes a blocking network call, which is why it runs inside
                            // doInBackground rather than on the UI thread.
                            regId = gcmObj.register(params[0]); // Sender id (project number in google console)
                        }
                    } catch (IOException ex) {
                        SDKDebug.e(Log.getStackTraceString(ex));
                    } catch (NullPointerException ex) {
                        SDKDebug.e(Log.getStackTraceString(ex));
                    }
                    // After an IOException or NullPointerException regId is still empty, so
                    // onPostExecute saves nothing.
                    return regId;
                }

                @Override
                protected void onPostExecute(String registrationId) {
                    // With an empty id no token is stored, so the next launch tries to register
                    // again.
                    if (registrationId.isEmpty()) {
                        SDKDebug.i("registrationId empty, do nothing");
                    } else {
                        // update in shared
                        mSharedPref.setPref("myg_pref_device_token", registrationId);
                        SDKDebug.i("registerGCMInBackground finish");

                        // notify server if user logged in
                        GameServices.getInstance().sendGcmDeviceToken(registrationId);
                    }
                }
            }.execute(sender_id);

        }
    }

    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mIabHelper == null || result.isFailure()) {
                SDKDebug.w("cannot query inventory, IabHelper is null or IabResult is not success");
                return;
            }

            try {
                inventory.getPurchase("inapp");

                // The full SKU detail list replaces the old one and is then sorted in place by
                // SkuDetailsComparator; getListSku returns this sorted list.
                listSku = inventory.getAllSku();
                // sort list increase
                Collections.sort(listSku, new SkuDetailsComparator());
                SDKDebug.w("list sku size: " + listSku.size());
            } catch (Exception e) {
                // Any exception leaves whatever listSku was assigned before it was thrown.
                SDKDebug.w("query inventory exception. unknow..");
            }

            SDKDebug.i("QueryInventoryFinishedListener finish");
        }
    };

    /*
     * Google analytics config
     */

    // Config google analytics
    private boolean setupGoogleAnalytics(String googleAnalyticsTrackingId) {
        // The tracker is built only once, and later calls keep the existing one.
        if (tracker == null) {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(mActivity);

            // Hits are stored locally and dispatched every 1800 seconds.
            googleAnalytics.setLocalDispatchPeriod(1800);

            tracker = googleAnalytics.newTracker(googleAnalyticsTrackingId);
            tracker.enableExceptionReporting(true);
            tracker.setSessionTimeout(GA_TIME_OUT / 1000); // in seconds
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        }
        // Always returns true, whether or not a tracker was built on this call.
        return true;
    }

    public void trackScreen(String screen_name) {
    }

    @Override
    public void MYGSDKDestroy() {
        // send log
        doSendLogQuitGame();
        // The quit log is sent first; Facebook deactivation sits inside this branch, so it runs
        // only when billing had been set up.
        if (mIabHelper != null) {
            try {
                mIabHelper.dispose();
                // Cleared so listeners still running see null and return early.
                mIabHelper = null;
            } catch (IllegalArgumentException e) {
                SDKDebug.w(Log.getStackTraceString(e));
            }

            // facebook app events
            if (mServerConfig != null && mServerConfig.getGameConfig().isEnableFA()) {
                AppEventsLogger.deactivateApp(mActivity.getApplicationContext());
            }
        }
    }

    private void retrieveDataAppProperties(Activity activity) {
        // if not data then read from file
        String channelID = mSharedPref.getPref("myg_pref_chanel_id", "");
        String refCode = mSharedPref.getPref("myg_pref_ref_code", "");
        // The bundled file is read only while either stored value is empty; once both are saved it
        // is never read again.
        if (channelID.isEmpty() || refCode.isEmpty()) {
            String properties_json = readFileProperties(activity);
            // An empty string means the resource was missing or reading it failed, so the stored
            // values are left alone.
            if (!properties_json.isEmpty()) {
                AppProperties properties = mGson.fromJson(properties_json, AppProperties.class);
                SDKDebug.i("properties to string:" + properties.toString());

                //update in shareF pref
                mSharedPref.setPref("myg_pref_chanel_id", properties.getChannelID());
                mSharedPref.setPref("myg_pref_ref_code", properties.getRefCode());
            }
        }
    }

    /**
     * Loads META-INF/app.properties through the class loader of the context's class and joins its
     * lines with "\n", keeping a trailing newline.
     */
    public String readFileProperties(Context context) {
        String result = "";
        try {
            InputStream in = context.getClass().getClassLoader().getResourceAsStream("META-INF/app.properties");
            InputStreamReader inreader = new InputStreamReader(in);
            BufferedReader bufreader = new BufferedReader(inreader);
            StringBuilder sb = new StringBuilder();
            String data = null;
            if (in != null) {
                try {
                    while ((data = bufreader.readLine()) != null) {
                        sb.append(data).append("\n");
                    }
                    in.close();
                } catch (IOException e) {
                    SDKDebug.e("data catch: " + Log.getStackTraceString(e));
                }
            }
            result = sb.toString();
        } catch (Exception e) {
            // Exceptions are logged and the method returns what was built so far, which starts as
            // an empty string.
            SDKDebug.e("input stream catch: " + Log.getStackTraceString(e));
        }
        return result;
    }

    // Declare getter and setter
    public InputPaymentData getInPutPaymentData() {
        // Null until doShowWidget, doShowPaymentForm or doShowUserPage supplies payment data.
        return mInputPaymentData;
    }

    public String getPacketPrice() {
        return mPacketPrice;
    }

    /**
     * Empty until an inventory query succeeds.
     */
    public static List<SkuDetails> getListSku() {
        return listSku;
    }

    /**
     * Null before billing setup and after MYGSDKDestroy disposes the helper.
     */
    public static IabHelper getIabHelper() {
        return mIabHelper;
    }

    public Tracker getDefaultTracker() {
        return tracker;
    }

    public final AuthFinished getOnAuthFinished() {
        // Null until doAuth stores the callback.
        return mAuthFinished;
    }

    public final BuyItemFinished getOnBuyItemFinished() {
        return mBuyItemFinished;
    }

    public final MygWidgetCallback getWidgetCallback() {
        return mWidgetCallback;
    }

    public MobileSdkConfig getMobileSdkConfig() {
        return mMobileSdkConfig;
    }

    public void setMobileSdkConfig(MobileSdkConfig mobileSdkConfig) {
        this.mMobileSdkConfig = mobileSdkConfig;
    }

    public final SharedPref getSharePref() {
        return mSharedPref;
    }

    public Activity getActivity() {
        return mActivity;
    }

    private void setActivity(Activity activity) {
        // Used by doShowWidget to replace the stored activity.
        mActivity = activity;
    }

    public List<PromoteApp> getListPromoteApps() {
        return mListPromoteApps;
    }

    public void setListPromoteApps(List<PromoteApp> listPromoteApps) {
        this.mListPromoteApps = listPromoteApps;
    }

    public ServerConfig getServerConfig() {
        return mServerConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.mServerConfig = serverConfig;
    }

    public PaymentFinished getPaymentFinished() {
        return mPaymentFinished;
    }

    public void setPaymentFinished(PaymentFinished paymentFinished) {
        mPaymentFinished = paymentFinished;
    }

    public String getOcrImagePath() {
        return _path;
    }

    public Gson getGson() {
        // Built lazily as well, so callers get a Gson even if create has not run yet.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }


    // ------------------------------ Calling interface ----------------------------------

    @Override
    public void setDebugEnable(boolean enable) {
        // Sets a global flag that affects debug output across the SDK.
        SDKDebug.DEBUG = enable;
    }

    @Override
    public void doAuth(Activity activity, int codeRequest, final AuthFinished onAuthFinished) {
        // reset old data before continue
        mActivity = activity;
        // Activity and callback are stored before any check, so even a call that fails replaces
        // the previous ones.
        mAuthFinished = onAuthFinished;

        // Without a server config, the call fails at once with CODE_DATA_NULL and no screen opens.
        if (getInstance().getServerConfig() == null) {
            SdkResult result = new SdkResult(SdkResult.CODE_DATA_NULL, SdkResult.MSG_SERVER_CONFIG_NULL);
            onAuthFinished.onFailure(result);
            return;
        }

        // check if need login then call do fast login in background quiet
        final boolean fast_play_by_server = getInstance().getServerConfig().getGameConfig().isFastPlayByServer();
        // When the server enables fast play, no login UI opens; the fast-login result is passed
        // straight to onAuthFinished.
        if (fast_play_by_server) {
            doFastLogin(activity, new FastLoginFinished() {
                @Override
                public void onSuccess(UserSession userSession) {
                    onAuthFinished.onSuccess(userSession);
                }

                @Override
                public void onFailure(SdkResult result) {
                    onAuthFinished.onFailure(result);
                }
            });
            return;
        }

        // if user is logged in -> update token in background without UI
        final UserCache userCache = UserCache.getCurrentUser();
        // No cached user, or an expired access token, opens AuthActivity with the request code,
        // and that screen can reach the stored callback through getOnAuthFinished.
        if (userCache == null || UserCache.isAccesstokenExpired()) {
            // user is not login -> show form Auth
            final Intent intent = new Intent(mActivity, AuthActivity.class);
            intent.putExtra(CODE_REQUEST, codeRequest);
            mActivity.startActivity(intent);
        } else {
            // else in background
            GameServices.getInstance().doLoginInBackground(userCache, onAuthFinished);
        }
    }

    @Override
    public void doFastLogin(Activity activity, final FastLoginFinished autoLoginFinished) {
        // just reset data cached
        mActivity = activity;

        // Same guard as doAuth: without a server config the callback fails and no request is sent.
        if (getInstance().getServerConfig() == null) {
            SdkResult result = new SdkResult(SdkResult.CODE_DATA_NULL, SdkResult.MSG_SERVER_CONFIG_NULL);
            autoLoginFinished.onFailure(result);
            return;
        }

        // --- prepare login fast
        mUserOAuth = new UserOAuth();
        // The device id from the just-stored activity's application context serves as the username
        // for the fast-login type.
        mUserOAuth.setOAuthUsername(AndroidHelper.getDeviceId(getInstance().getActivity().getApplicationContext()));
        mUserOAuth.setOAuthType(UserOAuth.TYPE_FAST_LOGIN);

        // -- call api
        GameCenter.getInstance().doFastLogin(mUserOAuth, new IGameCenter.IDoLoginCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                SdkResult result = new SdkResult(errorCode, message);
                autoLoginFinished.onFailure(result);
            }

            @Override
            public void onSuccess(UserSession data) {
                //=== create user cache data
                UserCache newUser = new UserCache();
                newUser.setUserType(UserOAuth.TYPE_FAST_LOGIN);
                newUser.setUserOAuth(mUserOAuth);
                newUser.setUserSession(data);
                // The new user is cached locally before the game is notified of success.
                UserCache.addUser(newUser); // to local

                autoLoginFinished.onSuccess(data);
            }
        });
    }

    @Override
    public void doLogout(LogoutFinished logoutFinished) {
        try {
            UserCache userCache = UserCache.getCurrentUser();
            // The session is taken from the user fetched before logout, so onSuccess receives the
            // session that just ended; with no current user, or on any exception, onError is
            // called instead.
            if (userCache != null) {
                UserCache.logout();

                if (mWidgetManager != null) {
                    mWidgetManager.hideWidget();
                }
                logoutFinished.onSuccess(userCache.getUserSession());
            } else {
                logoutFinished.onError();
            }
        } catch (Exception e) {
            logoutFinished.onError();
        }
    }

    @Override
    public void doShowWidget(Activity activity, MygWidgetCallback mygWidgetCallback, ShowWidgetFinished showWidgetFinished, PaymentFinished onPaymentFinished, InputPaymentData extraData) {
        // safe case: server config null
        getInstance().setActivity(activity);
        mWidgetCallback = mygWidgetCallback;
        mPaymentFinished = onPaymentFinished;
        // Concatenation turns the price into text, so a price of 50000 is stored as "50000".
        mPacketPrice = extraData.getPacketPrice() + "";
        mInputPaymentData = extraData;
        // Checks the saved config through ServerConfig.getConfig() rather than the mServerConfig
        // field.
        if (ServerConfig.getConfig() == null) {
            SdkResult result = new SdkResult(-1,
                    SdkResult.MSG_SERVER_CONFIG_NULL);
            showWidgetFinished.onResult(result);
            return;
        }

        // check if server turn off => do nothing
        if (!ServerConfig.getConfig().isAssistiveTouchEnabled()) {
            SDKDebug.i("Widget is turn off, right?");
            SdkResult result = new SdkResult(-1, "Widget is turn off by server");
            showWidgetFinished.onResult(result);
            return;
        }

        // if user is not in login session -> do nothing
        if (!UserCache.isLoggedIn()) {
            // Refused with code -1 when no user session is active.
            SdkResult result = new SdkResult(-1, "User is not logged in.");
            showWidgetFinished.onResult(result);
            return;
        }


        // setup widget manager if not yet
        if (mWidgetManager == null) {
            // The widget manager is built once with the activity current at that moment and reused
            // by later calls.
            mWidgetManager = new WidgetManager.Builder(mActivity)
                    .setWidgetLayout(R.layout.view_widget)
                    .setTrashLayout(R.layout.view_widget_trash)
                    .build();
            mWidgetManager.initialize();
        }

        // notify ok done
        GameServices.getInstance().doShowWidget(activity, mWidgetManager, showWidgetFinished, onPaymentFinished, extraData);
    }

    @Override
    public void doShowUserPage(Activity activity) {
        if (mInputPaymentData == null) // the widget's or payment form's data stays
            mInputPaymentData = new InputPaymentData("server_id", "S9999", "p1", "role_id", "charactername", "extradata", false);
        GameServices.getInstance().setExtraData(mInputPaymentData);

        final Intent intent = new Intent(activity, UserActivity.class);
        // The user page always opens with request code 1.
        intent.putExtra(CODE_REQUEST, 1);
        activity.startActivity(intent);
    }

    @Override
    public void doHideWidget() {
        // Does nothing if the widget was never created.
        if (mWidgetManager != null) {
            mWidgetManager.hideWidget();
        }
    }

    @Override
    public void doShowPaymentForm(Activity activity, PaymentFinished onPaymentFinished, InputPaymentData extraData) {
        // Stores the same state as doShowWidget, but without the config, widget-enabled or login
        // checks.
        mPaymentFinished = onPaymentFinished;
        mPacketPrice = extraData.getPacketPrice() + "";
        mInputPaymentData = extraData;

        GameServices.getInstance().doShowPaymentForm(activity, onPaymentFinished, extraData);
    }

    @Override
    public void doBuyItem(Map<String, String> map, BuyItemFinished onFinised, InputPaymentData extraData) {
        // Passed straight to GameServices, which reports to the given callback.
        GameServices.getInstance().doBuyItem(map, onFinised, extraData);
    }

    @Override
    public void doGetBalance(BalanceFinished onFinised) {
        // Handed to GameServices; this class keeps no balance state.
        GameServices.getInstance().doGetBalance(onFinised);
    }

    @Override
    public void doGetProfile(ProfileFinished profileFinished) {
        GameServices.getInstance().doGetProfile(profileFinished);
    }

    @Override
    public void doGetTransactionHistory(TransactionFinished transactionFinished) {
        GameServices.getInstance().doGetTransactionHistory(transactionFinished);
    }

    @Override
    public void doSendMygLog(Activity activity, int log_type, String details) {
        // Handed to GameServices together with the given activity.
        GameServices.getInstance().sendMygLog(activity, log_type, details);
    }

    private void sendMYGLogOpenApp() {
        long time_start_app = System.currentTimeMillis();
        // The stored start time is what doSendLogQuitGame later subtracts to work out session
        // length.
        mSharedPref.setPref("myg_pref_time_start_app", time_start_app); // set time for count time access
        getInstance().doSendMygLog(mActivity, MygLog.ACTION_OPEN_APP, "open app");
    }

    private void doSendLogQuitGame() {
        long current_time = System.currentTimeMillis();
        // Defaults to the current time, so a missing start time yields a duration of 0.
        long time_start_app = mSharedPref.getPref("myg_pref_time_start_app", current_time);
        // For example, a start of 1000000 ms and a quit at 1090000 ms gives 90000, which is sent
        // as the text "90000".
        long time_on_app = current_time - time_start_app;
        GameServices.getInstance().sendLogQuitGame(getActivity(), String.valueOf(time_on_app));
    }
}
