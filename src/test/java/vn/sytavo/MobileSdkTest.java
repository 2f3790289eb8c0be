/*
 * Exercises MobileSdk's public calls the way a game makes them: create, login, account reads,
 * buying, payment screens, logs, push notifications and the floating widget. Each helper wraps one
 * callback interface so that its outcome lands in a Got as a status word and a value, which the
 * test then awaits. Most tests call create and then playNow first, because most calls need a
 * config and a logged-in user. Request counts are read from Portal.requests either as differences
 * from a baseline or as the last entry, so requests left by earlier tests do not change the
 * outcome. Shared state that a test alters (stored config, network, graph client) is put back for
 * the tests that follow.
 */
package vn.sytavo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.callback.BuyItemFinished;
import vn.sytavo.gamesdk.callback.FastLoginFinished;
import vn.sytavo.gamesdk.callback.LogoutFinished;
import vn.sytavo.gamesdk.callback.PaymentFinished;
import vn.sytavo.gamesdk.callback.ProfileFinished;
import vn.sytavo.gamesdk.callback.ShowWidgetFinished;
import vn.sytavo.gamesdk.callback.TransactionFinished;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.features.auth.AuthActivity;
import vn.sytavo.gamesdk.notification.GCMNotificationIntentService;
import vn.sytavo.gamesdk.result.ActiveCardResult;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.network.entities.graph.BalanceData;
import vn.sytavo.network.entities.graph.BuyItemData;
import vn.sytavo.network.entities.graph.PaymentData;
import vn.sytavo.network.entities.graph.TransactionHistoryData;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.utils.SDKDebug;
import vn.sytavo.utils.SharedPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MobileSdk calls as a game makes them, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSdkTest {

    /**
     * An empty subclass, so the tests here can write Got for Portal.Got.
     */
    static class Got extends Portal.Got {
    }

    /**
     * The payment data passed to every buy, payment and widget call. The buy test looks for its
     * role id r1 in what was sent, and the user-page test looks for its server name.
     */
    static final InputPaymentData PAYMENT = new InputPaymentData("s1", "Máy chủ 1", "goi_1", "r1", "Hiệp Sĩ", "x", false);

    private Activity game;
    private final MobileSdk sdk = MobileSdk.getInstance();

    @After
    public void tearDown() throws Exception {
        Portal.settle();
    }

    @Before
    public void setUp() throws Exception {
        game = Portal.newGame();
    }

    private String create() throws Exception {
        return Portal.create(game);
    }

    /**
     * Adapts FastLoginFinished to a Got, recording success with the session or failure with the
     * SdkResult. Both auto login and play now use it.
     */
    private static FastLoginFinished recordTo(final Got got) {
        return new FastLoginFinished() {
            @Override
            public void onSuccess(UserSession userSession) {
                got.set("success", userSession);
            }

            @Override
            public void onFailure(SdkResult result) {
                got.set("failure", result);
            }
        };
    }

    private Object[] autoLogin() throws Exception {
        Got got = new Got();
        sdk.doAutoLogin(game, recordTo(got));
        return got.await();
    }

    /** Play now (the login form's button), which registers the device account when needed. */
    static UserSession playNow(Activity activity) throws Exception {
        // Static so other tests can log a device account in. It goes through
        // GameServices.doFastLogin and assumes success: on failure the second slot holds an
        // SdkResult and the cast throws.
        Got got = new Got();
        GameServices.getInstance().doFastLogin(activity, recordTo(got));
        return (UserSession) got.await()[1];
    }

    private UserSession login() throws Exception {
        // create must succeed before play now can log in.
        assertEquals("success", create());
        return playNow(game);
    }

    private Object[] balance() throws Exception {
        final Got got = new Got();
        sdk.doGetBalance(new BalanceFinished() {
            @Override
            public void onSuccess(BalanceData balanceData) {
                got.set("success", balanceData);
            }

            @Override
            public void onFailure(SdkResult sdkResult) {
                got.set("failure", sdkResult);
            }
        });
        return got.await();
    }

    private Object[] buyItem(String price) throws Exception {
        final Got got = new Got();
        // The item map uses the keys itemcode, itemprice and description, and the price is sent as
        // given. The refused buy and the successful buy therefore differ only in the amount.
        Map<String, String> item = new HashMap<>();
        item.put("itemcode", "kiem_vang");
        item.put("itemprice", price);
        item.put("description", "Kiếm vàng");
        sdk.doBuyItem(item, new BuyItemFinished() {
            @Override
            public void onSuccess(BuyItemData buyItemData) {
                got.set("success", buyItemData);
            }

            @Override
            public void onFailure(SdkResult sdkResult) {
                got.set("failure", sdkResult);
            }
        }, PAYMENT);
        return got.await();
    }

    /**
     * Maps each of the five outcomes to its own status word, so a test can tell a close from a
     * failure. It is static so other tests can reuse it.
     */
    static PaymentFinished paymentFinished(final Portal.Got got) {
        return new PaymentFinished() {
            public void onBuyBitxuSuccess(PaymentData paymentData) {
                got.set("bitxu", paymentData);
            }

            public void onInAppPurchaseSuccess(PaymentData paymentData) {
                got.set("inapp", paymentData);
            }

            public void onActiveCardSuccess(ActiveCardResult activeCardResult) {
                got.set("card", activeCardResult);
            }

            public void onClose() {
                got.set("close", null);
            }

            public void onFailure(SdkResult sdkResult) {
                got.set("failure", sdkResult);
            }
        };
    }

    @Test
    public void createFetchesTheConfigThenReusesItFromPrefs() throws Exception {
        // Baselines for the config fetch (gettab) and the device log (device), because the request
        // log keeps entries from earlier tests.
        int fetched = Portal.requests("/sdk/listener.ashx", "gettab").size();
        int opened = Portal.requests("/sdk/listener.ashx", "device").size();
        assertEquals("success", create());
        // Exactly one config fetch per create of a fresh SDK.
        assertEquals(fetched + 1, Portal.requests("/sdk/listener.ashx", "gettab").size());
        // The device log is sent asynchronously, so the test waits for one more device request
        // rather than asserting at once.
        Portal.await(() -> Portal.requests("/sdk/listener.ashx", "device").size() == opened + 1);
        assertEquals("1", last("device").get("myg_logaction").getAsString());
        assertEquals("https://graph.gameportal.example", MYGMobileSdk.getInstance().getMobileSdkConfig().getEndPoint());
        assertEquals("demo-secret", MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret());
        // Promoted apps arrive later than create's result, so the test waits for them.
        Portal.await(() -> MYGMobileSdk.getInstance().getListPromoteApps() != null);

        // the stored config, here with its domain_server written with a trailing slash
        SharedPref prefs = MYGMobileSdk.getInstance().getSharePref();
        // Rewrites the stored JSON so its domain ends with a slash; replace leaves the JSON
        // unchanged if the quoted value is written differently.
        prefs.setPref("myg_pref_server_config_list", prefs.getPref("myg_pref_server_config_list")
                .replace("\"https://graph.gameportal.example\"", "\"https://graph.gameportal.example/\""));
        Portal.resetSdk();
        assertEquals("success", create());
        // After resetSdk, create must succeed without another gettab fetch, which shows the config
        // was read from prefs. The SKU list, with goi_1 first, is loaded from it as well.
        assertEquals(fetched + 1, Portal.requests("/sdk/listener.ashx", "gettab").size());
        Portal.await(() -> MYGMobileSdk.getListSku().size() == 2);
        assertEquals("goi_1", MYGMobileSdk.getListSku().get(0).getSku());
        try {
            // Drops the cached graph client, so play now builds a new one from the slash-ended
            // endpoint and must still log in. The finally block drops that client again so later
            // tests build a fresh one.
            newGraphClient();
            assertNotNull(playNow(game));
        } finally {
            newGraphClient();
        }
    }

    /** The graph client is built again, from the SDK's config, by the next request. */
    private static void newGraphClient() throws Exception {
        java.lang.reflect.Field client = vn.sytavo.network.rest.APIClient.class.getDeclaredField("retrofitGraph");
        java.lang.reflect.Field service = vn.sytavo.network.rest.graph.GraphService.class.getDeclaredField("mInstance");
        // setAccessible lets the test write both static fields whatever their access, and setting
        // them to null empties both caches.
        client.setAccessible(true);
        service.setAccessible(true);
        client.set(null, null);
        service.set(null, null);
    }

    @Test
    public void setDebugEnableTurnsTheSdkLogOnAndOff() {
        // Only the message logged while debug is on reaches the log, at DEBUG level under the
        // SDKDebug tag.
        sdk.setDebugEnable(true);
        SDKDebug.d("bật log");
        sdk.setDebugEnable(false);
        SDKDebug.d("tắt log");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SDKDebug");
        assertEquals(1, logs.size());
        assertEquals("bật log", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
    }

    @Test
    public void doAuthWithoutConfigFailsWithoutUserOpensTheFormAndWithUserLogsInInBackground() throws Exception {
        final Got got = new Got();
        AuthFinished finished = Portal.recordTo(got);
        // Before create there is no config, so doAuth fails at once with status -10011.
        sdk.doAuth(game, 2, finished);
        assertEquals(-10011, ((SdkResult) got.await()[1]).getStatus());

        assertEquals("success", create());
        // With a config but no user, doAuth starts AuthActivity and hands it mode 2 as the
        // CODE_REQUEST extra.
        sdk.doAuth(game, 2, finished);
        Intent form = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(2, form.getIntExtra(MYGMobileSdk.CODE_REQUEST, -1));

        UserSession first = playNow(game);
        got.value.set(null);
        // With a user logged in, doAuth answers without a form. It returns the same user with a
        // new access token, and UserCache holds that new token.
        sdk.doAuth(game, 2, finished);
        UserSession again = (UserSession) got.await()[1];
        assertEquals(first.getUser(), again.getUser());
        assertNotEquals(first.getAccessToken(), again.getAccessToken());
        assertEquals(again.getAccessToken(), UserCache.getCurrentUser().getUserSession().getAccessToken());
    }

    @Test
    public void doAutoLoginLogsTheDeviceAccountInAndCachesIt() throws Exception {
        assertEquals("success", create());
        Object[] unknown = autoLogin();
        // Before any device account exists, autologin fails with status 4999. Play now then
        // registers the account, and logout clears the cache, so the next autologin must log in by
        // itself.
        assertEquals(4999, ((SdkResult) unknown[1]).getStatus());
        UserSession registered = playNow(game);
        UserCache.logout();

        UserSession session = (UserSession) autoLogin()[1];
        assertEquals(registered.getUser(), session.getUser());
        // Autologin caches the user with type 6 and its token, and the last loginoauth form
        // carries OauthType 6.
        assertEquals(6, UserCache.getCurrentUser().getUserType());
        assertEquals(session.getAccessToken(), UserCache.getCurrentUser().getUserSession().getAccessToken());
        JsonObject sent = Portal.requests("/authentication/loginoauth", null).get(Portal.requests("/authentication/loginoauth", null).size() - 1).getAsJsonObject("form");
        assertEquals("6", sent.get("OauthType").getAsString());

        // a tablet (no phone id, Wi-Fi's placeholder MAC), then no phone-state permission: the Android ID
        String androidId = "aid" + System.nanoTime();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId(null);
        UserCache.logout();
        playNow(game);
        assertEquals(androidId, lastDeviceId());
        phone.setReadPhoneStatePermission(false);
        UserCache.logout();
        // Without the phone-state permission, autologin still succeeds and sends the same Android
        // ID.
        assertEquals("success", autoLogin()[0]);
        assertEquals(androidId, lastDeviceId());
    }

    /**
     * The device id is sent as OAuthUsername on the most recent loginoauth form.
     */
    private static String lastDeviceId() throws Exception {
        List<JsonObject> sent = Portal.requests("/authentication/loginoauth", null);
        return sent.get(sent.size() - 1).getAsJsonObject("form").get("OAuthUsername").getAsString();
    }

    @Test
    public void doLogoutClearsTheUserAndSaysErrorWhenNobodyIsLoggedIn() throws Exception {
        final UserSession session = login();
        final Got got = new Got();
        LogoutFinished finished = new LogoutFinished() {
            public void onSuccess(UserSession userSessionToDelete) {
                got.set("success", userSessionToDelete);
            }

            public void onError() {
                got.set("error", null);
            }
        };
        // The first logout hands back the session it removed. The second finds nobody and calls
        // onError.
        sdk.doLogout(finished);
        assertEquals(session.getUser(), ((UserSession) got.await()[1]).getUser());
        assertFalse(UserCache.isLoggedIn());
        got.value.set(null);
        sdk.doLogout(finished);
        assertEquals("error", got.await()[0]);
    }

    @Test
    public void doShowUserPageOpensTheUserPageWithItsPaymentData() throws Exception {
        login();
        sdk.doShowUserPage(game);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        // Before any payment data exists, the user page's extra data carries server name S9999.
        // After doShowPaymentForm hands over PAYMENT, it carries that data's server name instead.
        assertEquals("S9999", GameServices.getInstance().getExtraData().getServerName());

        sdk.doShowPaymentForm(game, paymentFinished(new Got()), PAYMENT);   // the game's own data stays
        sdk.doShowUserPage(game);
        assertEquals("Máy chủ 1", GameServices.getInstance().getExtraData().getServerName());
    }

    @Test
    public void doBuyItemPaysFromTheBalanceAndReportsTheServersRefusal() throws Exception {
        UserSession session = login();
        // With an empty balance, a buy of 50 is refused with status -1 and the server's message.
        Object[] refused = buyItem("50");
        assertEquals(-1, ((SdkResult) refused[1]).getStatus());
        assertEquals("Không đủ BIT xu", ((SdkResult) refused[1]).getMessage());

        // Uses a card directly on the graph API with the session's token. A balance of 70 after a
        // buy of 30 means the card added 100, the amount the balance test reads directly.
        Portal.graph("/billing/UseCard", session.getAccessToken(), "CardSerial=10001234567&CardCode=712345678901&CardType=1&transId=1");
        BuyItemData bought = (BuyItemData) buyItem("30")[1];
        assertEquals(70, bought.getTotalGameBalance());
        JsonObject sent = Portal.requests("/billing/BuyItems", null).get(Portal.requests("/billing/BuyItems", null).size() - 1).getAsJsonObject("form");
        assertEquals("kiem_vang", sent.get("itemcode").getAsString());
        assertEquals("r1", sent.get("roleid").getAsString());
        // Only the length of transdate is checked, since its value follows the clock.
        assertEquals(14, sent.get("transdate").getAsString().length());
        List<String> addresses = new java.util.ArrayList<>();   // the IP sent is one of this machine's
        // Collects every address of every network interface on this machine.
        for (java.net.NetworkInterface nic : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
            for (java.net.InetAddress address : java.util.Collections.list(nic.getInetAddresses())) {
                addresses.add(address.getHostAddress());
            }
        }
        String ip = sent.get("accountIP").getAsString();
        assertTrue(ip + " in " + addresses, addresses.contains(ip));
    }

    @Test
    public void offlineAndLoggedOutCallsFailBeforeAnyRequest() throws Exception {
        assertEquals("success", create());
        // With no user logged in, balance fails with -333.
        assertEquals(-333, ((SdkResult) balance()[1]).getStatus());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no user, the buy fails with -10, so the network check comes
        // first.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-10, ((SdkResult) buyItem("1")[1]).getStatus());
    }

    @Test
    public void doGetBalanceProfileAndHistoryReadTheUsersAccount() throws Exception {
        UserSession session = login();
        // A card serial that differs from the buy test's. The account ends with a balance of 100
        // and a history of one entry of 100.
        Portal.graph("/billing/UseCard", session.getAccessToken(), "CardSerial=20001234567&CardCode=812345678901&CardType=1&transId=2");
        assertEquals(100, ((BalanceData) balance()[1]).getTotalGameBalance());

        final Got profile = new Got();
        sdk.doGetProfile(new ProfileFinished() {
            public void onSuccess(UserProfileData data) {
                profile.set("success", data);
            }

            public void onFailure(SdkResult sdkResult) {
                profile.set("failure", sdkResult);
            }
        });
        assertEquals(session.getUser(), ((UserProfileData) profile.await()[1]).getAccountName());

        final Got history = new Got();
        sdk.doGetTransactionHistory(new TransactionFinished() {
            public void onSuccess(List<TransactionHistoryData> list) {
                history.set("success", list);
            }

            public void onFailure(SdkResult sdkResult) {
                history.set("failure", sdkResult);
            }
        });
        List<?> list = (List<?>) history.await()[1];
        assertEquals(1, list.size());
        assertEquals(100, ((TransactionHistoryData) list.get(0)).getAmount());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRunsWithTheNewOne() throws Exception {
        UserSession old = login();
        UserCache user = UserCache.getCurrentUser();
        // The expiry is written as epoch milliseconds one second in the past. addUser stores the
        // changed user so the SDK reads the token as expired.
        user.getUserSession().setExpires(String.valueOf(System.currentTimeMillis() - 1000));
        UserCache.addUser(user);

        Object[] result = balance();
        assertEquals("success", result[0]);
        String renewed = UserCache.getCurrentUser().getUserSession().getAccessToken();
        assertNotEquals(old.getAccessToken(), renewed);
        List<JsonObject> asked = Portal.requests("/billing/GetBalance", null);
        // The last GetBalance query carries the renewed token, so the request ran after renewal
        // and not with the old token.
        assertEquals(renewed, asked.get(asked.size() - 1).getAsJsonObject("query").get("access_token").getAsString());
    }

    @Test
    public void doSendMygLogAndOnDestroySendTheirLogs() throws Exception {
        assertEquals("success", create());
        sdk.doSendMygLog(game, 3, "tạo nhân vật");
        // Logs are sent asynchronously, so the test waits for the last device request to carry
        // action 3. It checks has first because an earlier form may lack the field.
        Portal.await(() -> last("device").has("myg_logaction") && last("device").get("myg_logaction").getAsString().equals("3"));
        assertEquals("tạo nhân vật", last("device").get("myg_logaction_des").getAsString());

        sdk.MobileSdkOnDestroy();
        // onDestroy sends action 6 with a time on app of at least zero, and afterwards the IAB
        // helper is null.
        Portal.await(() -> last("device").get("myg_logaction").getAsString().equals("6"));
        assertTrue(Long.parseLong(last("device").get("myg_time_on_app").getAsString()) >= 0);
        assertEquals(null, MYGMobileSdk.getIabHelper());
    }

    private static JsonObject last(String m) throws Exception {
        List<JsonObject> sent = Portal.requests("/sdk/listener.ashx", m);
        // Returns the form of the last listener request of that kind, or an empty JsonObject when
        // there is none, so has can be called on the result.
        return sent.isEmpty() ? new JsonObject() : sent.get(sent.size() - 1).getAsJsonObject("form");
    }

    @Test
    public void doShowPaymentFormNeedsAUserAndOpensThePaymentScreen() throws Exception {
        assertEquals("success", create());
        Got got = new Got();
        sdk.doShowPaymentForm(game, paymentFinished(got), PAYMENT);
        // Without a user, the payment form fails with status -1.
        assertEquals(-1, ((SdkResult) got.await()[1]).getStatus());

        playNow(game);
        sdk.doShowPaymentForm(game, paymentFinished(got), PAYMENT);
        assertEquals(PaymentActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        got.value.set(null);                   // the token expired and logging in again fails
        UserCache user = UserCache.getCurrentUser();
        user.getUserSession().setExpires(String.valueOf(System.currentTimeMillis() - 1000));
        // Changing OAuthUsername to a fresh name makes the login the SDK retries fail, so the call
        // ends in failure.
        user.getUserOAuth().setOAuthUsername("may-da-mat-" + System.nanoTime());
        UserCache.addUser(user);
        sdk.doShowPaymentForm(game, paymentFinished(got), PAYMENT);
        assertEquals("failure", got.await()[0]);
    }

    @Test
    public void createResendsAFailedInAppPaymentOnce() throws Exception {
        login();
        // A fresh order id, so only this test's resends are counted among all InputIAP requests.
        String orderId = "GPA.RESEND-" + System.nanoTime();
        // The cached record is a JSON string naming the current account and goi_1, and create
        // picks it up on startup.
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_iap_failed_cache",
                "{\"action\":5,\"account_name\":\"" + UserCache.getCurrentUser().getUserSession().getUser() + "\",\"iap_type\":1,"
                        + "\"order_id\":\"" + orderId + "\",\"product_id\":\"goi_1\",\"packet_price\":\"goi_1\"}");
        Portal.resetSdk();
        assertEquals("success", create());
        // The cache is emptied once the record is handled. The test waits for that, then counts
        // matching requests, which must be exactly one.
        Portal.await(() -> MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_iap_failed_cache").isEmpty());
        int sent = 0;
        for (JsonObject r : Portal.requests("/billing/InputIAP", null)) {
            if (r.getAsJsonObject("form").get("OrderId").getAsString().equals(orderId)) sent++;
        }
        assertEquals(1, sent);
    }

    @Test
    public void theGcmTokenIsSentAndAPushShowsTheNotification() throws Exception {
        assertEquals("success", create());
        // The token is stored asynchronously and then sent in a notification request. The test
        // waits for both and checks that the sent token is the stored one.
        Portal.await(() -> !MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_device_token").isEmpty());
        Portal.await(() -> !Portal.requests("/sdk/listener.ashx", "notification").isEmpty());
        assertEquals(MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_device_token"),
                last("notification").get("device_token").getAsString());

        // two pushes with their own pages: a tap on each opens its own
        for (String uri : new String[]{"https://mobile.gameportal.example/su-kien", "https://mobile.gameportal.example/qua-tang"}) {
            // Each push is a RECEIVE broadcast in the vn.sytavo category carrying key 2, a title,
            // a message and its own uri.
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("vn.sytavo")
                    .putExtra("key", "2").putExtra("title", "Sự kiện mới").putExtra("message", "Nhận quà ngay")
                    .putExtra("uri", uri);
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            // Idling the main looper delivers the broadcast so its receiver can start the intent
            // service.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent work;
            do {   // the billing service's bind is recorded as well
                work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (work.getComponent() == null);
            assertEquals(GCMNotificationIntentService.class.getName(), work.getComponent().getClassName());
            // Robolectric records started services instead of running them, so the service is
            // built from the recorded intent and run by hand.
            Robolectric.buildIntentService(GCMNotificationIntentService.class, work).create().handleIntent();

            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is found by NOTICE_ID and must use the SDK's custom layout.
            Notification shown = shadowOf(nm).getNotification(GCMNotificationIntentService.NOTICE_ID);
            assertNotNull(shown);
            assertEquals(vn.sytavo.R.layout.vn_sytavo_custom_notification, shown.contentView.getLayoutId());

            // a tap on it: MyGNotifiListener opens the push's page
            View view = shown.contentView.apply(game, null);
            // Applying the RemoteViews to the game inflates the layout, so its title and click
            // target can be checked.
            assertEquals("Sự kiện mới", ((TextView) view.findViewById(vn.sytavo.R.id.notifi_title)).getText().toString());
            view.findViewById(vn.sytavo.R.id.ll_layout_notification).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The opened intent is ACTION_VIEW with this push's own uri, so the second push does
            // not reuse the first push's page.
            assertEquals(uri, opened.getDataString());
        }

        // a push without an action: its tap only opens the app
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("vn.sytavo")
                .putExtra("title", "Bảo trì").putExtra("message", "Máy chủ bảo trì lúc 2 giờ"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Here the next started service is used without skipping entries that have no component.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(GCMNotificationIntentService.NOTICE_ID).contentView.apply(game, null)
                .findViewById(vn.sytavo.R.id.ll_layout_notification).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the tap, nothing is left under NOTICE_ID.
        assertEquals(null, shadowOf(nm).getNotification(GCMNotificationIntentService.NOTICE_ID));
    }

    private SdkResult showWidget() throws Exception {
        final Got got = new Got();
        // The null argument and a fresh payment recorder, whose result is never read, go along;
        // only onResult's SdkResult is returned.
        sdk.doShowWidget(game, null, new ShowWidgetFinished() {
            @Override
            public void onResult(SdkResult sdkResult) {
                got.set("result", sdkResult);
            }
        }, paymentFinished(new Got()), PAYMENT);
        return (SdkResult) got.await()[1];
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0; only the action and the coordinates vary
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void doShowWidgetPutsADraggableButtonOverTheGame() throws Exception {
        // A separate SharedPref on the game, used to edit the stored config directly.
        SharedPref prefs = new SharedPref(game);
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline start.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("failure", create());
        assertEquals(-1, showWidget().getStatus());                 // started without a config
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("success", create());
        assertEquals(-1, showWidget().getStatus());                 // nobody logged in
        String config = prefs.getPref("myg_pref_server_config_list");
        // Turns assistive_touch_enabled off in the stored config, so the widget refuses even with
        // a user logged in. The original config is written back afterwards.
        prefs.setPref("myg_pref_server_config_list", config.replace("\"assistive_touch_enabled\":true", "\"assistive_touch_enabled\":false"));
        playNow(game);
        assertEquals(-1, showWidget().getStatus());                 // widget off by the server
        prefs.setPref("myg_pref_server_config_list", config);

        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        assertEquals(1, showWidget().getStatus());
        assertEquals(1, showWidget().getStatus());
        // Two showWidget calls still add only two children, so a second show adds no second
        // button.
        assertEquals(before + 2, content.getChildCount());          // one button and its trash
        // The button is the last child and the trash the one before it; the trash stays hidden
        // until a drag begins.
        View button = content.getChildAt(content.getChildCount() - 1);
        View trash = content.getChildAt(content.getChildCount() - 2);
        assertEquals(View.GONE, trash.getVisibility());

        // A down and an up at the same point count as a tap, which opens UserActivity.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(UserActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        sdk.doHideWidget();
        // Hiding removes both views. The button and trash found earlier are used again after the
        // next show, so the test relies on the same views being added back.
        assertEquals(before, content.getChildCount());
        assertEquals(1, showWidget().getStatus());
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // A move to 200,300 is a drag, and it makes the trash visible.
        touch(button, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(View.VISIBLE, trash.getVisibility());
        // Idling lets the trash lay out, so getLocationOnScreen returns its real position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] at = new int[2];
        trash.getLocationOnScreen(at);
        // The drag ends on the trash's centre: its screen position plus half its width and half
        // its height.
        touch(button, MotionEvent.ACTION_MOVE, at[0] + trash.getWidth() / 2f, at[1] + trash.getHeight() / 2f);
        touch(button, MotionEvent.ACTION_UP, at[0] + trash.getWidth() / 2f, at[1] + trash.getHeight() / 2f);
        // A drop on the trash removes both views and opens no activity.
        assertEquals(before, content.getChildCount());              // dropped on the trash
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
