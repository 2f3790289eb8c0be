/*
 * Refreshes the user's balance through UserModel and reports the outcome to a user view.
 * requestUpdateBalance registers this presenter as the OnUserListener. The model's success
 * callback passes the balance to the view, and its error callback passes the message. Exceptions
 * are logged with their stack trace rather than propagated.
 */
package vn.sytavo.gamesdk.presenter.impl;

import android.util.Log;

import vn.sytavo.gamesdk.listener.OnUserListener;
import vn.sytavo.gamesdk.model.IUserModel;
import vn.sytavo.gamesdk.model.impl.UserModel;
import vn.sytavo.gamesdk.presenter.IUserPresenter;
import vn.sytavo.gamesdk.ui.view.IUserView;
import vn.sytavo.utils.SDKDebug;

public class UserPresenter implements IUserPresenter, OnUserListener {
    private IUserView view;
    private IUserModel model;

    public UserPresenter(IUserView iUserView) {
        view = iUserView;
        model = new UserModel();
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
    public void onUpdateBalanceSuccess(int balance) {
        try {
            view.onUpdateBalanceSuccess(balance);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onUpdateBalanceError(String message) {
        try {
            // The listener's onUpdateBalanceError maps onto the view method named
            // onUpadteBalanceError.
            view.onUpadteBalanceError(message);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }
}
