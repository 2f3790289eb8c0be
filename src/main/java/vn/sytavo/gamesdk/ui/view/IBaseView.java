/*
 * Callbacks a view gets to show or hide progress and to report a failure message.
 */
package vn.sytavo.gamesdk.ui.view;

public interface IBaseView {

    void showProgress();

    void hideProgress();

    void onFailure(String message);
}
