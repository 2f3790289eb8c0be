/*
 * Carries out profile operations: fetching and editing the profile, changing the password, listing
 * cached accounts, switching accounts and logging out. Each operation reports through an
 * OnProfileListener, and most also store that listener in the shared mListener field. A later call
 * on the same instance therefore sends any still-pending replies from earlier calls to the newer
 * listener. Remote work goes to GameServices, GameCenter and GraphService, while local state lives
 * in UserCache and UserProfileHelper; a successful switch, password change or logout updates that
 * local state before notifying the listener.
 */
package vn.sytavo.gamesdk.model.impl;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.ProfileFinished;
import vn.sytavo.gamesdk.config.CampainSetup;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.interfaces.ISwitchAccount;
import vn.sytavo.gamesdk.listener.OnProfileListener;
import vn.sytavo.gamesdk.model.IProfileModel;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameCenter;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.services.IGameCenter;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.helper.UserProfileHelper;
import vn.sytavo.network.entities.ServerResult;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.rest.graph.GraphService;
import vn.sytavo.network.rest.graph.IGraphService;
import vn.sytavo.utils.DateTimeUtil;
import vn.sytavo.utils.MD5;
import vn.sytavo.utils.NetworkUtil;
import vn.sytavo.utils.SDKDebug;

public class ProfileModel implements IProfileModel {
    /**
     * Length bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail.
     */
    private static final int PASWORD_MAX_LENGTH = 16;
    private static final int PASWORD_MIN_LENGTH = 6;

    /**
     * Callbacks read this field at the moment they fire, not the listener that was passed to the
     * call that started them.
     */
    OnProfileListener mListener;
    /**
     * The profile being edited by the latest updateProfile call; its success callback caches this
     * object as the current profile.
     */
    UserProfileData mUserProfileData;

    @Override
    public void getProfile(OnProfileListener listener) {
        this.mListener = listener;
        GameServices.getInstance().doGetProfile(new ProfileFinished() {
            @Override
            public void onSuccess(UserProfileData resultData) {
                mListener.onRequestProfileFinish(resultData);
            }

            @Override
            public void onFailure(SdkResult result) {
                mListener.onRequestProfileFailure(result.getMessage());
            }
        });
    }

    @Override
    public void updateProfile(String fullname, String gender, String address, String phoneNumber, String emailUser, String birthday, OnProfileListener listener) {
        this.mListener = listener;
        // Editing starts from the cached profile so fields outside the form keep their values, and
        // a new empty profile is used when none is cached.
        this.mUserProfileData = UserProfileHelper.getCurrentProfile();
        if (mUserProfileData == null) {
            mUserProfileData = new UserProfileData();
        }
        this.mUserProfileData.setName(fullname);
        // The gender text must be a decimal integer, for example "1" becomes 1. Anything else
        // makes Integer.valueOf throw NumberFormatException here, before any request is sent.
        this.mUserProfileData.setGender(Integer.valueOf(gender));
        this.mUserProfileData.setAddress(address);
        this.mUserProfileData.setMobile(phoneNumber);
        this.mUserProfileData.setEmail(emailUser);
        this.mUserProfileData.setBirthday(DateTimeUtil.convertBirthdayToServerFormat(birthday));

        GameCenter.getInstance().doUpdateProfile(mUserProfileData, new IGameCenter.IDoUpdateProfileCallback() {
            @Override
            public void onFailure(int code, String message) {
                // Update failures use the same callback as a failed fetch, since there is no
                // separate update-error callback.
                mListener.onRequestProfileFailure(message);
            }

            @Override
            public void onSuccess(UserProfileData resultData) {
                UserProfileHelper.setCurrentProfile(mUserProfileData);
                mListener.onUpdateProfileFinish("Update profile success.");
            }
        });
    }

    @Override
    public void showListUsers(OnProfileListener listener) {
        SDKDebug.d("ProfileModel : showListUsers");
        // The list is read from the local cache with no network call, so the listener is called
        // before this method returns.
        List<UserCache> listUserCache = UserCache.getListUserCache();
        listener.onShowListUsers(listUserCache);
    }

