/*
 * Hosts the bank payment steps in a window sized from dimension resources. The landscape or
 * portrait width and height are applied at creation and again on every configuration change this
 * activity receives. The first step, PaymentBankingListFragment, is put into fl_fragment_banking
 * at creation.
 */
package vn.sytavo.gamesdk.ui.payment.banking;

import android.content.res.Configuration;
import android.os.Bundle;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.BaseActivity;
import vn.sytavo.gamesdk.ui.fragments.PaymentBankingListFragment;

/**
 * Bank top-up: the bank grid, then the amount step, in fl_fragment_banking; sized like
 * PaymentActivity.
 */
public class PaymentBankingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableCloseDialog();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vn_sytavo_activity_payment_banking);
		setConfigurationChanged();

		// Using replace leaves a single fragment in the container even if one was already there.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment_banking, new PaymentBankingListFragment())
				.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setConfigurationChanged();
	}

	private void setConfigurationChanged() {
		// The dimensions are pixel floats, truncated to int by the cast before being passed to
		// setLayout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape),
					(int) getResources().getDimension(R.dimen.myg_screen_height_landscape));
		} else {
			getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait),
					(int) getResources().getDimension(R.dimen.myg_screen_height_portrait));
		}
	}
}
