/*
 * Receives the transaction history list when loading finishes, or an error message if loading
 * fails.
 */
package vn.sytavo.gamesdk.listener;

import java.util.List;

import vn.sytavo.network.entities.graph.TransactionHistoryData;

public interface OnTransactionListener {
    public void onGetTransactionFinish(List<TransactionHistoryData> listTransactionHistoryData);

    public void onGetTransactionError(String msg);
}
