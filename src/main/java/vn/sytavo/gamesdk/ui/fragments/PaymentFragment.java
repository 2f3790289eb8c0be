/*
 * Hosts the payment screens of the user page. Its view is made at least as tall as the page layout
 * height that UserActivity reports, and once that view exists it puts the flow-1 or flow-2 payment
 * menu into its fl_payment container. MYGMobileSdk.PAYMENT_FOLLOW_1 chooses which of the two menus
 * is used.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.PaymentMenuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenu2Fragment;

/**
 * The payment tab of the user page: the payment menu of the selected flow in fl_payment, through
 * the activity's fragment manager (UserActivity looks the current payment screen up there).
 */
public class PaymentFragment extends BaseFragment {

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment, container, false);
        // The minimum height comes from UserActivity, so the tab is never shorter than the page
        // even when the menu inside it is short.
        mView.setMinimumHeight(UserActivity.getLayoutHeight());
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the inflated layout that holds fl_payment. Both
        // animations are myg_no_change, so the menu appears without a visible transition.
        navigationToView(getActivity(), MYGMobileSdk.PAYMENT_FOLLOW_1 ? new PaymentMenuFragment() : new PaymentMenu2Fragment(),
                R.id.fl_payment, R.anim.myg_no_change, R.anim.myg_no_change);
    }
}
