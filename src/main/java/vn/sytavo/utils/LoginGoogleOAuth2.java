package vn.sytavo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Google sign-in by OAuth2's code flow: the consent page in a WebView, the code taken from the
 * redirect and exchanged with the app id and secret for an access token; then the user's info and
 * the token's revoke. Callbacks run on the main thread.
 */
public class LoginGoogleOAuth2 {

    public static final String AUTH_URL = "https://accounts.google.com/o/oauth2/v2/auth";
    public static final String TOKEN_URL = "https://www.googleapis.com/oauth2/v4/token";
    public static final String USER_INFO_URL = "https://www.googleapis.com/oauth2/v2/userinfo";
    public static final String REVOKE_URL = "https://accounts.google.com/o/oauth2/revoke";
    public static final String REDIRECT_URI = "http://localhost";

    public interface ILoginGoogleCallback {
        void onSuccess(String result);

        void onFailure(String message);
    }

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mGoogleAppId = "";
    private String mGoogleAppSecret = "";
    private String mScope = "";

    public LoginGoogleOAuth2(Activity activity) {
        mActivity = activity;
    }

    public LoginGoogleOAuth2 setGoogleAppId(String googleAppId) {
        mGoogleAppId = googleAppId;
        return this;
    }

    public LoginGoogleOAuth2 setGoogleAppSecret(String googleAppSecret) {
        mGoogleAppSecret = googleAppSecret;
        return this;
    }

    public LoginGoogleOAuth2 setScope(String... scopes) {
        mScope = TextUtils.join(" ", scopes);
        return this;
    }

    /**
     * Opens the consent page; the redirect's code is exchanged for the access token, which the
     * callback gets. Closing the page or a refusal gives onFailure.
     */
    public void getAccessToken(final ILoginGoogleCallback callback) {
        final Dialog dialog = new Dialog(mActivity);
        final WebView webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                dialog.dismiss();
                Uri uri = Uri.parse(url);
                final String code = uri.getQueryParameter("code");
                if (code == null) {
                    callback.onFailure("Google sign-in failed: " + uri.getQueryParameter("error"));
                    return true;
                }
                request(TOKEN_URL, "code=" + encode(code) + "&client_id=" + encode(mGoogleAppId)
                        + "&client_secret=" + encode(mGoogleAppSecret) + "&redirect_uri=" + encode(REDIRECT_URI)
                        + "&grant_type=authorization_code", new ILoginGoogleCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            callback.onSuccess(new JSONObject(result).getString("access_token"));
                        } catch (Exception e) {
                            callback.onFailure("Google token failed: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
                return true;
            }
        });
        webView.loadUrl(AUTH_URL + "?response_type=code&client_id=" + encode(mGoogleAppId)
                + "&redirect_uri=" + encode(REDIRECT_URI) + "&scope=" + encode(mScope));
        dialog.setContentView(webView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.onFailure("Google sign-in cancelled");
            }
        });
        dialog.show();
    }

    /**
     * The user-info JSON (id, email, name) of the token's user.
     */
    public void getUserProfile(String accessToken, ILoginGoogleCallback callback) {
        request(USER_INFO_URL + "?access_token=" + encode(accessToken), null, callback);
    }

    /**
     * Revokes the token; the callback may be null.
     */
    public void doLogoutGoogle(String accessToken, ILoginGoogleCallback callback) {
        request(REVOKE_URL + "?token=" + encode(accessToken), null, callback);
    }

    /**
     * GET, or a form POST when form is given, on a thread of its own; 2xx replies are a success.
     */
    private void request(final String url, final String form, final ILoginGoogleCallback callback) {
        new Thread() {
            @Override
            public void run() {
                String result;
                boolean success;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (form != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(form.getBytes("UTF-8"));
                        }
                    }
                    int status = conn.getResponseCode();
                    success = status / 100 == 2;
                    result = read(success ? conn.getInputStream() : conn.getErrorStream());
                    if (!success) {
                        result = "HTTP " + status + ": " + result;
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    success = false;
                    result = String.valueOf(e.getMessage());
                }
                final boolean ok = success;
                final String text = result;
                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onSuccess(text);
                            } else {
                                callback.onFailure(text);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }
}
