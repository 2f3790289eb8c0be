/*
 * Fragments of the SDK inherit shared setup from this base. onCreate sets the activity and the
 * progress dialog, so showProgress must not run before onCreate. onCreateView keeps the inflater
 * and container for subclasses. The navigation helpers swap payment screens in a host container
 * without a back stack: navigatePaymentBack chooses the menu fragment and the container id from
 * the host activity's type.
 */
package vn.sytavo.gamesdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.viewscustom.SDKProgressDialog;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.payment.banking.PaymentBankingActivity;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.PaymentMenuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenu2Fragment;

/**
 * Base of the SDK's fragments: keeps the inflater and container of onCreateView, the host activity
 * and a progress dialog, and moves between the payment screens.
 */
public class BaseFragment extends Fragment {

    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected Activity mActivity;
    protected SDKProgressDialog mProgressDialog;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached when onCreate runs, so getActivity returns its host
        // here.
        mActivity = getActivity();
        mProgressDialog = new SDKProgressDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The base Fragment creates no view here, so a subclass that calls super must still build
        // and return its own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showProgress() {
        mProgressDialog.show();
    }

    public void hideProgress() {
        // The null check covers a call before onCreate. hide keeps the dialog object, so a later
        // showProgress can show it again.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    /**
     * Puts the fragment in the container of the activity, in place of the one there; no back
     * stack.
     */
    public static void navigationToView(FragmentActivity activity, Fragment fragment, int containerId, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        // replace removes whatever fragment is in that container. Without addToBackStack, the back
        // key does not bring it back.
        transaction.replace(containerId, fragment);
        // commit only schedules the change, and throws IllegalStateException if the activity has
        // already saved its state.
        transaction.commit();
    }

    /**
     * Back to the payment menu of the flow PAYMENT_FOLLOW_1 selects, in the host's container; the
     * bank screens close their own activity.
     */
    public void navigatePaymentBack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PaymentBankingActivity) {
            activity.finish();
            return;
        }
        Fragment menu = MYGMobileSdk.PAYMENT_FOLLOW_1 ? new PaymentMenuFragment() : new PaymentMenu2Fragment();
        // A PaymentActivity host uses its own container id; any other host is expected to have
        // fl_payment.
        int containerId = activity instanceof PaymentActivity ? R.id.fl_payment_activity : R.id.fl_payment;
        navigationToView(activity, menu, containerId, R.anim.myg_slide_in_right, R.anim.myg_slide_out_left);
    }
}
