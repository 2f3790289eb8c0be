/*
 * Contract for requesting a balance refresh for the user.
 */
package vn.sytavo.gamesdk.presenter;

public interface IUserPresenter {
    void requestUpdateBalance();
}
