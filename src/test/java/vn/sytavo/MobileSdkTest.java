package vn.sytavo;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.MYGConnectFinished;
import vn.sytavo.gamesdk.config.MobileSdkConfig;

import static org.junit.Assert.assertEquals;

/**
 * The MobileSdk calls as a game makes them, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSdkTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        Portal.resetSdk();
        Portal.installPlayBilling();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String create() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MobileSdk.getInstance().create(game, new MobileSdkConfig(Portal.CLIENT_ID), new MYGConnectFinished() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }
        });
        Portal.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void createFetchesTheConfigThenReusesItFromPrefs() throws Exception {
        int fetched = Portal.requests("/sdk/listener.ashx", "gettab").size();
        assertEquals("success", create());
        assertEquals(fetched + 1, Portal.requests("/sdk/listener.ashx", "gettab").size());
        assertEquals("https://graph.gameportal.example", MYGMobileSdk.getInstance().getMobileSdkConfig().getEndPoint());
        assertEquals("demo-secret", MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret());

        Portal.resetSdk();
        assertEquals("success", create());
        assertEquals(fetched + 1, Portal.requests("/sdk/listener.ashx", "gettab").size());
        Portal.await(() -> MYGMobileSdk.getListSku().size() == 2);
        assertEquals("goi_1", MYGMobileSdk.getListSku().get(0).getSku());
    }
}
