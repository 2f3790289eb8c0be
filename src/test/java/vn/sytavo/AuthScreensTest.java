/*
 * Drives the login form through its buttons under Robolectric and checks what the game's
 * AuthFinished callback receives and what UserCache holds afterwards. Each test opens the form
 * with openForm, which asks MobileSdk.doAuth to start AuthActivity and then builds that started
 * intent into a live activity. The one shared Portal.Got recorder collects every callback result,
 * and signedIn waits on it. Between steps a test clears the recorder and logs out, so each await
 * sees only the next result. setUp requires Portal.create to report success, so every test starts
 * with a configured SDK.
 */
package vn.sytavo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.common.OpenWebviewActivity;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.features.auth.AuthActivity;
import vn.sytavo.gamesdk.features.auth.LoginFragment;
import vn.sytavo.gamesdk.features.auth.RegisterFragment;
import vn.sytavo.helper.URLHelper;
import vn.sytavo.network.entities.graph.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login form (AuthActivity) from its buttons, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {

    private Activity game;
    /**
     * Controller for the form opened last; closeBeforeTheAnswer uses it to close that form and
     * then destroy it.
     */
    private org.robolectric.android.controller.ActivityController<AuthActivity> formController;
    private final Portal.Got auth = new Portal.Got();
    /**
     * The same callback goes to doAuth on every openForm, so the one recorder sees every result
     * across a whole test.
     */
    private final AuthFinished finished = Portal.recordTo(auth);

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        Portal.settle();
    }

    @Before
    public void setUp() throws Exception {
        game = Portal.newGame();
        assertEquals("success", Portal.create(game));
    }

    /**
     * The mode is passed straight to doAuth: the tests use 0 to land on LoginFragment and 1 to
     * land on RegisterFragment. getNextStartedActivity takes the intent doAuth started from the
     * game. setup drives the activity through create, start and resume so that its fragments have
     * views to click.
     */
    private AuthActivity openForm(int mode) {
        MobileSdk.getInstance().doAuth(game, mode, finished);
        formController = Robolectric.buildActivity(AuthActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        return formController.get();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Waits for the callback and requires success. It then waits until the form is finishing and
     * checks that the token the game received is the one UserCache now holds for the current user.
     * The session is returned for further checks.
     */
    private UserSession signedIn(AuthActivity form) throws Exception {
        Object[] result = auth.await();
        assertEquals("success", result[0]);
        Portal.await(form::isFinishing);
        UserSession session = (UserSession) result[1];
        assertEquals(session.getAccessToken(), UserCache.getCurrentUser().getUserSession().getAccessToken());
        return session;
    }

    @Test
    public void registerThenLogInWithUsernameAndPassword() throws Exception {
        // A fresh name on each run, so registration never meets an account from an earlier run.
        // For example, a nanoTime of 12345678901234 keeps its last nine digits and gives
        // user678901234.
        String name = "user" + (System.nanoTime() % 1000000000L);
        AuthActivity form = openForm(1);
        View register = Portal.fragmentView(form, RegisterFragment.class);
        type(register, R.id.edit_text_username, name);
        type(register, R.id.edit_text_password, "matkhau1");
        // Passwords that do not match must stop at a toast; the second click, with matching
        // passwords, then registers.
        type(register, R.id.edit_text_re_password, "matkhau2");
        register.findViewById(R.id.button_register).performClick();
        assertEquals(form.getString(R.string.myg_err_re_password_not_same), Portal.toast());
        type(register, R.id.edit_text_re_password, "matkhau1");
        register.findViewById(R.id.button_register).performClick();
        assertEquals(name, signedIn(form).getUser());

        // Clears the first result so the next await waits for the login's own answer.
        auth.value.set(null);
        UserCache.logout();
        form = openForm(0);
        View login = Portal.fragmentView(form, LoginFragment.class);
        // An empty username is caught by the form and reported with its own toast.
        type(login, R.id.edit_text_username, "");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(form.getString(R.string.myg_err_username_empty), Portal.toast());
        type(login, R.id.edit_text_username, name);
        type(login, R.id.edit_text_password, "sai-mat-khau");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password goes to the server, so the test waits for its message in a toast rather
        // than asserting at once.
        Portal.await(() -> Portal.toast().contains("Sai tên đăng nhập hoặc mật khẩu"));
        type(login, R.id.edit_text_password, "matkhau1");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(name, signedIn(form).getUser());
        // A username and password login leaves user type 0.
        assertEquals(0, UserCache.getCurrentUser().getUserType());

        auth.value.set(null);                  // closed before the portal answers: nobody logs in
        UserCache.logout();
        // Each pass opens a new form, clicks login and closes the form before any answer, first
        // with the wrong password and then with the right one.
        for (String password : new String[]{"sai-mat-khau", "matkhau1"}) {
            login = Portal.fragmentView(openForm(0), LoginFragment.class);
            type(login, R.id.edit_text_username, name);
            type(login, R.id.edit_text_password, password);
            login.findViewById(R.id.button_login).performClick();
            closeBeforeTheAnswer();
        }
        assertEquals("cancel", auth.value.get()[0]);
        // Even the right password logs nobody in, because its answer arrives after the form is
        // gone.
        assertEquals(null, UserCache.getCurrentUser());
    }

    @Test
    public void facebookLoginRegistersAnUnknownAccountThenLogsItIn() throws Exception {
        // A fresh id makes the account unknown, so the first sign-in must create it.
        String id = String.valueOf(System.nanoTime());
        LoginManager.signIn(id, "Người Chơi FB", "fb" + id + "@example.com");
        try {
            AuthActivity form = openForm(0);
            Portal.fragmentView(form, LoginFragment.class).findViewById(R.id.button_login_facebook).performClick();
            assertEquals("fb_fb" + id, signedIn(form).getUser());
            List<JsonObject> created = Portal.requests("/authentication/createaccountoauth", null);
            // The last createaccountoauth form must carry OauthType 1.
            assertEquals("1", created.get(created.size() - 1).getAsJsonObject("form").get("OauthType").getAsString());

            auth.value.set(null);
            UserCache.logout();
            // Records how many accounts exist so far. The second sign-in, from the register
            // screen, must then log in without creating another account.
            int registered = created.size();
            form = openForm(1);
            Portal.fragmentView(form, RegisterFragment.class).findViewById(R.id.button_register_facebook).performClick();
            assertEquals("fb_fb" + id, signedIn(form).getUser());
            assertEquals(registered, Portal.requests("/authentication/createaccountoauth", null).size());
        } finally {
            // Signs the Facebook login out again even when an assertion fails, so later tests
            // start with no signed-in user.
            LoginManager.signIn(null, null, null);
        }
    }

    @Test
    public void googleLoginGoesThroughTheConsentPageAndRegistersTheUser() throws Exception {
        AuthActivity form = openForm(0);
        Portal.fragmentView(form, LoginFragment.class).findViewById(R.id.button_login_google).performClick();
        // The consent page is shown in a WebView inside the latest dialog, and findWebView walks
        // the dialog's view tree to reach it.
        WebView consent = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String page = shadowOf(consent).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://accounts.google.com/o/oauth2/v2/auth?"));
        // the browser follows the consent page to its redirect
        HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read. That header
        // is then handed to the dialog's WebViewClient, as the WebView would see the navigation.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        shadowOf(consent).getWebViewClient().shouldOverrideUrlLoading(consent, conn.getHeaderField("Location"));

        assertEquals("gg_nguoichoi.gg", signedIn(form).getUser());
        // A Google sign-in leaves user type 2.
        assertEquals(2, UserCache.getCurrentUser().getUserType());
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first WebView found. It returns null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void playNowLogsTheDeviceAccountIn() throws Exception {
        AuthActivity form = openForm(0);
        Portal.fragmentView(form, LoginFragment.class).findViewById(R.id.button_fast_play).performClick();
        signedIn(form);
        // Play now logs in with user type 6, the same type the autologin test expects for the
        // device account.
        assertEquals(6, UserCache.getCurrentUser().getUserType());
    }

    @Test
    public void forgotPasswordOpensThePortalsPage() {
        AuthActivity form = openForm(0);
        Portal.fragmentView(form, LoginFragment.class).findViewById(R.id.textview_forgot_password).performClick();
        // The forgot-password link starts OpenWebviewActivity from the form, not from the game.
        Intent page = shadowOf(form).getNextStartedActivity();
        assertEquals(OpenWebviewActivity.class.getName(), page.getComponent().getClassName());
        OpenWebviewActivity web = Robolectric.buildActivity(OpenWebviewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview_fotgot_password);
        // Building the started intent shows that its WebView loads URLHelper.urlChangePassword,
        // whose query must begin with Portal.CLIENT_ID.
        assertEquals(URLHelper.urlChangePassword(), shadowOf(view).getLastLoadedUrl());
        assertTrue(URLHelper.urlChangePassword().startsWith("https://graph.gameportal.example/oauth/authorize?client_id=" + Portal.CLIENT_ID));
    }

    @Test
    public void closingTheFormCancels() throws Exception {
        AuthActivity form = openForm(0);
        form.findViewById(R.id.image_view_close).performClick();
        // Closing ends with cancel and finishes the form. The game's callback stays registered
        // with MYGMobileSdk afterwards.
        assertEquals("cancel", auth.await()[0]);
        assertTrue(form.isFinishing());
        assertEquals(MYGMobileSdk.getInstance().getOnAuthFinished(), finished);
    }

    /** The form is closed and gone while its request is still out; the late answer is dropped. */
    private void closeBeforeTheAnswer() throws Exception {
        // Clicks close first so the form reports cancel. It then drives the activity to destroyed,
        // and only after that calls Portal.settle, so any answer still out arrives after the form
        // is gone.
        formController.get().findViewById(R.id.image_view_close).performClick();
        formController.pause().stop().destroy();
        Portal.settle();
    }

    @Test
    public void closingTheFormWhileARequestIsOutCancelsAndDropsTheAnswer() throws Exception {
        // A fresh id, so the Facebook account is unknown, as in the Facebook login test.
        String id = String.valueOf(System.nanoTime());
        LoginManager.signIn(id, "Người Chơi FB", "fb" + id + "@example.com");
        try {
            Portal.fragmentView(openForm(0), LoginFragment.class).findViewById(R.id.button_login_facebook).performClick();
            closeBeforeTheAnswer();                              // before Facebook's "me" answer
            Portal.fragmentView(openForm(0), LoginFragment.class).findViewById(R.id.button_login_facebook).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();  // Facebook answers, the portal is asked
            closeBeforeTheAnswer();                              // before the portal's answer
        } finally {
            LoginManager.signIn(null, null, null);
        }

        // Play now closed before its answer still leaves the device account logged in, unlike the
        // other logins.
        Portal.fragmentView(openForm(0), LoginFragment.class).findViewById(R.id.button_fast_play).performClick();
        closeBeforeTheAnswer();
        assertTrue(UserCache.isLoggedIn());                      // play now keeps the device account
        UserCache.logout();
        Portal.fragmentView(openForm(1), RegisterFragment.class).findViewById(R.id.button_fast_play).performClick();
        closeBeforeTheAnswer();
        assertTrue(UserCache.isLoggedIn());
    }
}
