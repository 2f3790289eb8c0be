/*
 * Shows the inbox web page in a WebView inflated from a shared web view layout. onCreateView
 * inflates the view and binds the WebView. It then reads the inbox button from the SDK server
 * config and loads that button's URL with the current user's access token appended as a query
 * parameter. Any exception thrown while reading the config or loading the page is printed, and the
 * view is still returned with a blank WebView.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.AppWebViewClient;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.network.entities.mobile.TabButton;

public class InboxFragment extends BaseFragment {
	private TabButton mTabButton;
	private WebView mWebView;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.vn_sytavo_webview, container, false);
		// This must run before setupWebView, which uses mWebView.
		initViews(mView);
		try {
			mTabButton = MYGMobileSdk.getInstance().getServerConfig()
					.getButtons().getBtnInbox();
			setupWebView();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mView;
	}

	private void initViews(View view) {
		mWebView = (WebView) view.findViewById(R.id.web_view);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setWebViewClient(new AppWebViewClient(getActivity()));
		mWebView.loadUrl(mTabButton.getBtnUrl() + "?access_token="
				+ UserCache.getCurrentUser().getUserSession().getAccessToken());

		mWebView.setPadding(0, 0, 0, 0);
		mWebView.setInitialScale(1);

		// JavaScript is enabled only after loadUrl has been called.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);
		mWebView.requestFocus();
	}

}
