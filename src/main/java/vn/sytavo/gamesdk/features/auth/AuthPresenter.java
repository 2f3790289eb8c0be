/*
 * Checks login and register input and runs password, Facebook and Google sign-in against
 * GameCenter. On success it stores the session in UserCache and notifies both the SDK's
 * auth-finished listener and the view. One UserCache and one UserOAuth are made in onCreate and
 * shared by all flows. The OAuth flows fill UserOAuth first, and requestRegisterOAuth reuses it,
 * so it has to follow an OAuth login. Every path ends in executeAfterLoginFinish or
 * view.onFailure. onDestroy nulls both objects, and the server callbacks test them so that late
 * answers are ignored.
 */
package vn.sytavo.gamesdk.features.auth;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.entities.UserOAuth;
import vn.sytavo.gamesdk.services.GameCenter;
import vn.sytavo.gamesdk.services.IGameCenter;
import vn.sytavo.helper.UserProfileHelper;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.utils.LoginGoogleOAuth2;
import vn.sytavo.utils.SDKDebug;

public class AuthPresenter implements AuthContract.Presenter {

    private static final String TAG = AuthActivity.class.getSimpleName();
    /**
     * Kept in a field because getUserProfile and the Google logout reuse the instance that fetched
     * the token.
     */
    LoginGoogleOAuth2 loginGoogleOAuth2;
    // Context
    private Activity context;
    // View
    private AuthContract.View view;
    private UserCache userCache;
    private UserOAuth userOAuth;

    public AuthPresenter( @NonNull Activity context, @NonNull AuthContract.View view ) {

        this.context = context;
        this.view = view;
        // Registers itself on the view, then runs onCreate so the shared cache objects exist
        // before any request.
        this.view.setPresenter(this);

        onCreate();
    }

    @Override
    public void onCreate() {
        userCache = new UserCache();
        userOAuth = new UserOAuth();

    }

    @Override
    public void onDestroy() {
        userCache = null;
        userOAuth = null;
    }

    @Override
    public void requestLogin(String username, String password) {


        SDKDebug.w("________________________________ AuthPresenter:requestLogin _________________");

        // Inputs must not be null; isEmpty throws on null. The username is checked first, so when
        // both fields are empty only the username error is shown.
        if (username.isEmpty()) {
            view.onFailure(context.getString(R.string.myg_err_username_empty));
        } else if (password.isEmpty()) {
            view.onFailure(context.getString(R.string.myg_err_password_empty));
        } else {

            GameCenter.getInstance().doLogin(username, password, new IGameCenter.IDoLoginCallback() {
                @Override
                public void onFailure( int code, String message ) {

                        view.onFailure(code + " : " + message);
                }

                @Override
                public void onSuccess( UserSession userSession ) {
                    // A normal login keeps the typed password in the cache. OAuth logins store an
                    // empty one.
                    executeAfterLoginFinish(userSession, UserCache.USER_TYPE_NORMAL, password);
                }
            });

        }


    }

    @Override
    public void requestRegister(String username, String password, String re_password) {
        // check empty form first
        if (TextUtils.isEmpty(username)) {
            view.onFailure(context.getString(R.string.myg_err_username_empty));
        } else if (TextUtils.isEmpty(password)) {
            view.onFailure(context.getString(R.string.myg_err_password_empty));
        } else if (TextUtils.isEmpty(re_password)) {
            view.onFailure(context.getString(R.string.myg_err_re_password_empty));
        } else if (!TextUtils.equals(password, re_password)) {
            view.onFailure(context.getString(R.string.myg_err_re_password_not_same));
        } else {

            // re_password equals password at this point, so either one is the chosen password.
            GameCenter.getInstance().doRegister(username, re_password, new IGameCenter.IDoLoginCallback() {
                @Override
                public void onFailure( int code, String message ) {

                    view.onFailure(code + " : " + message);
                }

                @Override
                public void onSuccess( UserSession userSession ) {
                    executeAfterLoginFinish(userSession, UserCache.USER_TYPE_NORMAL, password);
                }
            });

        }
    }

    @Override
    public void requestLoginGoogle(String email, String full_name, String id) {

        // The app id and secret come from the SDK's server config. The scope asks for OpenID and
        // email.
        loginGoogleOAuth2 = new LoginGoogleOAuth2(context)
                .setGoogleAppId(MYGMobileSdk.getInstance().getServerConfig().getGameConfig().getGoogleAppId())
                .setGoogleAppSecret(MYGMobileSdk.getInstance().getServerConfig().getGameConfig().getGoogleAppSecrets())
                .setScope("openid", "email");

        loginGoogleOAuth2.getAccessToken(new LoginGoogleOAuth2.ILoginGoogleCallback() {
            @Override
            public void onSuccess(String result) {
                // The access token is passed on to fetch the Google profile, which then drives the
                // OAuth login.
                getUserProfile(result);
            }

            @Override
            public void onFailure(String message) {
                view.onFailure(message);
            }
        });


    }

