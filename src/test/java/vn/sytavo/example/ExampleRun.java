/*
 * Runs GameActivity from launch to the payment form and checks which activities the game starts:
 * first the login form, then, after play now is tapped, the payment activity. The test only takes
 * started intents from Robolectric and clicks. GameActivity's own callback chain moves the game
 * from one step to the next.
 */
package vn.sytavo.example;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vn.sytavo.Portal;
import vn.sytavo.R;
import vn.sytavo.gamesdk.features.auth.AuthActivity;
import vn.sytavo.gamesdk.features.auth.LoginFragment;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game against the portal stand-in, the player tapping "play now" in the login
 * form: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @After
    public void tearDown() throws Exception {
        Portal.settle();
    }

    @Test
    public void theExampleGameRuns() throws Exception {
        Portal.newGame();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        // The activity is built but not created yet, so the device id can be set before setup runs
        // onCreate, where the SDK starts and login begins; the nanoTime suffix gives each run a
        // new device id.
        final GameActivity game = controller.get();
        shadowOf((TelephonyManager) game.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("example-" + System.nanoTime());
        controller.setup();

        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity on the next
        // line takes it.
        Portal.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent form = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), form.getComponent().getClassName());
        AuthActivity login = Robolectric.buildActivity(AuthActivity.class, form).setup().get();
        Portal.fragmentView(login, LoginFragment.class).findViewById(R.id.button_fast_play).performClick();

        // After play now, GameActivity's play makes its calls, and the next activity started must
        // be the payment form.
        Portal.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(PaymentActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        Portal.settle();
        // Destroying the activity runs its onDestroy, which calls MobileSdkOnDestroy.
        controller.pause().stop().destroy();
    }
}
