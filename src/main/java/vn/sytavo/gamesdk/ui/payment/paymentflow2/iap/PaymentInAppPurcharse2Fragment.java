/*
 * Lists the in-app products the SDK cached, preselects the one whose SKU equals the game's packet
 * price and buys through the shared IabHelper. onCreate takes the helper and SKU list, onStart
 * picks the product and fills the list, and a buy-button or row tap starts the purchase flow. A
 * successful purchase is consumed, then reported to GameServices.sendLogInAppPurchase with price,
 * currency, token and signature. The activity is closed once that report succeeds. The back
 * control returns to PaymentMenu2Fragment in whichever container the host activity uses.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2.iap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.adapter.IapProductsAdapter;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenu2Fragment;
import vn.sytavo.inapputilities.IabHelper;
import vn.sytavo.inapputilities.IabResult;
import vn.sytavo.inapputilities.Purchase;
import vn.sytavo.inapputilities.SkuDetails;
import vn.sytavo.utils.SDKDebug;

public class PaymentInAppPurcharse2Fragment extends BaseFragment {
    /**
     * Request code the purchase flow is started with.
     */
    public static final int REQUEST_CODE_BUY_ITEM_IAB = 1231;

    private ListView mListView;
    private IapProductsAdapter mIapAdapter;
    private Button mButtonBuy;
    private List<SkuDetails> list;
    /**
     * Product the buy button buys; stays null when onStart returns early.
     */
    private SkuDetails mCurrentProduct;
    private IabHelper mHelper;
    private Activity mContext;
    private View mView;
    private TextView textViewProductTitle;
    private TextView textViewHeaderTitle;
    private RelativeLayout ll_payment_back;

    /**
     * A failed purchase is only logged, with no message to the user; a success goes on to
     * consumption.
     */
    private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinished
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isFailure()) {
                SDKDebug.w(result.getMessage());
            } else if (result.isSuccess()) {
                SDKDebug.d("onIabPurchaseFinished SUCCESS");
                doIabProcess(info);
            }
        }
    };

    View.OnClickListener buttonBuyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentProduct == null) { // no billing helper or no products (see onStart)
                new MYGToast(mContext, getResources().getString(R.string.myg_cannot_paid)).show();
                return;
            }
            try {
                SDKDebug.w("tag sku - product id = " + mCurrentProduct.getSku());
                iabPurchase(mCurrentProduct.getSku());
            } catch (IllegalStateException ex) {
                new MYGToast(PaymentInAppPurcharse2Fragment.this.mContext, getResources().getString(R.string.myg_cannot_paid)).show();
                SDKDebug.e(Log.getStackTraceString(ex));
                // Clears IabHelper's flag for an operation in progress, so a later tap can start a
                // new purchase flow.
                mHelper.flagEndAsync();
            }
        }
    };

    View.OnClickListener imageViewPaymentBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // PaymentActivity hosts the payment screens in fl_payment_activity; any other host
            // uses fl_payment.
            if (getActivity() instanceof PaymentActivity) {
                navigationToView(getActivity(), new PaymentMenu2Fragment(),
                        R.id.fl_payment_activity, R.anim.myg_slide_in_right,
                        R.anim.myg_slide_out_left);
            } else {
                navigationToView(getActivity(), new PaymentMenu2Fragment(),
                        R.id.fl_payment, R.anim.myg_slide_in_right,
                        R.anim.myg_slide_out_left);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helper and SKU list are read once here; a later change in MYGMobileSdk is not seen by
        // this fragment.
        mContext = getActivity();
        mHelper = MYGMobileSdk.getIabHelper();
        list = MYGMobileSdk.getListSku();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_inapp_purcharse, container, false);
        initViews();
        textViewHeaderTitle.setText(getString(R.string.myg_title_pay_with_inapp));
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Without a helper or products nothing is shown and mCurrentProduct stays null, so the buy
        // button only shows the cannot-pay toast.
        if (mHelper == null || list == null || list.isEmpty()) return;

        // Defaults to the first product; the loop swaps in an exact SKU match. With SKUs a, b, c
        // and packet price "b", b is chosen; with "z", a stays.
        mCurrentProduct = list.get(0);
        String inappIDOfPurchase = MYGMobileSdk.getInstance().getPacketPrice();
        for (int i = 0; i < list.size(); i++) {
            if (inappIDOfPurchase.equals(list.get(i).getSku())) {
                mCurrentProduct = list.get(i);
                break;
            }
        }
        textViewProductTitle.setText(mCurrentProduct.getTitle());
        // The button shows the product's price string.
        mButtonBuy.setText(mCurrentProduct.getPrice());
        mIapAdapter = new IapProductsAdapter(getActivity(), list);
        mListView.setAdapter(mIapAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap selects and buys at once, with no separate confirm step.
                mCurrentProduct = list.get(position);
                try {
                    SDKDebug.w("tag sku - product id = " + mCurrentProduct.getSku());
                    iabPurchase(mCurrentProduct.getSku());
                } catch (IllegalStateException ex) {
                    new MYGToast(mContext, getResources().getString(R.string.myg_cannot_paid)).show();
                    SDKDebug.e(Log.getStackTraceString(ex));
                }
            }
        });
    }

    /**
     * The current username goes in as developer payload and comes back in the purchase sent to the
     * server.
     */
    private final void iabPurchase(String sku) {
        mHelper.launchPurchaseFlow(mContext,
                sku,
                REQUEST_CODE_BUY_ITEM_IAB,
                onIabPurchaseFinished,
                UserCache.getCurrentUser().getUserSession().getUser());
    }

    private final void doIabProcess(Purchase info) {
        // Consuming the purchase lets the same product be bought again before the server is told.
        mHelper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(final Purchase purchase
                    , IabResult iabResult) {
                if (mHelper == null)
                    SDKDebug.w("inapp helper null. after buy product " + iabResult.getMessage());
                if (iabResult.isFailure()) {
                    SDKDebug.w("the payment failed: " + iabResult.getMessage());
                } else {
                    // Finds the listed product for the purchased SKU to get its price and
                    // currency; when none matches, nothing is reported.
                    for (final SkuDetails product : list) {
                        if (product.getSku().equals(purchase.getSku())) {
                            // purchase time is sent as the first 10 digits of the millisecond timestamp (seconds)
                            GameServices.getInstance().sendLogInAppPurchase(purchase.getOrderId()
                                    , purchase.getSku()
                                    , purchase.getDeveloperPayload()
                                    , product.getPrice()
                                    , product.getmPriceCurrencyCode()
                                    , String.valueOf(purchase.getPurchaseTime()).substring(0, 10)
                                    , purchase.getToken()
                                    , purchase.getOriginalJson()
                                    , purchase.getSignature()
                                    , mCurrentProduct.getSku()
                                    , new GameServices.IPaymentInappFinished() {
                                        @Override
                                        public void onFailure(int errCode, String error) {
                                            // Toast text is the error code followed directly by
                                            // the message, so 500 and "fail" show as "500fail".
                                            new MYGToast(getActivity(),
                                                    new StringBuilder(String.valueOf(errCode)).append(error)
                                                            .toString()).show();
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // A confirmed report closes the whole host activity.
                                            PaymentInAppPurcharse2Fragment.this.getActivity().finish();
                                        }
                                    });
                            // Stops after the first matching product, so one purchase is reported
                            // once.
                            return;
                        }
                    }

                }
            }
        });
    }

    private void initViews() {
        // Runs from onCreateView after inflation, since every lookup goes through mView.
        ll_payment_back = (RelativeLayout) mView.findViewById(R.id.rl_payment_back);
        textViewHeaderTitle = (TextView) mView.findViewById(R.id.text_view_header_title);
        textViewProductTitle = (TextView) mView.findViewById(R.id.text_view_product_title);
        mListView = (ListView) mView.findViewById(R.id.list_view_iap);
        mButtonBuy = (Button) mView.findViewById(R.id.button_buy);
        mButtonBuy.setOnClickListener(buttonBuyClick);
        ll_payment_back.setOnClickListener(imageViewPaymentBackClick);
    }

}
