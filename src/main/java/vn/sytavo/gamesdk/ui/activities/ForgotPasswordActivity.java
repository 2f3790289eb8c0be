/*
 * Shows a window-sized screen that loads the server's forgot-password authorization page in a
 * WebView, with a close icon that finishes the activity. onCreate binds the views, sizes the
 * window for the current orientation, sets the header text, and then builds and loads the page
 * URL. onConfigurationChanged re-applies the window size whenever the orientation changes, so the
 * layout keeps the dimensions for that orientation.
 */
package vn.sytavo.gamesdk.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseActivity;
import vn.sytavo.gamesdk.common.viewscustom.AppWebViewClient;
import vn.sytavo.utils.SDKDebug;

public class ForgotPasswordActivity extends BaseActivity {

    TextView textViewTitleHeader;
    ImageView imageViewClose;
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        disableCloseDialog();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vn_sytavo_activity_forgot_password);
        // initView must run before the header text and setupWebView, because both use the fields
        // it assigns and would throw a NullPointerException if it ran later.
        initView();
        setupConfiguration();
        // The header shows the change-password string resource for this screen.
        textViewTitleHeader.setText(getResources().getString(R.string.myg_item_change_password));
        setupWebView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupConfiguration();
    }

    private void initView() {
        textViewTitleHeader = (TextView) findViewById(R.id.text_view_title_header_regular);
        mWebView = (WebView) findViewById(R.id.webview_fotgot_password);
        imageViewClose = (ImageView) findViewById(R.id.image_view_close);
        imageViewClose.setOnClickListener(imageViewCloseClick);
    }


    private void setupWebView() {
        mWebView.setWebViewClient(new AppWebViewClient(this));
        // The URL is the configured endpoint plus /oauth/authorize, the client id, a fixed
        // redirect and action=forgetpassword. The client id is appended as is, without encoding,
        // so it must already be URL-safe.
        String url = MYGMobileSdk.getInstance().getMobileSdkConfig().getEndPoint() + "/oauth/authorize"
                + "?"
                + "client_id="
                + MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId()
                + "&"
                + "redirect_uri=http://cms.sdkhost.example/Login/Authorization&action=forgetpassword";
        SDKDebug.w("url mk: " + url);
        mWebView.loadUrl(url);
        mWebView.setPadding(0, 0, 0, 0);
        // Together with overview mode and a wide viewport, the minimal initial scale lets the page
        // be zoomed out to fit the view's width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.requestFocus();
    }

    /**
     * The window size comes from per-orientation dimension resources, and the int cast truncates
     * fractions: 480.7 px becomes 480.
     */
    private void setupConfiguration() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape),
                    (int) getResources().getDimension(R.dimen.myg_screen_height_landscape));
        } else {
            getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait),
                    (int) getResources().getDimension(R.dimen.myg_screen_height_portrait));
        }
    }

    /************************************************************************************
     *
     * Control events.
     *
     ************************************************************************************/

    View.OnClickListener imageViewCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing only finishes this screen and reports nothing back to the SDK.
            finish();
        }
    };

}
