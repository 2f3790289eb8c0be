/*
 * Shows the customer-support web page inside a WebView. onCreateView inflates the layout, finds
 * its views, stretches the wrapper to the host activity's layout height, then reads the CS button
 * from the server config and loads its URL with the current user's access token appended. On a
 * configuration change the fragment rebuilds its layout in place and reloads the page only if that
 * button was read. The host can send back presses through isCanGoBack so they move through page
 * history first, and the WebView cache is cleared when the fragment is destroyed.
 */
package vn.sytavo.gamesdk.features.cs;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.AppWebViewClient;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.network.entities.mobile.TabButton;
import vn.sytavo.utils.SDKDebug;

public class CSFragment extends BaseFragment {

    /**
     * Stays null when reading the server config throws, which is how onConfigurationChanged knows
     * there is no page to reload.
     */
    private TabButton mTabButton;

    private View mView;
    private WebView mWebView;
    private LinearLayout llCsWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.mView = inflater.inflate(R.layout.vn_sytavo_webview, container, false);
        // Force full layout height
        initViews();
        llCsWrapper.setMinimumHeight(UserActivity.getLayoutHeight());

        // Any failure while reading the config chain or building the URL, such as having no
        // current user, is printed, and the fragment still returns its layout with an empty
        // WebView.
        try {
            this.mTabButton = MYGMobileSdk.getInstance().getServerConfig().getButtons().getBtnCs();
            setupWebView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The true argument also deletes cached files on disk, so the cache-first mode set in
        // setupWebView starts from nothing next time.
        mWebView.clearCache(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The root view is emptied and refilled with a fresh inflation, so mView, mWebView and
        // llCsWrapper must be found again by initViews; the old references point at detached
        // views.
        ViewGroup v = (ViewGroup) getView();
        mView = inflater.inflate(R.layout.vn_sytavo_webview, container, false);
        v.removeAllViews();
        v.addView(mView);
        initViews();
        llCsWrapper.setMinimumHeight(UserActivity.getLayoutHeight());
        if (mTabButton != null) // else no page was set up (no config)
            setupWebView();
    }

    /**
     * Must run only after mView is assigned, because both lookups search the current mView.
     */
    private void initViews() {
        mWebView = (WebView) mView.findViewById(R.id.web_view);
        llCsWrapper = (LinearLayout) mView.findViewById(R.id.ll_cs_wapper);
    }

    /**
     * The button URL gets "?access_token=" plus the current session's token appended, while the
     * debug log shows only the base URL without the token.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.setWebViewClient(new AppWebViewClient(getActivity()));

        String URL = mTabButton.getBtnUrl()
                + "?access_token=" + UserCache.getCurrentUser().getUserSession().getAccessToken();
        SDKDebug.w("url: " + mTabButton.getBtnUrl());

        mWebView.loadUrl(URL);
        mWebView.setPadding(0, 0, 0, 0);
        // A scale of 1 combined with overview mode and a wide viewport lets the page zoom out so
        // its full width fits the screen.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Cached responses are used whenever they exist, even if stale, and the network is used
        // only on a cache miss.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.requestFocus();
    }

    /**
     * This is not just a query. When the history index is above 0, it also navigates back one page
     * and returns true. On the first page (index 0) it returns false and does nothing, leaving the
     * back press to the caller.
     */
    public boolean isCanGoBack() {
        boolean isCanGoBack = false;
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        int position = mWebBackForwardList.getCurrentIndex();
        if (position > 0) {
            isCanGoBack = true;
            mWebView.goBack();
        }
        return isCanGoBack;
    }

}
