/*
 * Base activity that drops the title bar and builds one progress dialog in onCreate. showProgress
 * and hideProgress both use that dialog, so they need onCreate to have run first.
 */
package vn.sytavo.gamesdk.common;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import vn.sytavo.gamesdk.common.viewscustom.SDKProgressDialog;

public class BaseActivity extends FragmentActivity {
    protected SDKProgressDialog mProgressDialog;

    protected DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        if (mProgressDialog == null) {
            mProgressDialog = new SDKProgressDialog(this);
        }
    }

    protected void disableCloseDialog() {
        int sdk = Build.VERSION.SDK_INT;
        // From Honeycomb on, setFinishOnTouchOutside keeps outside taps from closing a
        // dialog-styled activity; older versions only stop watching outside touches.
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
    }

    public void showProgress() {
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
