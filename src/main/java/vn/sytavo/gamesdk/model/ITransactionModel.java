/*
 * Requests the transaction history and reports it through an OnTransactionListener.
 */
package vn.sytavo.gamesdk.model;

import vn.sytavo.gamesdk.listener.OnTransactionListener;

public interface ITransactionModel {

    void getTransaction(OnTransactionListener listener) ;
}
