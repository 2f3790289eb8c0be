/*
 * Shows the SMS screen of payment flow 1. It inflates its layout, sets the shared header title to
 * the SMS title string, and makes rl_payment_back return to the payment menu through
 * navigatePaymentBack. It keeps no state beyond its view.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.BaseFragment;

/**
 * The SMS item of the flow-1 menu: its header, and back to the menu.
 */
public class PaymentSMSFragment extends BaseFragment {

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_sms, container, false);
        ((TextView) mView.findViewById(R.id.text_view_header_title)).setText(getString(R.string.myg_title_pay_sms));
        mView.findViewById(R.id.rl_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatePaymentBack();
            }
        });
        return mView;
    }
}
