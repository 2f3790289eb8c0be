/*
 * Connects a payment view to PaymentModel for balance refreshes. requestUpdateBalance passes this
 * presenter to the model as the OnPaymentListener. The model's onBalanceSuccess or
 * onBalanceFailure is forwarded unchanged to the view. Every call is wrapped so that an exception
 * is logged with its stack trace instead of reaching the caller.
 */
package vn.sytavo.gamesdk.presenter.impl;

import android.util.Log;

import vn.sytavo.gamesdk.listener.OnPaymentListener;
import vn.sytavo.gamesdk.model.IPaymentModel;
import vn.sytavo.gamesdk.model.impl.PaymentModel;
import vn.sytavo.gamesdk.presenter.IPaymentPresenter;
import vn.sytavo.gamesdk.ui.view.IPaymentView;
import vn.sytavo.utils.SDKDebug;

public class PaymentPresenter implements IPaymentPresenter, OnPaymentListener {

    private IPaymentView view;
    private IPaymentModel model;

    public PaymentPresenter(IPaymentView iPaymentPresenter) {
        this.view = iPaymentPresenter;
        // Each presenter creates its own model; none is passed in.
        model = new PaymentModel();
    }

    @Override
    public void requestUpdateBalance() {
        try {
            model.updateBalance(this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onBalanceSuccess(int amount) {
        try {
            view.onUpdateBalanceSuccess(amount);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onBalanceFailure(String error) {
        try {
            view.onUpdateBalanceFailure(error);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }
}
