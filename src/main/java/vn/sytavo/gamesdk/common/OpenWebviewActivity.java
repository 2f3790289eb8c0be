/*
 * Shows a web page in a dialog-sized activity. onCreate inflates the layout, wires the close icon,
 * sizes the window for the current orientation, then reads a title and URL from intent extras and
 * loads the URL with JavaScript enabled. The window is sized again on configuration changes, and
 * the close icon just finishes the activity.
 */
package vn.sytavo.gamesdk.common;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.viewscustom.AppWebViewClient;

public class OpenWebviewActivity extends BaseActivity {
	public static final String BUNDLE_HEADER_NAME = "bundle_header_view_name";
	public static final String BUNDLE_URL_WEB = "bundle_url_web";
	WebView mWebView;
	ImageView imageViewClose;
	TextView textViewTitleHeader;
	
	String mHeaderName = "";
	String mUrlWebview = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps taps outside the window from finishing the activity.
		disableCloseDialog();
			
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vn_sytavo_activity_forgot_password);
		
		initView();

		setupConfiguration();

		// The launching intent must carry extras: BUNDLE_HEADER_NAME supplies the header title and
		// BUNDLE_URL_WEB the page to load.
		mHeaderName = this.getIntent().getExtras().getString(BUNDLE_HEADER_NAME);
		mUrlWebview = this.getIntent().getExtras().getString(BUNDLE_URL_WEB);
		textViewTitleHeader.setText(mHeaderName);
		setupWebView();
		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the window size for the new orientation, since the size set in onCreate matches
		// only the orientation at that time.
		setupConfiguration();
	}
	
	private void initView() {
		textViewTitleHeader = (TextView) findViewById(R.id.text_view_title_header_regular);
		mWebView = (WebView) findViewById(R.id.webview_fotgot_password);
		imageViewClose = (ImageView)findViewById(R.id.image_view_close);
		imageViewClose.setOnClickListener(imageViewCloseClick);
	}
	
	View.OnClickListener imageViewCloseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OpenWebviewActivity.this.finish();
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setWebViewClient(new AppWebViewClient(this));
		mWebView.loadUrl(mUrlWebview);
		mWebView.setPadding(0, 0, 0, 0);
		// An initial scale of 1, combined with overview mode and a wide viewport, opens the page
		// zoomed out to fit its width.
		mWebView.setInitialScale(1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);
		
		mWebView.requestFocus();
	}
	
	private void setupConfiguration() {
		// Landscape uses the landscape width and height dimensions; every other orientation value,
		// undefined included, falls back to the portrait pair.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape), (int) getResources().getDimension(R.dimen.myg_screen_height_landscape));
		}else{
			getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait), (int) getResources().getDimension(R.dimen.myg_screen_height_portrait));

		}

	}
}
