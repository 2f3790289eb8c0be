/*
 * Contract for requesting a balance refresh from a payment screen.
 */
package vn.sytavo.gamesdk.presenter;

public interface IPaymentPresenter {
    void requestUpdateBalance();
}
