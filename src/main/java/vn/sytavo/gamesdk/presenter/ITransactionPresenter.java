/*
 * Contract for requesting the user's transaction history.
 */
package vn.sytavo.gamesdk.presenter;

public interface ITransactionPresenter {

    void getTransactionHistory();
}
