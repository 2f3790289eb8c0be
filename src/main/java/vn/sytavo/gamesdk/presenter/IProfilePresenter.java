/*
 * Contract a profile screen uses to load and edit the profile, list and switch cached accounts,
 * change the password, and log out.
 */
package vn.sytavo.gamesdk.presenter;

import vn.sytavo.gamesdk.entities.UserCache;

public interface IProfilePresenter {
    void requestProfile();

    void requestupdateProfile(String fullname, String gender, String address, String phoneNumber, String emailUser, String birthday);

    void requestShowListUsers();

    void requestSwitchUser(UserCache userSwitch);

    void requestChangePassword(String oldPassword, String newPassword, String reNewPassword);

    void requestLogout();
}
