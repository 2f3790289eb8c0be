/*
 * Builds the second payment flow's top menu from server config and routes each choice. The IAP row
 * buys the SKU whose id equals the SDK's packet price, directly through the billing helper. The
 * Bitxu row opens PaymentBitxu2Fragment, but only when a Bitxu package with that name exists. A
 * completed purchase is logged to GameServices while a progress dialog shows, and then consumed. A
 * successful log closes the hosting activity.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.adapter.PaymentMenuAdapter;
import vn.sytavo.gamesdk.ui.entities.PaymentMenuEntity;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu.PaymentBitxu2Fragment;
import vn.sytavo.inapputilities.IabHelper;
import vn.sytavo.inapputilities.IabResult;
import vn.sytavo.inapputilities.Purchase;
import vn.sytavo.inapputilities.SkuDetails;
import vn.sytavo.network.entities.mobile.MoneyPackage;
import vn.sytavo.network.entities.mobile.TabGameConfig;
import vn.sytavo.utils.SDKDebug;

public class PaymentMenu2Fragment extends BaseFragment {

	private View mView;
	private ListView listViewPaymentMenu;
	private ArrayAdapter<PaymentMenuEntity> adapter;
	private List<PaymentMenuEntity> listPaymentMenu;
	/**
	 * These menu ids are stored in each PaymentMenuEntity and switched on at click time; a row's
	 * position depends on which entries were added.
	 */
	private static final int PM_BITXU = 2;
	private static final int PM_INAPP = 1;
	private List<SkuDetails> list;
	private IabHelper mHelper;
	public static final int REQUEST_CODE_BUY_ITEM_IAB = 1231;
	private Activity mContext;

	private SkuDetails mCurrentProduct;
	/**
	 * Supplies the IAP-only flag that can hide the Bitxu row.
	 */
	private InputPaymentData mInputPaymentData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listPaymentMenu = new ArrayList<PaymentMenuEntity>();
		TabGameConfig server = MYGMobileSdk.getInstance().getServerConfig()
				.getGameConfig();
		mInputPaymentData = MYGMobileSdk.getInstance().getInPutPaymentData();
		// The IAP row is added before Bitxu, so when both show, IAP is row 0; with neither flag
		// set, the menu is empty.
		if (server.isShowIap()) {
			listPaymentMenu.add(new PaymentMenuEntity(PM_INAPP,
					R.drawable.ic_myg_payment_card, getActivity()
							.getResources().getString(
									R.string.myg_title_pay_inapp)));
		}

		// Bitxu stays hidden when the input payment data asks for IAP only, even if the server
		// allows it.
		if (server.isShowBit() && (!mInputPaymentData.isShowOnlyIAP())) {
			listPaymentMenu.add(new PaymentMenuEntity(PM_BITXU,
					R.drawable.ic_myg_payment_card, getActivity()
							.getResources().getString(
									R.string.myg_title_pay_bitxu)));
		}
		adapter = new PaymentMenuAdapter(getActivity(), listPaymentMenu);

		// The helper and SKU list are read once here and reused by every later click.
		mHelper = MYGMobileSdk.getIabHelper();
		list = MYGMobileSdk.getListSku();
		mContext = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_flow2_menu,
				container, false);
		initViews(mView);
		listViewPaymentMenu.setAdapter(adapter);
		listViewPaymentMenu.setOnItemClickListener(onItemMenuClick);
		return mView;
	}

	AdapterView.OnItemClickListener onItemMenuClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			int payment_id = listPaymentMenu.get(position).getPaymentId();
			switch (payment_id) {
			case PM_INAPP:
				// The first SKU equal to the packet price launches the purchase and returns. The
				// "Product not found" toast therefore shows only when no SKU matches.
				String packetName = MYGMobileSdk.getInstance().getPacketPrice();
				for (int i = 0; i < list.size(); i++) {
					if (packetName.equals(list.get(i).getSku())) {
						mCurrentProduct = list.get(i);
						try {
							SDKDebug.w("tag sku - product id = "
									+ mCurrentProduct.getSku());
							iabPurchase(mCurrentProduct.getSku());
							return;
						} catch (IllegalStateException e) {
							// An IllegalStateException thrown while launching becomes the
							// cannot-pay toast plus a logged stack trace. Its return still skips
							// the not-found toast.
							new MYGToast(PaymentMenu2Fragment.this.mContext,
									getResources().getString(
											R.string.myg_cannot_paid)).show();
							SDKDebug.e(Log.getStackTraceString(e));
							return;
						}
					}
				}

				new MYGToast(mActivity, "Product not found. Please, contact support.").show();
				break;
			case PM_BITXU:
				onBitxuTap();
				break;

			}
		}
	};

	private void onBitxuTap() {
		// The lookup matches a package name against the packet price and acts only as a gate:
		// navigation happens when one exists, and the package itself is not passed on.
		String packetName = MYGMobileSdk.getInstance().getPacketPrice();
		List<MoneyPackage> listMoneyPackage = MYGMobileSdk.getInstance().getServerConfig().getListBitxuExchange().getListBitxuToGame();
		MoneyPackage currentPackage = null;
		for (int i = 0; i < listMoneyPackage.size(); i++) {
			if (listMoneyPackage.get(i).getName().equals(packetName)) {
				currentPackage = listMoneyPackage.get(i);
				break;
			}
		}
		if(currentPackage == null) {
			new MYGToast(getActivity(), "Product not found. Please, contact support.").show();
			return;
		}
		// The container id depends on the host, fl_payment_activity inside PaymentActivity and
		// fl_payment elsewhere.
		if (getActivity() instanceof PaymentActivity) {
			navigationToView(getActivity(),
					new PaymentBitxu2Fragment(), R.id.fl_payment_activity,
					R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
		} else {
			navigationToView(getActivity(),
					new PaymentBitxu2Fragment(), R.id.fl_payment,
					R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
		}
	}

	private void initViews(View view) {
		listViewPaymentMenu = (ListView) view
				.findViewById(R.id.list_view_payment_menu);
	}

	private final void iabPurchase(String productId) {
		// The session user is passed as the helper's extra argument, and the outcome arrives in
		// onIabPurchaseFinished.
		mHelper.launchPurchaseFlow(getActivity(), productId,
				REQUEST_CODE_BUY_ITEM_IAB, onIabPurchaseFinished, UserCache
						.getCurrentUser().getUserSession().getUser());
	}

	private final void consumeProduct(final Purchase purchase) {
		mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

			@Override
			public void onConsumeFinished(Purchase consumedPurchase, IabResult result) {
				// Consume outcomes are only logged; no retry or user message follows.
				if (mHelper == null) {
					SDKDebug.w("inapp helper null. after buy product "
							+ result.getMessage());
				}
				if (result.isFailure()) {
					SDKDebug.w("the payment failed: " + result.getMessage());
				}
			}
		});
	}

	private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				final Purchase purchase) {
			// A user cancel is dropped silently, with no toast, no server log and no consume.
			if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
				return;
			}
			if (result.isFailure()) {
				// purchase error
				SDKDebug.w(result.getMessage());
				new MYGToast(PaymentMenu2Fragment.this.mContext,
						result.getMessage()).show();
			} else {
				// purchase completed
				SDKDebug.d("onIabPurchaseFinished SUCCESS");
				// The SKU, the raw display price and the currency come from mCurrentProduct, which
				// the click handler set before launching. The purchase time keeps its first ten
				// characters. Consumption starts right after the request is issued, not after the
				// server replies.
				showProgress();
				GameServices.getInstance().sendLogInAppPurchase(
						purchase.getOrderId(),
						mCurrentProduct.getSku(),
						purchase.getDeveloperPayload(),
						mCurrentProduct.getPrice(),
						mCurrentProduct.getmPriceCurrencyCode(),
						String.valueOf(purchase.getPurchaseTime()).substring(0,
								10), purchase.getToken(),
						purchase.getOriginalJson(), purchase.getSignature(),
						mCurrentProduct.getSku(), new GameServices.IPaymentInappFinished() {
							
							@Override
							public void onSuccess() {
								hideProgress();
								getActivity().finish();
							}

							@Override
							public void onFailure(int resultCode, String message) {
								hideProgress();
								// Code and message are joined with no separator, so 500 and
								// "error" show as "500error".
								new MYGToast(getActivity(), resultCode
										+ message).show();
							}
						});
				consumeProduct(purchase);
			}
		}
	};

}
