/*
 * Drives the SDK's user page end to end under Robolectric. Each test gets a new game activity, a
 * created SDK and a play-now session from setUp, then opens UserActivity from the intent that
 * doShowUserPage starts. It clicks a navigation icon and reads the view of the fragment shown for
 * that tab. Results that come later are checked through Portal.await conditions, callback results
 * through Portal.Got, and the requests the page made through Portal.requests. The tests cover the
 * header and payment menu, the profile form and password change, switching account and logging
 * out, the inbox and support pages, the transaction history and the promoted apps list.
 */
package vn.sytavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.MygWidgetCallback;
import vn.sytavo.gamesdk.callback.ShowWidgetFinished;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.features.auth.AuthActivity;
import vn.sytavo.gamesdk.features.auth.RegisterFragment;
import vn.sytavo.gamesdk.features.cs.CSFragment;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.gamesdk.ui.fragments.InboxFragment;
import vn.sytavo.gamesdk.ui.fragments.ProfileFragment;
import vn.sytavo.gamesdk.ui.fragments.PromoteAppsFragment;
import vn.sytavo.gamesdk.ui.fragments.TransactionFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenu2Fragment;
import vn.sytavo.network.entities.graph.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user page (UserActivity) and its tabs, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * The host activity that every SDK call and started intent goes through; setUp replaces it for
     * each test.
     */
    private Activity game;
    /**
     * The play-now account made in setUp; the header, switch and logout checks compare against its
     * user name, and the web page checks against the token it leads to.
     */
    private UserSession session;

    @Before
    public void setUp() throws Exception {
        game = Portal.newGame();
        assertEquals("success", Portal.create(game));
        session = MobileSdkTest.playNow(game);
        // thePromotedAppsTabOpensAnAppsDownloadPage counts the list rows right after opening the
        // tab, without waiting, so the promoted apps must already be loaded here.
        Portal.await(() -> MYGMobileSdk.getInstance().getListPromoteApps() != null);
    }

    @After
    public void tearDown() throws Exception {
        Portal.settle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call builds its page from its
     * own doShowUserPage intent, which is how the profile test opens the page twice; setup runs
     * the activity through create, start and resume.
     */
    private UserActivity openPage() {
        MobileSdk.getInstance().doShowUserPage(game);
        return Robolectric.buildActivity(UserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks one of the page's navigation icons, then returns the root view of the fragment of the
     * given class that the page now shows.
     */
    private static View tab(UserActivity page, int navIcon, Class<?> fragment) throws Exception {
        page.findViewById(navIcon).performClick();
        Portal.await(() -> true);
        return Portal.fragmentView(page, fragment);
    }

    /**
     * EditText is a TextView, so this also reads edit fields such as the birthday; the view must
     * hold the id and be a TextView, or the cast or lookup fails.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheUserAndBalanceAndThePaymentTabItsMenu() throws Exception {
        // The card is used with this session's token before the page opens, so the header balance
        // has something to show.
        Portal.graph("/billing/UseCard", session.getAccessToken(), "CardSerial=30001234567&CardCode=912345678901&CardType=1&transId=3");
        final UserActivity page = openPage();
        assertEquals(session.getUser(), text(page.getWindow().getDecorView(), R.id.text_view_user_name));
        // The balance is compared exactly, leading space included, and is waited for because it is
        // filled in after the page opens.
        Portal.await(() -> text(page.getWindow().getDecorView(), R.id.text_view_balance).equals(" 100 BIT xu"));
        // The payment area must hold the payment menu fragment once the balance has shown.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_payment) instanceof PaymentMenu2Fragment);
    }

    @Test
    public void theProfileTabShowsAndUpdatesTheProfileAndChangesThePassword() throws Exception {
        // a username/password account, registered in the login form: every re-login sends its saved password
        final Portal.Got auth = new Portal.Got();
        AuthFinished finished = Portal.recordTo(auth);
        // nanoTime modulo 10^9 keeps at most nine digits, for example 12345678901234 gives
        // user678901234, so each run registers a new name.
        final String name = "user" + (System.nanoTime() % 1000000000L);
        // Logging out first makes the doAuth call below start the login form, whose intent the
        // next line takes, instead of reusing the setUp session.
        UserCache.logout();
        MobileSdk.getInstance().doAuth(game, 1, finished);
        AuthActivity form = Robolectric.buildActivity(AuthActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View register = Portal.fragmentView(form, RegisterFragment.class);
        ((EditText) register.findViewById(R.id.edit_text_username)).setText(name);
        ((EditText) register.findViewById(R.id.edit_text_password)).setText("matkhau1");
        ((EditText) register.findViewById(R.id.edit_text_re_password)).setText("matkhau1");
        register.findViewById(R.id.button_register).performClick();
        // The first recorded value is the status of the registration's login.
        assertEquals("success", auth.await()[0]);

        UserActivity page = openPage();
        final View profile = tab(page, R.id.image_view_nav_user, ProfileFragment.class);
        // The account name is filled in later, so it is waited for and not read at once.
        Portal.await(() -> text(profile, R.id.text_view_account_name).equals(name));
        Spinner gender = (Spinner) profile.findViewById(R.id.spinner_gender);
        // The spinner lists Nam at position 0 and Nữ at position 1; the update below shows how a
        // position is sent.
        assertEquals("Nam", gender.getAdapter().getItem(0));
        assertEquals("Nữ", gender.getAdapter().getItem(1));

        ((EditText) profile.findViewById(R.id.edit_text_fullname)).setText("Trần Văn An");
        // Position 1, Nữ, is expected to go out as gender "2" in the request form.
        gender.setSelection(1);
        ((EditText) profile.findViewById(R.id.edit_text_birthday)).setText("5/3/1990");
        profile.findViewById(R.id.button_update_profile).performClick();
        Portal.await(() -> Portal.toast().equals("Update profile success."));
        // Every /user/update request is returned, so the last one is the update just sent, and its
        // form fields are checked.
        List<JsonObject> updates = Portal.requests("/user/update", null);
        JsonObject sent = updates.get(updates.size() - 1).getAsJsonObject("form");
        assertEquals("2", sent.get("gender").getAsString());
        // The typed birthday 5/3/1990 must reach the server zero-padded, as 05/03/1990.
        assertEquals("05/03/1990", sent.get("birthday").getAsString());

        // shown again from /me: the same gender label and birthday text come back
        page = openPage();
        final View again = tab(page, R.id.image_view_nav_user, ProfileFragment.class);
        Portal.await(() -> text(again, R.id.edit_text_birthday).equals("05/03/1990"));
        assertEquals("Nữ", ((Spinner) again.findViewById(R.id.spinner_gender)).getSelectedItem());

        ((EditText) again.findViewById(R.id.edit_text_old_password)).setText("matkhau1");
        ((EditText) again.findViewById(R.id.edit_text_new_password)).setText("12345");
        ((EditText) again.findViewById(R.id.edit_text_re_new_password)).setText("12345");
        again.findViewById(R.id.button_change_password).performClick();
        // 12345 has 5 characters, under the 6 to 16 the message asks for, so the change is
        // refused; the toast is read at once, without waiting.
        assertEquals("Mật khẩu mới phải dài từ 6 đến 16 ký tự", Portal.toast());
        ((EditText) again.findViewById(R.id.edit_text_new_password)).setText("matkhau9");
        ((EditText) again.findViewById(R.id.edit_text_re_new_password)).setText("matkhau9");
        again.findViewById(R.id.button_change_password).performClick();
        // matkhau9 has 8 characters, inside the range, so this change goes through and its toast
        // comes later.
        Portal.await(() -> Portal.toast().equals("Đổi mật khẩu thành công"));

        // the game's next doAuth logs the account in again in the background, with the new password
        auth.value.set(null);
        MobileSdk.getInstance().doAuth(game, 0, finished);
        Object[] relogin = auth.await();
        assertEquals("success", relogin[0]);
        // The second recorded value is the UserSession, and it must belong to the account
        // registered above.
        assertEquals(name, ((UserSession) relogin[1]).getUser());
    }

    @Test
    public void theProfileTabSwitchesAccountAndLogsOut() throws Exception {
        // a second account on this device list: the current one after it
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev2-" + System.nanoTime());
        final UserSession second = MobileSdkTest.playNow(game);
        final Portal.Got widget = new Portal.Got();
        // The widget callback records which event fired and with which session; the show result
        // and the payment outcome are not checked here.
        MobileSdk.getInstance().doShowWidget(game, new MygWidgetCallback() {
            public void onLogout(UserSession deleted) {
                widget.set("logout", deleted);
            }

            public void onSwitchUser(UserSession switched) {
                widget.set("switch", switched);
            }
        }, new ShowWidgetFinished() {
            public void onResult(SdkResult sdkResult) {
            }
        }, MobileSdkTest.paymentFinished(new Portal.Got()), MobileSdkTest.PAYMENT);

        UserActivity page = openPage();
        View profile = tab(page, R.id.image_view_nav_user, ProfileFragment.class);
        profile.findViewById(R.id.button_switch_account).performClick();
        // The switch button opens a list dialog of account names, and the setUp account is at row
        // 0.
        AlertDialog accounts = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = accounts.getListView();
        assertEquals(session.getUser(), names.getAdapter().getItem(0));
        // Choosing row 0 switches to the setUp account: onSwitchUser gets its session and
        // UserCache's current user becomes it.
        shadowOf(names).performItemClick(0);
        Object[] switched = widget.await();
        assertEquals("switch", switched[0]);
        assertEquals(session.getUser(), ((UserSession) switched[1]).getUser());
        assertEquals(session.getUser(), UserCache.getCurrentUser().getUserSession().getUser());

        // Cleared so that the next await returns the logout event and not the switch recorded
        // above.
        widget.value.set(null);
        // Logging out reports the account that is now current, the setUp one after the switch,
        // clears the logged-in state and finishes the user page.
        profile.findViewById(R.id.button_logout).performClick();
        Object[] loggedOut = widget.await();
        assertEquals("logout", loggedOut[0]);
        assertEquals(session.getUser(), ((UserSession) loggedOut[1]).getUser());
        assertFalse(UserCache.isLoggedIn());
        assertTrue(page.isFinishing());
        // The two play-now accounts must differ, or the switch checks above would prove nothing.
        assertFalse(second.getUser().equals(session.getUser()));
    }

    @Test
    public void theInboxAndSupportTabsOpenTheirPagesWithTheToken() throws Exception {
        UserActivity page = openPage();
        // The token is read from the current user after the page opens; each web page must load
        // its address with it as the access_token query parameter.
        String token = UserCache.getCurrentUser().getUserSession().getAccessToken();
        WebView inbox = (WebView) tab(page, R.id.image_view_nav_inbox, InboxFragment.class).findViewById(R.id.web_view);
        assertEquals("https://mobile.gameportal.example/inbox?access_token=" + token, shadowOf(inbox).getLastLoadedUrl());
        // The support page sits under the notice icon and is shown by CSFragment.
        WebView support = (WebView) tab(page, R.id.image_view_nav_notice, CSFragment.class).findViewById(R.id.web_view);
        assertEquals("https://mobile.gameportal.example/support?access_token=" + token, shadowOf(support).getLastLoadedUrl());
    }

    @Test
    public void theTransactionsTabListsTheHistory() throws Exception {
        // Using a card with this session gives it the one history entry checked below.
        Portal.graph("/billing/UseCard", session.getAccessToken(), "CardSerial=40001234567&CardCode=512345678901&CardType=1&transId=4");
        UserActivity page = openPage();
        final ListView list = (ListView) tab(page, R.id.image_view_nav_transaction, TransactionFragment.class).findViewById(R.id.list_view_transaction);
        // The adapter is set later, and once set it must hold exactly that one row.
        Portal.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Nạp thẻ", text(row, R.id.text_view_service_name));
    }

    @Test
    public void thePromotedAppsTabOpensAnAppsDownloadPage() throws Exception {
        UserActivity page = openPage();
        ListView list = (ListView) tab(page, R.id.image_view_nav_promote, PromoteAppsFragment.class).findViewById(R.id.list_view);
        // Read without waiting, because setUp already waited for the promoted apps list.
        assertEquals(1, list.getAdapter().getCount());
        // a row reused for this app, which has no icon, keeps none of the earlier app's
        View row = list.getAdapter().getView(0, null, list);
        android.widget.ImageView icon = (android.widget.ImageView) row.findViewById(R.id.image_view_app_icon);
        // Any drawable set here plays the part of an icon left over from an earlier row.
        icon.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xff2e7d32));
        // Passing row as the convertView makes the adapter bind the same view again, for the app
        // at position 0.
        list.getAdapter().getView(0, row, list);
        assertEquals(null, icon.getDrawable());
        // Clicking the row must start a view intent for the app's store page, which is taken from
        // the page's started activities.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=vn.sytavo.caro", opened.getDataString());
    }
}
