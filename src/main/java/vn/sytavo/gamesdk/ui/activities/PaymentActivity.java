/*
 * Hosts the payment flow in a fixed-size window: the player's balance, a character and server
 * footer, and a fragment container that starts on the payment menu. Each onResume asks the
 * presenter for the balance. A successful reply stores the value in the static mBitxu, reformats
 * the label and forwards it to the BIT xu fragment when that fragment is showing. onActivityResult
 * sends card results to the card fragment, webview-payment results to a balance refresh, and
 * everything else to the billing helper. The presenter and billing helper are static and
 * overwritten on each onCreate, so the static requestUpdateBalance acts on the most recently
 * created instance.
 */
package vn.sytavo.gamesdk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseActivity;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.presenter.IPaymentPresenter;
import vn.sytavo.gamesdk.presenter.impl.PaymentPresenter;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenu2Fragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenuBuyBitxuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu.PaymentBitxu2Fragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.card.PaymentCard2Fragment;
import vn.sytavo.gamesdk.ui.view.IPaymentView;
import vn.sytavo.inapputilities.IabHelper;
import vn.sytavo.utils.SDKDebug;

public class PaymentActivity extends BaseActivity implements IPaymentView {

	private TextView textViewBalance;
	private static IabHelper mIabHelper;
	private ImageView imageViewClose;
	private LinearLayout llPaymentFooter;
	private TextView chacracterName, serverName;
	/**
	 * Static so that requestUpdateBalance can reach it without an instance. It is null until the
	 * first onCreate.
	 */
	private static IPaymentPresenter presenter;
	
	/**
	 * The last balance reported by onUpdateBalanceSuccess, shared by every instance. It is 0 until
	 * the first successful update.
	 */
	private static int mBitxu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableCloseDialog();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vn_sytavo_activity_payment);
		initViews();
		setConfigurationChanged();
		// Created before onResume runs, so the balance request there always finds a presenter.
		presenter = new PaymentPresenter(this);
		mIabHelper = MYGMobileSdk.getIabHelper();
		doShowChacracterInfo();
		
		//Choose show first fragment in PaymentActivity
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Runs on every onCreate, including re-creation, so the container always restarts on the
		// payment menu.
		transaction.replace(R.id.fl_payment_activity, new PaymentMenu2Fragment());
		transaction.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is also refreshed when the user comes back from
		// another screen.
		presenter.requestUpdateBalance();
	}

	public static int getBitxu() {
		return mBitxu;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setConfigurationChanged();
	}

	private void initViews() {
		textViewBalance = (TextView) findViewById(R.id.text_view_balance);

		imageViewClose = (ImageView) findViewById(R.id.image_view_close);
		llPaymentFooter = (LinearLayout) findViewById(R.id.ll_payment_footer);
		chacracterName = (TextView) findViewById(R.id.text_view_chacracter_name);
		serverName = (TextView) findViewById(R.id.text_view_server_name);

		imageViewClose.setOnClickListener(imageViewCloseClick);
	}

	private void setConfigurationChanged() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape),
					(int) getResources().getDimension(R.dimen.myg_screen_height_landscape));
		} else {
			getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait),
					(int) getResources().getDimension(R.dimen.myg_screen_height_portrait));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check response from Card Menu Fragment dialog
		if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
			
			if (resultCode == 0) {
				return;
			}

			List<Fragment> frags = getSupportFragmentManager().getFragments();
			if (frags != null) {
				for (Fragment f : frags) {
					if (f != null) {
						if (f instanceof PaymentCard2Fragment) {
							f.onActivityResult(requestCode, resultCode, data);
							return;
						}
					}
				}
			}
		}

		// Check response from sdk webview payment
		if (requestCode == PaymentMenuBuyBitxuFragment.REQUEST_CODE) {
			presenter.requestUpdateBalance();

		} else {
			// Check response from Billing v3 google play
			if (null != mIabHelper && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} 
	}

	/************************************************************************************
	 *
	 * Control UI.
	 *
	 ************************************************************************************/

	private void doShowChacracterInfo() {
		// The extra data and its character name and server id must be non-null. The footer is
		// hidden when either value is empty. The check uses the server id, but the label shows the
		// server name.
		final InputPaymentData paymentData = GameServices.getInstance().getExtraData();
		if (paymentData.getCharacterName().isEmpty() || paymentData.getServerId().isEmpty()) {
			llPaymentFooter.setVisibility(View.GONE);
		} else {
			chacracterName.setText(paymentData.getCharacterName());
			serverName.setText(" - " + paymentData.getServerName());
		}
	}

	/************************************************************************************
	 *
	 * Control services.
	 *
	 ************************************************************************************/

	public static void requestUpdateBalance() {
		SDKDebug.w("update balance____________________________________");
		presenter.requestUpdateBalance();
	}

	/************************************************************************************
	 *
	 * IPaymentView events.
	 *
	 ************************************************************************************/

	@Override
	public void onUpdateBalanceSuccess(int balance) {
		SDKDebug.w("update balance success, test");
		mBitxu = balance;
		// Example: a balance of 1234567 is formatted as " 1,234,567" under a comma-grouping
		// locale, then the commas become dots, giving " 1.234.567 BIT xu".
		textViewBalance.setText(String.format(" %,.0f", Double.valueOf(balance)).replace(",", ".") + " BIT xu");
		// Only the fragment currently in the payment container is checked. The buy button is
		// updated only when that fragment is the BIT xu purchase fragment.
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_payment_activity);
		
		if (currentFragment instanceof PaymentBitxu2Fragment) {
			PaymentBitxu2Fragment.updateButtonBuy(balance);
		}
	}

	@Override
	public void onUpdateBalanceFailure(String message) {
		new MYGToast(this, message).show();
	}

	/************************************************************************************
	 *
	 * Control events.
	 *
	 ************************************************************************************/

	View.OnClickListener imageViewCloseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The activity finishes first, then the SDK's payment-finished listener is told the
			// screen closed.
			finish();
			MYGMobileSdk.getInstance().getPaymentFinished().onClose();
		}
	};
}
