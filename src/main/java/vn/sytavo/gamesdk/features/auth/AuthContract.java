/*
 * Pairs the auth screen's view and presenter. The view receives its presenter through setPresenter
 * and gets results back through onSuccess, onFailure and onOpenRegisterOAuthForm.
 */
package vn.sytavo.gamesdk.features.auth;

import vn.sytavo.gamesdk.features.BasePresenter;
import vn.sytavo.gamesdk.features.BaseView;

public interface AuthContract {

    interface View extends BaseView<Presenter> {

        /**
         * Called after a session has been stored and the SDK listener notified; the activity
         * closes in response.
         */
        void onSuccess();

        void onOpenRegisterOAuthForm();
    }

    interface Presenter extends BasePresenter {

        void requestLogin(String username, String password);

        void requestRegister(String username, String password, String re_password);

        void requestLoginGoogle(String email, String fullname, String id);

        void requestLoginFacebook(String email, String fullname, String id);

        /**
         * Registers an OAuth account under the given username, using the OAuth details gathered by
         * the last Facebook or Google login.
         */
        void requestRegisterOAuth(String username);
    }
}
