/*
 * Callbacks reporting a balance update, either as an int value or as a failure message.
 */
package vn.sytavo.gamesdk.ui.view;

public interface IPaymentView {


    void onUpdateBalanceSuccess(int balanceInfo);

    void onUpdateBalanceFailure(String message);


}
