/* Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members the SDK calls. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Nobody is signed in to Facebook by default, so a login reports cancel. A run or a test signs a
 * user in with signIn; a login then succeeds with that user. The result is posted to the main
 * thread, after the caller has registered its callback.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken signedIn;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Signs a user in to the stand-in (null signs out). */
    public static void signIn(String userId, String name, String email) {
        signedIn = userId == null ? null : new AccessToken(userId, name, email);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Opens no login screen and ignores the activity and permissions; with Facebook the result
     * comes back through CallbackManager.onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (signedIn == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(signedIn));
                }
            }
        });
    }

    /**
     * Clears nothing here, unlike Facebook's logOut; signedIn is kept, so a later login still
     * succeeds.
     */
    public void logOut() {
    }
}
