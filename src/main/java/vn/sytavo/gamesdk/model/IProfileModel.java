/*
 * Profile operations whose results all arrive on the given OnProfileListener. A result may come
 * from local validation, from the local account cache or from a server reply, so callers must not
 * assume the callback is asynchronous.
 */
package vn.sytavo.gamesdk.model;

import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.listener.OnProfileListener;

public interface IProfileModel {

    void getProfile(OnProfileListener listener);
    void updateProfile(String fullname, String gender, String address, String phoneNumber, String emailUser, String birthday, OnProfileListener listener);
    void changePassword(String oldPassword, String newPassword, String reNewPassword, OnProfileListener listener);
    void showListUsers(OnProfileListener listener);
    void switchAccount(UserCache userSwitch, OnProfileListener listener);
    void logout(OnProfileListener listener);
}
