/*
 * Callbacks a profile screen receives for loading the profile, logging out, listing and switching
 * cached users, updating the profile and changing the password, including validation results.
 */
package vn.sytavo.gamesdk.ui.view;

import java.util.List;

import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;

public interface IProfileView {

    void onRequestProfileFinish(UserProfileData userProfileDatas); // Success
    
    void onLogoutFinish(UserSession userSession);
    
    void showProgressDialog();

    void hideProgressDialog();

    void onShowListUsers(List<UserCache> listUsers);

    void onSwitchUserFailure(boolean isCancel, String message);

    void onSwitchUserSuccess();

    void onUpdateProfileFinish(String message);

    /**
     * These four validation callbacks carry no message, so the view supplies its own text for each
     * case.
     */
    void onOldPasswordEmpty();

    void onNewPasswordLengthError();

    void onReNewPasswordLengthError();

    void onRePasswordNotSame();
    
    void onChangePasswordSuccess(String message);

    void onChangePasswordError(String message);

}
