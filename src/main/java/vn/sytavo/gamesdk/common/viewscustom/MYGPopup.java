/*
 * Top-centred message dialog that appears after a fixed delay and dismisses itself after the
 * caller's timeout. show() only schedules the display; showPopup does the real display once the
 * activity is confirmed not to be finishing.
 */
package vn.sytavo.gamesdk.common.viewscustom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vn.sytavo.R;

public class MYGPopup extends Dialog {
	public static int LENGTH_SHORT = 1200;
	public static int LENGTH_LONG = 2400;

	private int _timeOut;
	/**
	 * Delay in milliseconds between calling show() and the popup appearing. With LENGTH_SHORT as
	 * the timeout, the popup is on screen from 1200 ms to 2400 ms after the call.
	 */
	private int _timeDelayToShow = 1200;
	private Activity _activity;

	public MYGPopup(Activity context, String message, int msTimeOut) {
		super(context);
		_activity = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.vn_sytavo_popup, null);

		TextView tv = (TextView) layout.findViewById(R.id.text_view_message);
		tv.setText(message);

		this.setContentView(layout);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		_timeOut = msTimeOut;

		// Offsets the window by the action bar height so it sits just below the bar; with no
		// action bar the offset stays 0.
		int actionBarHeight = 0;
		if (context.getActionBar() != null)
			actionBarHeight = context.getActionBar().getHeight();
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.y = actionBarHeight;
		wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		this.getWindow().setAttributes(wmlp);

	}

	@Override
	public void show() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().windowAnimations = R.style.MygAnimationPopup;

		// These Handlers bind to the calling thread's looper, so show() must be called on a thread
		// that has one, normally the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// An activity finished during the delay has no window left to show in.
				if (_activity.isFinishing()) return;
				showPopup();

				Handler delay = new Handler();
				delay.postDelayed(new Runnable() {
					@Override
					public void run() {
						MYGPopup.this.dismiss();
					}
				}, _timeOut);
			}
		}, _timeDelayToShow);

	}

	/**
	 * Goes straight to Dialog.show so the delayed call does not run the overridden show() and
	 * schedule another delay.
	 */
	private void showPopup() {
		super.show();
	}
}