    @Override
    public void switchAccount(final UserCache userSwitch, final OnProfileListener listener) {
        mListener = listener;
        // The checks run in order: connectivity first, then whether the chosen account is the one
        // already logged in. A request is made only if both pass.
        if (!NetworkUtil.isOnline(UserActivity.getActivity())) {
            mListener.onSwitchUserFailure(false, "No internet.");
        } else if (TextUtils.equals(userSwitch.getUserSession().getUser(), UserCache.getCurrentUser().getUserSession().getUser())) {
            // Choosing the current account fails with an empty message and no fallback to login,
            // which lets the caller tell it apart from the "No internet." case.
            listener.onSwitchUserFailure(false, "");
        } else {
            SDKDebug.d("ProfileModel : switchAccount : " + userSwitch.getUserSession().getUser());
            GameServices.getInstance().doSwitchAccount(userSwitch, new ISwitchAccount() {
                @Override
                public void onSuccess(UserSession userSession) {
                    // The cached profile belongs to the previous account, so it is dropped first.
                    // The switched user then gets the fresh session and is saved with
                    // UserCache.addUser.
                    UserProfileHelper.removeCurrentProfile();
                    userSwitch.setUserSession(userSession);
                    UserCache.addUser(userSwitch);
                    listener.onSwitchUserSuccess();
                    // The widget callback is optional. It hears about the switch only when one is
                    // registered, and only after the SDK listener.
                    if (MYGMobileSdk.getInstance().getWidgetCallback() != null) {
                        MYGMobileSdk.getInstance().getWidgetCallback().onSwitchUser(userSession);
                    }
                }

                @Override
                public void onError(boolean isShowAuthForm, String message) {
                    listener.onSwitchUserFailure(isShowAuthForm, message);
                }
            });
        }
    }

    @Override
    public void changePassword(String oldPassword, final String newPassword, String reNewPassword, final OnProfileListener listener) {
        mListener = listener;
        // An empty old password is rejected only for user type 0. Any other type with "" moves on
        // to the length checks.
        if (TextUtils.equals("", oldPassword) && UserCache.getCurrentUser().getUserType() == 0) {
            listener.onOldPasswordEmpty();
        } else if (newPassword.length() < PASWORD_MIN_LENGTH || newPassword.length() > PASWORD_MAX_LENGTH) {
            listener.onNewPasswordLengthError();
        } else if (reNewPassword.length() < PASWORD_MIN_LENGTH || reNewPassword.length() > PASWORD_MAX_LENGTH) {
            listener.onReNewPasswordLengthError();
        } else if (!TextUtils.equals(newPassword, reNewPassword)) {
            listener.onRePasswordNotSame();
        } else {
            // An empty old password is sent as it is; otherwise it is hashed with MD5.crypt, just
            // like the new password.
            String encryptedOldPassword = TextUtils.equals("", oldPassword) ? oldPassword : MD5.crypt(oldPassword);
            GraphService.getInstance().updatePassword(
                    UserCache.getCurrentUser().getUserSession().getUser(),
                    encryptedOldPassword,
                    MD5.crypt(newPassword),
                    CampainSetup.getUserAgent(),
                    CampainSetup.getChanelId(),
                    CampainSetup.getRefCode(),
                    CampainSetup.getAgent(),
                    CampainSetup.getPlatform(),
                    new IGraphService.IServerResultCallback() {
                        @Override
                        public void onFailure(int code, String message) {
                            mListener.onChangePasswordError(message);
                        }

                        @Override
                        public void onSuccess(ServerResult result) {
                            // The cached current user gets the new password and is saved again via
                            // addUser, so later cached logins use it.
                            UserCache userCache = UserCache.getCurrentUser();
                            userCache.setPassword(newPassword);
                            UserCache.addUser(userCache);
                            mListener.onChangePasswordSuccess(result.get_message());
                        }
                    }
            );
        }
    }

    @Override
    public void logout(OnProfileListener listener) {
        // When no user is current, nothing happens and the listener is never called. Any exception
        // is logged and swallowed, which also skips the callback.
        try {
            UserCache userCache = UserCache.getCurrentUser();
            if (userCache != null) {
                // The session and cached profile are cleared first, but the callback still gets
                // the old session, taken from the cache entry read earlier.
                UserCache.logout();
                UserProfileHelper.removeCurrentProfile();
                // Call back to app
                listener.onLogoutFinish(userCache.getUserSession());
            }
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
        }
    }
}
