/*
 * Spinner-only progress dialog in the SDK's theme that the user cannot cancel with the back key or
 * an outside tap, so callers must dismiss it themselves.
 */
package vn.sytavo.gamesdk.common.viewscustom;

import android.app.Activity;
import android.app.ProgressDialog;

import vn.sytavo.R;

public class SDKProgressDialog extends ProgressDialog  {
	
	public SDKProgressDialog(Activity mContext) {
		super(mContext, R.style.MygTheme_ProgressDialog);
		setIndeterminate(true);
		setIndeterminateDrawable(mContext.getResources().getDrawable(
				R.drawable.myg_progress));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		getWindow().setBackgroundDrawable(null);
	}

}
