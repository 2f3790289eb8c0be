/*
 * A WebView client that splits links by scheme. The check is case-sensitive, so an upper-case HTTP
 * scheme takes the intent path.
 */
package vn.sytavo.gamesdk.common.viewscustom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.sytavo.utils.SDKDebug;

/**
 * Keeps http(s) pages in the WebView; other links (tel:, market:, ...) go to the app that handles
 * them.
 */
public class AppWebViewClient extends WebViewClient {

    private final Activity mActivity;

    public AppWebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // false lets the WebView load the page itself.
            return false;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SDKDebug.w("no app for url: " + url);
        }
        // true means the WebView loads nothing, even when no app could open the link.
        return true;
    }
}
