/*
 * Builds the list of payment methods a user can pick and opens the chosen one. onCreate reads the
 * server game config and the SDK's input payment data once, and adds a PaymentMenuEntity for each
 * method whose server flag is on. onCreateView binds that list to a PaymentMenuAdapter. A tap maps
 * the row back to its payment id, then either swaps in the matching payment fragment with slide
 * animations or, for banking, starts PaymentBankingActivity. The container used for the swap
 * depends on whether the host activity is a PaymentActivity.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1;

import android.content.Intent;
import android.os.Bundle;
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
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.adapter.PaymentMenuAdapter;
import vn.sytavo.gamesdk.ui.entities.PaymentMenuEntity;
import vn.sytavo.gamesdk.ui.payment.banking.PaymentBankingActivity;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu.PaymentBitxuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.PaymentCardFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.iap.PaymentInAppPurcharseFragment;
import vn.sytavo.network.entities.mobile.TabGameConfig;

public class PaymentMenuFragment extends BaseFragment {
    /**
     * Ids stored in each menu entry and matched in the click switch; they are not list positions,
     * since rows are added in the order card, SMS, in-app, BIT Xu, banking and only for enabled
     * methods.
     */
    private static final int PM_CARD = 0;
    private static final int PM_SMS = 1;
    private static final int PM_INAPP = 2;
    private static final int PM_BANKING = 3;
    private static final int PM_BITXU = 4;
    private View mView;
    private ListView listViewPaymentMenu;
    private List<PaymentMenuEntity> listPaymentMenu;
    private ArrayAdapter<PaymentMenuEntity> adapter;
    private InputPaymentData mInputPaymentData;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listPaymentMenu = new ArrayList<>();
        // Both configs are read through the SDK singleton and dereferenced without null checks, so
        // they must already be loaded when this fragment is created.
        TabGameConfig server = MYGMobileSdk.getInstance().getServerConfig().getGameConfig();
        mInputPaymentData= MYGMobileSdk.getInstance().getInPutPaymentData();

        // isShowOnlyIAP hides every method except in-app purchase, which depends only on its
        // server flag; with all server flags on and showOnlyIAP true, the menu has a single row
        // with id PM_INAPP.
        if(server.isShowCard() && !mInputPaymentData.isShowOnlyIAP()){
            listPaymentMenu.add(new PaymentMenuEntity(PM_CARD, R.drawable.ic_myg_payment_card, getActivity().getResources().getString(R.string.myg_title_pay_card)));
        }

        if(server.isShowSms() && !mInputPaymentData.isShowOnlyIAP()){
            listPaymentMenu.add(new PaymentMenuEntity(PM_SMS, R.drawable.ic_myg_payment_card, getActivity().getResources().getString(R.string.myg_title_pay_sms)));
        }

        if(server.isShowIap()){
            listPaymentMenu.add(new PaymentMenuEntity(PM_INAPP, R.drawable.ic_myg_payment_card, getActivity().getResources().getString(R.string.myg_title_pay_inapp)));
        }
        if(server.isShowBit() && !mInputPaymentData.isShowOnlyIAP()){
            listPaymentMenu.add(new PaymentMenuEntity(PM_BITXU, R.drawable.ic_myg_payment_card, getActivity().getResources().getString(R.string.myg_title_pay_bitxu)));
        }
        if(server.isShowBank() && !mInputPaymentData.isShowOnlyIAP()){
            listPaymentMenu.add(new PaymentMenuEntity(PM_BANKING, R.drawable.ic_myg_payment_card, getString(R.string.myg_title_pay_bank)));
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_menu, container, false);
        initViews(mView);

        // The menu shown is listPaymentMenu as built in onCreate; recreating the view does not
        // rebuild it.
        adapter = new PaymentMenuAdapter(getActivity(), listPaymentMenu);
        listViewPaymentMenu.setAdapter(adapter);
        listViewPaymentMenu.setOnItemClickListener(onItemMenuClick);

        return mView;

    }
    private void initViews( View view){
        listViewPaymentMenu = (ListView) view.findViewById(R.id.listv_view_payment_menu);
    }
    AdapterView.OnItemClickListener onItemMenuClick= new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position,  long id) {
            // Switching on the entry's payment id rather than on position keeps clicks correct
            // whatever subset is shown; with only in-app and banking rows, position 1 holds
            // PM_BANKING and starts PaymentBankingActivity.
            int payment_id=listPaymentMenu.get(position).getPaymentId();
            switch (payment_id) {
            case PM_CARD:
                // Inside PaymentActivity the fragment goes into fl_payment_activity; in any other
                // host it goes into fl_payment, so that host's layout must contain that id.
                if(getActivity() instanceof PaymentActivity){
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentCardFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }else{
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentCardFragment(), R.id.fl_payment, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }
                break;
            case PM_SMS:
                if(getActivity() instanceof PaymentActivity){
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentSMSFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }else{
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentSMSFragment(), R.id.fl_payment, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }
                break;
            case PM_INAPP:
                if(getActivity() instanceof PaymentActivity){
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentInAppPurcharseFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }else{
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentInAppPurcharseFragment(), R.id.fl_payment, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }
                break;
            case PM_BANKING:
                // Banking is the one method that opens a separate activity rather than a fragment
                // in the payment container; it uses mActivity from the base class instead of
                // getActivity().
                Intent intent=new Intent(mActivity, PaymentBankingActivity.class);
                mActivity.startActivity(intent);
                break;
            case PM_BITXU:
                if(getActivity() instanceof PaymentActivity){
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentBitxuFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }else{
                    PaymentMenuFragment.navigationToView(getActivity(), new PaymentBitxuFragment(), R.id.fl_payment, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }
                break;
            default:
                break;
            }

        }
    };


}