    @Override
    public void requestLoginFacebook(String email, String full_name, String id) {
        // The username is "fb_" plus the part of the email before the first "@", so a local part
        // "abc" gives "fb_abc". With no email, the id is used instead ("fb_" + id), and the email
        // becomes the id followed by "@facebook.com".
        String username;
        if (email.isEmpty()) {
            username = "fb_" + id;
            email = id + "@facebook.com";
        } else {
            String[] parts = email.split("@");
            username = "fb_" + parts[0];
        }

        SDKDebug.w("login fb, username: " + username + ", email: " + email);

        // userOAuth must be non-null here; after onDestroy it is null, which is why the activity
        // checks presenter before calling in.
        userOAuth.setOAuthEmail(email);
        userOAuth.setOAuthType(UserOAuth.TYPE_FACEBOOK);
        userOAuth.setOAuthUsername(username);
        userOAuth.setOAuthUserid(id);
        userOAuth.setOAuthFullName(full_name);

        userCache.setUserOAuth(userOAuth);
        userCache.setUserType(UserOAuth.TYPE_FACEBOOK);

        GameCenter.getInstance().doLoginOAuth(userOAuth, new IGameCenter.IDoLoginCallback() {
            @Override
            public void onFailure(int code, String message) {

                SDKDebug.e(TAG ,"Login OAuth facebook failed, code:" + code + ", message:" + message);

                if (userOAuth == null) return; // the screen was closed meanwhile
                // check error code to know what screen this app continue
                if (code == IBaseCallback.CODE_LOGIN_OAUTH_FAILED) {
                    // CHUA CO TAI KHOAN
                    requestRegisterOAuth(userOAuth.getOAuthUsername());
                } else {
                    // loi khac 4999
                    view.onFailure(code + " : " + message);
                }
            }

            @Override
            public void onSuccess(UserSession userSession) {
                SDKDebug.e(TAG ,"Login OAuth facebook success, UserSession: " + userSession.toString());

                if (userOAuth == null) return; // the screen was closed meanwhile
                executeAfterLoginFinish(userSession, userOAuth.getOAuthType(), "");
            }
        });
    }

    @Override
    public void requestRegisterOAuth( String username ) {
        // Reads whatever userOAuth holds, so a Facebook or Google login must have filled it first.
        // On failure only the server message is shown, without the code.
        GameCenter.getInstance().doRegisterOAuth(username, userOAuth, new IGameCenter.IDoLoginCallback() {
            @Override
            public void onFailure( int code, String message ) {
                view.onFailure(message);
            }

            @Override
            public void onSuccess( UserSession userSession ) {
                if (userOAuth == null) return; // the screen was closed meanwhile
                executeAfterLoginFinish(userSession, userOAuth.getOAuthType(), "");
            }
        });
    }

    private void executeAfterLoginFinish(UserSession userSession, int user_type, String password) {
        // userCache is null only after onDestroy. In that case the answer is dropped and the view
        // is not touched.
        if (userCache == null) return; // the screen was closed before the server answered
        if (userSession == null) {
            view.onFailure("Data from server is incorrect.");
        } else {

            // thêm thông tin người chơi vào cache
            userCache.setUserType(user_type);
            userCache.setPassword(password);
            userCache.setUserSession(userSession);

            // lưu vào cacheUsername
            UserCache.addUser(userCache);

            // loại bỏ cache profile hiện tại
            UserProfileHelper.removeCurrentProfile();

            // The SDK listener is told before view.onSuccess, which finishes the activity.
            if (MYGMobileSdk.getInstance().getOnAuthFinished() != null)
                MYGMobileSdk.getInstance().getOnAuthFinished().onSuccess(userSession);

            view.onSuccess();
        }
    }

    private void getUserProfile( String access_token ) {
        // Reads the profile keys "email", "id" and "name". If any is missing, a JSONException ends
        // the flow with the failure message below.
        loginGoogleOAuth2.getUserProfile(access_token, new LoginGoogleOAuth2.ILoginGoogleCallback() {
            @Override
            public void onSuccess( String result ) {
                SDKDebug.d("user profile: " + result);
                if (userOAuth == null) return; // the screen was closed meanwhile

                try {
                    JSONObject jso = new JSONObject(result);

                    String email = jso.getString("email");
                    String id = jso.getString("id");
                    String full_name = jso.getString("name");

                    String username;
                    // Same rule as Facebook but with the prefix "gg_". With an empty email, the
                    // email itself is left empty.
                    if (email.isEmpty()) {
                        username = "gg_" + id;
                    } else {
                        String[] parts = email.split("@");
                        username = "gg_" + parts[0];
                    }

                    SDKDebug.w("login gg, username: " + username + ", email: " + email);

                    userOAuth.setOAuthEmail(email);
                    userOAuth.setOAuthType(UserOAuth.TYPE_GOOGLE);
                    userOAuth.setOAuthUsername(username);
                    userOAuth.setOAuthUserid(id);
                    userOAuth.setOAuthFullName(full_name);

                    userCache.setUserOAuth(userOAuth);
                    userCache.setUserType(UserOAuth.TYPE_GOOGLE);

                    GameCenter.getInstance().doLoginOAuth(userOAuth, new IGameCenter.IDoLoginCallback() {
                        @Override
                        public void onFailure( int code, String message ) {

                            if (userOAuth == null) return; // the screen was closed meanwhile
                            // check error code to know what screen this app continue
                            if (code == IBaseCallback.CODE_LOGIN_OAUTH_FAILED) {
                                // CHUA CO TAI KHOAN
                                requestRegisterOAuth(userOAuth.getOAuthUsername());
                            } else {
                                view.onFailure(code + " : " + message);
                            }
                        }

                        @Override
                        public void onSuccess( UserSession userSession ) {
                            if (userOAuth != null) // else the screen was closed meanwhile
                                executeAfterLoginFinish(userSession, userOAuth.getOAuthType(), "");

                            // logout google
                            loginGoogleOAuth2.doLogoutGoogle(access_token, null);
                        }
                    });

                } catch (JSONException e) {
                    SDKDebug.e("Google User profile FAILED: " + Log.getStackTraceString(e));
                    view.onFailure("Lấy thông tin thất bại. Đăng nhập bằng facebook, hoặc tài khoản myG.");
                }


            }

            @Override
            public void onFailure( String message ) {
                SDKDebug.d("Profile Failed: " + message);
                view.onFailure("Get Info Failed: " + message);
            }
        });
    }


}
