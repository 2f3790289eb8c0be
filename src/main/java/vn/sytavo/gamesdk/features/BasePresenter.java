/*
 * Presenter lifecycle hooks: set up state, then release it.
 */
package vn.sytavo.gamesdk.features;

public interface BasePresenter {

    void onCreate();

    void onDestroy();

}
