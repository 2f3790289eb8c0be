/*
 * Toast-like dialog that shows a text message at once and dismisses itself after _timeOut
 * milliseconds through a Handler posted in show(). Outside taps and the back key can also close it
 * early.
 */
package vn.sytavo.gamesdk.common.viewscustom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vn.sytavo.R;

public class MYGToast extends Dialog {
	public static final int TOAST_NORMAL_TIME = 2000;
	public static final int TOAST_LONG_TIME = 3000;
	private int _timeOut = 2000;
	private final int GRAVITY = Gravity.BOTTOM;

	public MYGToast(Activity context, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.vn_sytavo_toast, null);

		TextView tv = (TextView) layout.findViewById(R.id.textView_Toast_Message);
		tv.setText(text);

		this.setContentView(layout);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		Window window = this.getWindow();
		window.setGravity(GRAVITY);

		int actionBarHeight = 0;
		if (context.getActionBar() != null)
			actionBarHeight = context.getActionBar().getHeight();
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		// Overwrites the BOTTOM gravity set just above on the same attributes object, asking for
		// full width at the top, offset by the action bar height.
		wmlp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		wmlp.y = actionBarHeight;
	}

	@Override
	public void show() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().windowAnimations = R.style.MygAnimationPopup;
		super.show();

		// Bound to the calling thread's looper; dismissing a dialog the user has already closed
		// has no effect.
		Handler delay = new Handler();
		delay.postDelayed(new Runnable() {
			@Override
			public void run() {
				MYGToast.this.dismiss();
			}
		}, _timeOut);

	}

}
