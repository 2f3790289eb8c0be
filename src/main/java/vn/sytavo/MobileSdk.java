/*
 * Gives the game one shared entry point that adds no logic of its own: each public method passes
 * its arguments unchanged to the matching method on MYGMobileSdk.getInstance(), and results come
 * back only through the supplied callbacks. The wrapper holds no state beyond its own singleton.
 */
package vn.sytavo;

import android.app.Activity;

import java.util.Map;

import vn.sytavo.gamesdk.MYGMobileSdk;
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
import vn.sytavo.gamesdk.entities.InputPaymentData;

public class MobileSdk {
    /**
     * Stays null until the first getInstance call creates the one shared wrapper.
     */
    static private MobileSdk defaultInstance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    static public MobileSdk getInstance(){
        if (defaultInstance == null){
            synchronized (MobileSdk.class){
                if (defaultInstance == null){
                    defaultInstance = new MobileSdk();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The connection result reaches the caller only through connectFinished, so nothing is
     * returned here.
     */
    public void create(Activity activity, MobileSdkConfig gameConfig, MYGConnectFinished connectFinished){
        MYGMobileSdk.getInstance().create(activity,gameConfig,connectFinished);
    }

    /**
     * The name differs from its target: this forwards to MYGSDKDestroy.
     */
    public void MobileSdkOnDestroy(){
        MYGMobileSdk.getInstance().MYGSDKDestroy();
    }

    public void setDebugEnable ( boolean state ){MYGMobileSdk.getInstance().setDebugEnable(state);}

    /**
     * mode is passed through unchecked; IMYGMobileSdk documents 1 for facebook, 2 for email/phone
     * and 3 for both.
     */
    public void doAuth(Activity activity, int mode, AuthFinished finished){
        MYGMobileSdk.getInstance().doAuth(activity,mode,finished);
    }

    /**
     * The name differs from its target: this maps to doFastLogin.
     */
    public void doAutoLogin(Activity activity, FastLoginFinished finished){
        MYGMobileSdk.getInstance().doFastLogin(activity,finished);
    }

    public void doLogout(LogoutFinished finished){
        MYGMobileSdk.getInstance().doLogout(finished);
    }

    /**
     * All five arguments are forwarded in the same order, including the payment callback and
     * payment input.
     */
    public void doShowWidget(Activity activity, MygWidgetCallback event, ShowWidgetFinished finished, PaymentFinished paymentFinished, InputPaymentData dataInput){
        MYGMobileSdk.getInstance().doShowWidget(activity,event,finished,paymentFinished,dataInput);
    }

    public void doShowUserPage(Activity activity){
        MYGMobileSdk.getInstance().doShowUserPage(activity);
    }

    public void doHideWidget(){
        MYGMobileSdk.getInstance().doHideWidget();
    }

    /**
     * The params map is handed over as the same reference, without validation.
     */
    public void doBuyItem(Map<String, String> params, BuyItemFinished finished, InputPaymentData dataInput){
        MYGMobileSdk.getInstance().doBuyItem(params,finished,dataInput);

    }

    public void doGetBalance(BalanceFinished finished) {
        MYGMobileSdk.getInstance().doGetBalance(finished);
    }

    public void doGetProfile(ProfileFinished finished) {
        MYGMobileSdk.getInstance().doGetProfile(finished);
    }

    public void doGetTransactionHistory(TransactionFinished finished) {
        MYGMobileSdk.getInstance().doGetTransactionHistory(finished);
    }

    /**
     * category and action are forwarded as given, with no range or null check.
     */
    public void doSendMygLog(Activity activity, int category, String action) {
        MYGMobileSdk.getInstance().doSendMygLog(activity,category,action);
    }

    public void doShowPaymentForm(Activity activity, PaymentFinished finished, InputPaymentData dataInput){
        MYGMobileSdk.getInstance().doShowPaymentForm(activity,finished,dataInput);
    }
}
