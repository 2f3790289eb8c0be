/*
 * Callbacks delivering a loaded transaction history list or an error message.
 */
package vn.sytavo.gamesdk.ui.view;

import java.util.List;

import vn.sytavo.network.entities.graph.TransactionHistoryData;

public interface ITransactionView {

    void onGetTransactionFinish(List<TransactionHistoryData> listTransasction);

    void onGetTransactionError(String message);
}
