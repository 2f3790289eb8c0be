/*
 * Loads the transaction history through GameServices and passes it to an OnTransactionListener,
 * reporting a null list as an error.
 */
package vn.sytavo.gamesdk.model.impl;

import java.util.List;

import vn.sytavo.gamesdk.callback.TransactionFinished;
import vn.sytavo.gamesdk.listener.OnTransactionListener;
import vn.sytavo.gamesdk.model.ITransactionModel;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.network.entities.graph.TransactionHistoryData;

public class TransactionModel implements ITransactionModel {
    /**
     * This field is read when the callback fires, so calling again before a reply arrives sends
     * both replies to the newer listener.
     */
    private OnTransactionListener mListener;

    @Override
    public void getTransaction(OnTransactionListener listener) {
        mListener = listener;
        GameServices.getInstance().doGetTransactionHistory(new TransactionFinished() {
            @Override
            public void onSuccess(List<TransactionHistoryData> listTransactionHistoryData) {
                // A null list counts as a bad response and is reported as an error, while an empty
                // list is passed on as a normal, empty history.
                if (listTransactionHistoryData == null) {
                    mListener.onGetTransactionError("Data from server is incorrect.");
                } else {
                    mListener.onGetTransactionFinish(listTransactionHistoryData);
                }
            }

            @Override
            public void onFailure(SdkResult result) {
                mListener.onGetTransactionError(result.getMessage());
            }
        });
    }
}
