/*
 * Connects a profile screen to ProfileModel for loading and editing the profile, listing and
 * switching cached accounts, changing the password, and logging out. Each request calls the model
 * with this presenter as the OnProfileListener. The model answers through the listener methods
 * below, and each of those hides the progress dialog and forwards the result to the view. Most
 * requests show the dialog before calling the model. If the model call throws, the exception is
 * logged and the dialog is hidden so the screen is not left blocked.
 */
package vn.sytavo.gamesdk.presenter.impl;

import android.util.Log;

import java.util.List;

import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.listener.OnProfileListener;
import vn.sytavo.gamesdk.model.IProfileModel;
import vn.sytavo.gamesdk.model.impl.ProfileModel;
import vn.sytavo.gamesdk.presenter.IProfilePresenter;
import vn.sytavo.gamesdk.ui.view.IProfileView;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.utils.SDKDebug;

public class ProfilePresenter implements IProfilePresenter, OnProfileListener {

    /**
     * These fields are package-private, unlike the private fields in the other presenters. Both
     * are set only in the constructor.
     */
    IProfileView view;
    IProfileModel model;

    public ProfilePresenter(IProfileView iProfileView) {
        this.view = iProfileView;
        model = new ProfileModel();
    }

    @Override
    public void requestProfile() {
        // No progress dialog is shown before loading, yet it is hidden on failure and on
        // completion. hideProgressDialog can therefore run without a preceding show.
        try {
            model.getProfile(this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
            this.view.hideProgressDialog();
        }
    }

    @Override
    public void requestupdateProfile(String fullname, String gender, String address, String phoneNumber, String emailUser, String birthday) {
        // No validation happens here; all six fields go to the model exactly as given.
        try {
            this.view.showProgressDialog();
            model.updateProfile(fullname, gender, address, phoneNumber, emailUser, birthday, this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
            this.view.hideProgressDialog();
        }
    }

    @Override
    public void requestShowListUsers() {
        try {
            this.view.showProgressDialog();
            model.showListUsers(this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
            this.view.hideProgressDialog();
        }
    }

    @Override
    public void requestSwitchUser(UserCache userSwitch) {
        try {
            this.view.showProgressDialog();
            model.switchAccount(userSwitch, this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
            this.view.hideProgressDialog();
        }
    }

    @Override
    public void requestChangePassword(String oldPassword, String newPassword, String reNewPassword) {
        // The outcomes come back as separate callbacks: onOldPasswordEmpty,
        // onNewPasswordLengthError, onReNewPasswordLengthError, onRePasswordNotSame,
        // onChangePasswordSuccess and onChangePasswordError. Each of them hides the dialog.
        try {
            this.view.showProgressDialog();
            model.changePassword(oldPassword, newPassword, reNewPassword, this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
            this.view.hideProgressDialog();
        }
    }

    @Override
    public void requestLogout() {
        // Unlike the other requests, this hides the progress dialog rather than showing it before
        // calling the model, and the catch leaves the dialog alone.
        try {
            this.view.hideProgressDialog();
            model.logout(this);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * **************************************************************
     * LISTENER
     * **************************************************************
     */
    @Override
    public void onRequestProfileFinish(UserProfileData userProfileData) {
        // Every listener method hides the progress dialog before forwarding. The dialog is
        // therefore closed even if the view callback then throws, and that exception is only
        // logged.
        try {
            this.view.hideProgressDialog();
            this.view.onRequestProfileFinish(userProfileData);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onRequestProfileFailure(String message) {
        try {
            // A failed profile load reaches the view through onUpdateProfileFinish with the
            // message, the same callback used after an update.
            this.view.hideProgressDialog();
            this.view.onUpdateProfileFinish(message);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onUpdateProfileFinish(String message) {
        try {
            this.view.hideProgressDialog();
            this.view.onUpdateProfileFinish(message);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onShowListUsers(List<UserCache> listUserCache) {
        try {
            this.view.hideProgressDialog();
            this.view.onShowListUsers(listUserCache);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onSwitchUserSuccess() {
        try {
            this.view.hideProgressDialog();
            this.view.onSwitchUserSuccess();
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onSwitchUserFailure(boolean needAuth, String error) {
        try {
            this.view.hideProgressDialog();
            // needAuth is passed to the view unchanged, together with the error text.
            this.view.onSwitchUserFailure(needAuth, error);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onChangePasswordSuccess(String message) {
        try {
            this.view.hideProgressDialog();
            this.view.onChangePasswordSuccess(message);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onChangePasswordError(String message) {
        try {
            this.view.hideProgressDialog();
            this.view.onChangePasswordError(message);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onOldPasswordEmpty() {
        try {
            this.view.hideProgressDialog();
            this.view.onOldPasswordEmpty();
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onNewPasswordLengthError() {
        try {
            this.view.hideProgressDialog();
            this.view.onNewPasswordLengthError();
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onReNewPasswordLengthError() {
        try {
            this.view.hideProgressDialog();
            this.view.onReNewPasswordLengthError();
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onRePasswordNotSame() {
        try {
            this.view.hideProgressDialog();
            this.view.onRePasswordNotSame();
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onLogoutFinish(UserSession session) {
        try {
            this.view.hideProgressDialog();
            // The session returned by the model's logout is handed straight to the view.
            this.view.onLogoutFinish(session);
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }
}
