/*
 * Lists the in-app store products the SDK has already loaded and buys the one the user taps. The
 * SKU list and billing helper are read from the SDK in onCreate. onStart binds them to the list
 * view only when both exist and the list is not empty. A tap starts the purchase flow, and
 * onIabPurchaseFinished receives the outcome. On success it logs the order to GameServices under a
 * progress dialog and consumes the purchase. A successful server reply closes the hosting
 * activity.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.iap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.ui.adapter.IapProductsAdapter;
import vn.sytavo.inapputilities.IabHelper;
import vn.sytavo.inapputilities.IabResult;
import vn.sytavo.inapputilities.Purchase;
import vn.sytavo.inapputilities.SkuDetails;
import vn.sytavo.utils.SDKDebug;

public class PaymentInAppPurcharseFragment extends BaseFragment {

	public static final int REQUEST_CODE_BUY_ITEM_IAB = 1231;
	/**
	 * Shared SKU list from the SDK; the same list backs the adapter, is indexed by click position
	 * and supplies price and currency when a purchase completes.
	 */
	private List<SkuDetails> list;
	private IabHelper mHelper;
	private IapProductsAdapter mIapAdapter;
	private Activity mContext;
	/**
	 * SKU chosen by the last tap; its id is also sent as the final argument of the purchase log.
	 */
	private SkuDetails mCurrentProduct;
	private ListView mListView;
	private View mView;
	private RelativeLayout ll_payment_back;
	private TextView textViewHeaderTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mHelper = MYGMobileSdk.getIabHelper();
		list = MYGMobileSdk.getListSku();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(
				R.layout.vn_sytavo_fragment_payment_inapp_purcharse, container,
				false);
		initViews();
		textViewHeaderTitle.setText(getString(R.string.myg_title_pay_with_inapp));
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// With no helper, a null list or an empty list, no adapter or click listener is set, so
		// the screen shows nothing to buy.
		if ((mHelper != null) && (list != null) && !list.isEmpty()) {
			// Starts at the first SKU, then moves to the SKU whose id equals the SDK's packet
			// price; for example, a packet price matching the third entry selects list.get(2).
			mCurrentProduct = list.get(0);
			String packetName = MYGMobileSdk.getInstance().getPacketPrice();
			for (int i = 0; i < list.size(); i++) {
				if (packetName.equals(list.get(i).getSku())) {
					mCurrentProduct = list.get(i);
					break;
				}
			}

			mIapAdapter = new IapProductsAdapter(getActivity(), list);
			mListView.setAdapter(mIapAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position can index list directly because the adapter was built on this
					// same list.
					mCurrentProduct = list.get(position);

					try {

						SDKDebug.w("tag sku - product id = "
								+ mCurrentProduct.getSku());
						iabPurchase(mCurrentProduct.getSku());
					} catch (IllegalStateException e) {
						new MYGToast(
								PaymentInAppPurcharseFragment.this.mContext,
								getResources().getString(
										R.string.myg_cannot_paid)).show();
						SDKDebug.e(Log.getStackTraceString(e));
					}

				}
			});
		}
	}

	private final void iabPurchase(String productId) {
		// The current user's session user goes to the helper as its extra argument, and the result
		// comes back through onIabPurchaseFinished.
		mHelper.launchPurchaseFlow(mContext, productId,
				REQUEST_CODE_BUY_ITEM_IAB, onIabPurchaseFinished, UserCache
						.getCurrentUser().getUserSession().getUser());
	}

	@Override
	public void showProgress() {
		mProgressDialog.show();
	}

	@Override
	public void hideProgress() {
		// The guard lets onDestroy call this even when the dialog was never created or shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
	}

	private final void doConsumeProduct(final Purchase purchase) {
		mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

			@Override
			public void onConsumeFinished(Purchase consumedPurchase, IabResult result) {
				if (result.isFailure()) {
					SDKDebug.w("consumeAsync payment failed: "
							+ result.getMessage());
				}
			}
		});
	}

	private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				final Purchase purchase) {
			if (result.isFailure()) {
				new MYGToast(mContext, result.getMessage()).show();
			} else {
				// Consumption, started after this loop, runs right after the log request is issued
				// and does not wait for the server reply.
				SDKDebug.d("payment via Store SUCCESS: " + purchase.toString());

				// If no SKU id equals the purchased SKU, no server log is sent, but the purchase
				// is still consumed.
				for (SkuDetails pro : list) {
					if (pro.getSku().equals(purchase.getSku())) {
						showProgress();
						// Non-digits are stripped from the display price, so "22,000 VND" is sent
						// as "22000". The purchase time keeps its first ten characters, so
						// 1700000000123 becomes "1700000000". onSuccess closes the hosting
						// activity, and onFailure shows the code and message.
						GameServices.getInstance().sendLogInAppPurchase(
								purchase.getOrderId(),
								purchase.getSku(),
								purchase.getDeveloperPayload(),
								pro.getPrice().replaceAll("\\D+", ""),
								pro.getmPriceCurrencyCode(),
								String.valueOf(purchase.getPurchaseTime())
										.substring(0, 10),
								purchase.getToken(),
								purchase.getOriginalJson(),
								purchase.getSignature(), mCurrentProduct.getSku(),
								new GameServices.IPaymentInappFinished() {
									@Override
									public void onSuccess() {
										hideProgress();
										getActivity().finish();
									}

									@Override
									public void onFailure(int resultCode,
											String message) {
										hideProgress();
										new MYGToast(getActivity(),
												resultCode + ": " + message)
												.show();
									}
								});
						// The loop stops at the first match, so at most one log request is sent
						// per purchase.
						break;
					}
				}

				// purchase completed successfully
				doConsumeProduct(purchase);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides a dialog still open if the fragment is destroyed while the server call is pending.
		hideProgress();
	}

	
	private void initViews() {
		ll_payment_back = (RelativeLayout) mView
				.findViewById(R.id.rl_payment_back);	
		mListView = (ListView) mView.findViewById(R.id.list_view_iap);
		textViewHeaderTitle = (TextView) mView
				.findViewById(R.id.text_view_header_title);
		ll_payment_back.setOnClickListener(imageViewPaymentBackClick);
	}
	
	/**
	 * The back row hands navigation to the base fragment's navigatePaymentBack.
	 */
	View.OnClickListener imageViewPaymentBackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			navigatePaymentBack();
			
		}
	};
	
}
