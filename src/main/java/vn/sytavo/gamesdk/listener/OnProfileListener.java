/*
 * Receives the results of profile operations: fetching and updating the profile, changing the
 * password and its validation failures, the cached account list, switching accounts and logging
 * out. In ProfileModel, a failed update also arrives on onRequestProfileFailure, and the boolean
 * in onSwitchUserFailure says whether to fall back to login.
 */
package vn.sytavo.gamesdk.listener;

import java.util.List;

import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;

public interface OnProfileListener {
    public void onRequestProfileFailure(String msg);
    public void onRequestProfileFinish(UserProfileData userProfileData);
    public void onUpdateProfileFinish(String msg);
    public void onChangePasswordSuccess(String msg);
    public void onChangePasswordError(String msg);
    public void onShowListUsers(List<UserCache> listUser);
    public void onSwitchUserSuccess();
    public void onSwitchUserFailure(boolean fallbackToLogin, String msg);
    public void onLogoutFinish(UserSession session);
    public void onNewPasswordLengthError();
    public void onReNewPasswordLengthError();
    public void onOldPasswordEmpty();
    public void onRePasswordNotSame();
}
