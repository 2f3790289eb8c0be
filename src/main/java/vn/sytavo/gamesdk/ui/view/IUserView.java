/*
 * Callbacks reporting a balance update, either as an int or as an error message.
 */
package vn.sytavo.gamesdk.ui.view;

public interface IUserView {

    void onUpdateBalanceSuccess(int balanceInfo);

    void onUpadteBalanceError(String message);


}
