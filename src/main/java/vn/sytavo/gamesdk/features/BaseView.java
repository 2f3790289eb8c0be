/*
 * Generic view contract: receives its presenter, shows failure messages.
 */
package vn.sytavo.gamesdk.features;

/**
 * Base view for all activities, fragments, dialogs
 */
public interface BaseView <T> {

    void setPresenter(T presenter);

    void onFailure(String message);

}
