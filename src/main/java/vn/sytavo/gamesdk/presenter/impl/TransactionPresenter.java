/*
 * Fetches the transaction history through TransactionModel and returns it to a transaction view.
 * getTransactionHistory passes this presenter as the OnTransactionListener. The model then calls
 * onGetTransactionFinish with the list or onGetTransactionError with a message, and both are
 * forwarded unchanged to the view. Any exception, whether from the model call or from the view
 * callback, is logged with its stack trace and not rethrown.
 */
package vn.sytavo.gamesdk.presenter.impl;

import android.util.Log;

import java.util.List;

import vn.sytavo.gamesdk.listener.OnTransactionListener;
import vn.sytavo.gamesdk.model.ITransactionModel;
import vn.sytavo.gamesdk.model.impl.TransactionModel;
import vn.sytavo.gamesdk.presenter.ITransactionPresenter;
import vn.sytavo.gamesdk.ui.view.ITransactionView;
import vn.sytavo.network.entities.graph.TransactionHistoryData;
import vn.sytavo.utils.SDKDebug;

public class TransactionPresenter implements ITransactionPresenter, OnTransactionListener {

    private ITransactionView view;
    private ITransactionModel model;

    public TransactionPresenter(ITransactionView transactionView) {
        view = transactionView;
        model = new TransactionModel();
    }

    @Override
    public void getTransactionHistory() {
        try {
            // The result arrives later through the listener methods below, not as a return value.
            model.getTransaction(this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onGetTransactionFinish(List<TransactionHistoryData> listTransactionData) {
        try {
            view.onGetTransactionFinish(listTransactionData);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onGetTransactionError(String message) {
        try {
            view.onGetTransactionError(message);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }
}
