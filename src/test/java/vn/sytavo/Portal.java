/*
 * Gives the tests a fresh SDK per test, because its singletons outlive Robolectric's application.
 * It also provides recorders for callback results and loops that pump the main looper until
 * asynchronous work is done. The last part is HTTP access to the portal server process, both to
 * read back what the SDK sent and to make the tests' own setup calls. await and settle are the two
 * waiting loops, both capped at 20 seconds: await fails on timeout, while settle returns quietly.
 * resetSdk must run before MobileSdk.create, which newGame guarantees.
 */
package vn.sytavo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.MYGConnectFinished;
import vn.sytavo.gamesdk.config.MobileSdkConfig;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameCenter;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.rest.APIClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: what the portal stand-in was sent, waiting for asynchronous results on the main
 * looper, and a fresh SDK for each test (its singletons outlive Robolectric's application).
 */
public final class Portal {

    /**
     * The client id that create passes in MobileSdkConfig.
     */
    public static final String CLIENT_ID = "sytavo-demo";

    /** What a callback reported: its method's name and argument. */
    public static class Got {
        /**
         * An AtomicReference so the test thread reads what main-looper callbacks wrote. Later set
         * calls replace earlier ones.
         */
        public final AtomicReference<Object[]> value = new AtomicReference<>();

        public void set(String what, Object arg) {
            value.set(new Object[]{what, arg});
        }

        public Object[] await() throws Exception {
            // Blocks until the first report arrives, failing after await's 20-second limit.
            Portal.await(() -> value.get() != null);
            return value.get();
        }
    }

    /** An AuthFinished that records what it was told. */
    public static AuthFinished recordTo(final Got got) {
        // Each outcome is stored under its own name: "success" with the session, "failure" with
        // the SdkResult, and "cancel" with null.
        return new AuthFinished() {
            public void onSuccess(UserSession userSession) {
                got.set("success", userSession);
            }

            public void onFailure(SdkResult sdkResult) {
                got.set("failure", sdkResult);
            }

            public void onCancel() {
                got.set("cancel", null);
            }
        };
    }

    /**
     * A fresh SDK, Play billing, and a game activity on a device of its own (so that its device
     * account starts unknown to the portal).
     */
    public static Activity newGame() throws Exception {
        // resetSdk runs first so nothing from the previous test survives. The billing binding is
        // installed before the activity exists, so the SDK's bind resolves.
        resetSdk();
        installPlayBilling();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime makes the device id differ on every call, so the portal sees a new device
        // account each time. ANDROID_ID stays fixed.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-" + System.nanoTime());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        return game;
    }

    /** The text of the SDK's latest toast ("" when none was shown). */
    public static String toast() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Scans the shown dialogs from newest to oldest, because the SDK's toast is a dialog
        // holding textView_Toast_Message. The most recent one wins, and "" is returned when none
        // was shown.
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.view.View text = shown.get(i).findViewById(vn.sytavo.R.id.textView_Toast_Message);
            if (text != null) {
                return ((android.widget.TextView) text).getText().toString();
            }
        }
        return "";
    }

    /** Lets the SDK's requests in flight answer before a test ends. */
    public static void settle() throws Exception {
        // Unlike await, this returns silently when 20 seconds pass with calls still busy.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int busy = 0;
            // Reads both Retrofit clients by reflection. A client not yet built is null and counts
            // as idle.
            for (String name : new String[]{"retrofitMobile", "retrofitGraph"}) {
                Field f = APIClient.class.getDeclaredField(name);
                f.setAccessible(true);
                retrofit2.Retrofit retrofit = (retrofit2.Retrofit) f.get(null);
                if (retrofit != null) {
                    okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
                    // Both running and queued calls on each OkHttp dispatcher count as busy.
                    busy += dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
                }
            }
            if (busy == 0) {
                // After the last call ends, sleeps 50 ms and idles the looper once more, so
                // callbacks posted just as the calls finished are delivered.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The view of the first fragment of that type in the activity. */
    public static android.view.View fragmentView(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        // Returns the first match in fragment-manager order. Its view can be null if it has not
        // been created yet.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** MobileSdk.create as a game calls it; "success" or "failure". */
    public static String create(Activity game) throws Exception {
        final Got got = new Got();
        // Blocks until the connect callback fires and returns its name, "success" or "failure".
        MobileSdk.getInstance().create(game, new MobileSdkConfig(CLIENT_ID), new MYGConnectFinished() {
            @Override
            public void onSuccess() {
                got.set("success", null);
            }

            @Override
            public void onFailure() {
                got.set("failure", null);
            }
        });
        return (String) got.await()[0];
    }

    /** Google Play's billing service (its stand-in) answers the app's bind, as on a device. */
    public static void installPlayBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Maps the billing bind intent to the service's component and the binder from its onBind,
        // so the app's bindService connects as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(bind));
    }

    public static void resetSdk() throws Exception {
        // Retrofit answers on the main thread, as on a device: it tells Android by the VM's name
        // when it first loads (OkHttp, loaded later, still sees the JVM and its TLS).
        String vm = System.getProperty("java.vm.name");
        // Class.forName with initialize true runs retrofit2.Platform's static setup while the VM
        // name reads Dalvik, so it picks Android and its main-thread callbacks. Static setup runs
        // once per JVM, so only the first call has this effect. The finally block restores the
        // name even if loading fails.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Portal.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // Clears mInstance on the three singletons so their next getInstance builds new objects.
        for (Class<?> c : new Class<?>[]{MYGMobileSdk.class, GameServices.class, GameCenter.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The requests the stand-in got on a path (and, for the mobile server, with that m). */
    public static List<JsonObject> requests(String path, String m) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        // Fetches the whole request log on every call. The "\\A" delimiter makes Scanner return
        // the entire body as one token.
        try (InputStream in = new URL("https://mobile.gameportal.example/_requests").openStream()) {
            JsonArray all = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonArray();
            for (JsonElement e : all) {
                JsonObject r = e.getAsJsonObject();
                JsonObject form = r.getAsJsonObject("form");
                // When m is given, requests without an m form field are skipped.
                if (r.get("path").getAsString().equals(path) && (m == null || (form.has("m") && form.get("m").getAsString().equals(m)))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** A graph-server call made straight to the stand-in (a test's own setup, such as a top-up). */
    public static JsonObject graph(String path, String accessToken, String form) throws Exception {
        // The token goes in the query string and the body is sent exactly as given, so callers
        // pass an already encoded form.
        HttpURLConnection conn = (HttpURLConnection) new URL("https://graph.gameportal.example" + path + "?access_token=" + accessToken).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here, so a failed call ends the test with an
        // IOException.
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so work posted before the call runs first.
            // Polls every 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    private Portal() {
    }
}
