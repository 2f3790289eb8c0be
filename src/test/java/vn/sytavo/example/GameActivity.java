/*
 * Each step runs from the previous step's success callback: create's onSuccess calls logIn, and
 * doAuth's onSuccess calls play. A failure or cancel at any step is only printed, and the chain
 * stops there. play makes its three calls one after another without waiting on any of their
 * results. The widget and the payment form share one PaymentFinished and the one payment field.
 */
package vn.sytavo.example;

import android.app.Activity;
import android.os.Bundle;

import vn.sytavo.MobileSdk;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.callback.MYGConnectFinished;
import vn.sytavo.gamesdk.callback.MygWidgetCallback;
import vn.sytavo.gamesdk.callback.PaymentFinished;
import vn.sytavo.gamesdk.callback.ShowWidgetFinished;
import vn.sytavo.gamesdk.config.MobileSdkConfig;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.result.ActiveCardResult;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.BalanceData;
import vn.sytavo.network.entities.graph.PaymentData;
import vn.sytavo.network.entities.graph.UserSession;

/**
 * The example game: only the host's part. It starts the SDK, asks the player to log in, then shows
 * the widget, reads the balance and opens the payment form; each call's result is printed.
 */
public class GameActivity extends Activity {

    private final MobileSdk sdk = MobileSdk.getInstance();
    /**
     * Built once per activity and handed unchanged to both the widget and the payment form.
     */
    private final InputPaymentData payment = new InputPaymentData("s1", "Máy chủ 1", "goi_1", "r1", "Hiệp Sĩ", "", false);

    /**
     * Used by every callback to write one stdout line per result, tagged [example].
     */
    static void print(String call, Object result) {
        System.out.println("[example] " + call + " -> " + result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onSuccess goes on to logIn; after onFailure the example does nothing more.
        sdk.create(this, new MobileSdkConfig("sytavo-demo"), new MYGConnectFinished() {
            public void onSuccess() {
                print("create", "success");
                logIn();
            }

            public void onFailure() {
                print("create", "failure");
            }
        });
    }

    private void logIn() {
        // In ExampleRun, with a new device id, this call starts the login form, and play runs only
        // after onSuccess.
        sdk.doAuth(this, 0, new AuthFinished() {
            public void onSuccess(UserSession userSession) {
                print("doAuth", "logged in as " + userSession.getUser());
                play();
            }

            public void onFailure(SdkResult sdkResult) {
                print("doAuth", sdkResult);
            }

            public void onCancel() {
                print("doAuth", "cancelled");
            }
        });
    }

    /**
     * The widget, the balance request and the payment form are started in turn. None waits on the
     * others, so their results may print in any order.
     */
    private void play() {
        // One listener for every payment outcome, whether it comes from the widget or from the
        // payment form.
        PaymentFinished paymentFinished = new PaymentFinished() {
            public void onBuyBitxuSuccess(PaymentData data) {
                print("payment", "paid " + data.getMoney() + " BIT xu");
            }

            public void onInAppPurchaseSuccess(PaymentData data) {
                print("payment", "paid in app " + data.getTransId());
            }

            public void onActiveCardSuccess(ActiveCardResult result) {
                print("payment", "card " + result.getMoney());
            }

            public void onClose() {
                print("payment", "closed");
            }

            public void onFailure(SdkResult sdkResult) {
                print("payment", sdkResult);
            }
        };
        sdk.doShowWidget(this, new MygWidgetCallback() {
            public void onLogout(UserSession userSessionDeleted) {
                print("widget", "logged out " + userSessionDeleted.getUser());
            }

            public void onSwitchUser(UserSession userSessionSwitch) {
                print("widget", "switched to " + userSessionSwitch.getUser());
            }
        }, new ShowWidgetFinished() {
            public void onResult(SdkResult sdkResult) {
                print("doShowWidget", sdkResult.getStatus() + " " + sdkResult.getMessage());
            }
        }, paymentFinished, payment);
        sdk.doGetBalance(new BalanceFinished() {
            public void onSuccess(BalanceData balanceData) {
                print("doGetBalance", balanceData.getTotalGameBalance() + " BIT xu");
            }

            public void onFailure(SdkResult sdkResult) {
                print("doGetBalance", sdkResult);
            }
        });
        sdk.doShowPaymentForm(this, paymentFinished, payment);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told of the shutdown before the activity's own onDestroy runs.
        sdk.MobileSdkOnDestroy();
        print("MobileSdkOnDestroy", "quit log sent");
        super.onDestroy();
    }
}
