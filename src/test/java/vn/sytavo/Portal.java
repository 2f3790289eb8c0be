package vn.sytavo;

import android.content.ComponentName;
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

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.services.GameCenter;
import vn.sytavo.gamesdk.services.GameServices;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: what the portal stand-in was sent, waiting for asynchronous results on the main
 * looper, and a fresh SDK for each test (its singletons outlive Robolectric's application).
 */
public final class Portal {

    public static final String CLIENT_ID = "sytavo-demo";

    /** Google Play's billing service (its stand-in) answers the app's bind, as on a device. */
    public static void installPlayBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(bind));
    }

    public static void resetSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{MYGMobileSdk.class, GameServices.class, GameCenter.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The requests the stand-in got on a path (and, for the mobile server, with that m). */
    public static List<JsonObject> requests(String path, String m) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        try (InputStream in = new URL("https://mobile.gameportal.example/_requests").openStream()) {
            JsonArray all = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonArray();
            for (JsonElement e : all) {
                JsonObject r = e.getAsJsonObject();
                JsonObject form = r.getAsJsonObject("form");
                if (r.get("path").getAsString().equals(path) && (m == null || (form.has("m") && form.get("m").getAsString().equals(m)))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** A graph-server call made straight to the stand-in (a test's own setup, such as a top-up). */
    public static JsonObject graph(String path, String accessToken, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://graph.gameportal.example" + path + "?access_token=" + accessToken).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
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
