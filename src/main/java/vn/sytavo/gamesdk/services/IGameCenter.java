/*
 * Declares the account operations the SDK exposes: password and OAuth login, registration, quick
 * login and profile update. Each answers through a callback whose success method carries the
 * resulting session or profile.
 */
package vn.sytavo.gamesdk.services;

import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.gamesdk.entities.UserOAuth;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;

/**
 * Class dùng để gọi được API của MYG center
 **/
public interface IGameCenter {
	
	/**
	 * login by username
	 */
	void doLogin(String username, String password, IDoLoginCallback onLoginCallback);
	
	/**
	 * register 
	 */
	void doRegister(final String username, final String password, final IDoLoginCallback onLoginCallback);
	
	/**
	 * đăng nhập oauth
	 */
	void doLoginOAuth(final UserOAuth userOAuth, final IDoLoginCallback onLoginCallback);
	
	/**
	 * hàm đăng nhập nhanh
	 */
	void doFastLogin(UserOAuth userOAuth, IDoLoginCallback onLoginCallback);
	
	/**
	 * update profile
	 */
	void doUpdateProfile(UserProfileData userProfileData,IDoUpdateProfileCallback doUpdateProfileCallback);
	
	/**
	 * GameCenter's success call hands back the profile data as it was submitted; failures arrive
	 * through the inherited onFailure with a status code and message.
	 */
	interface IDoUpdateProfileCallback extends IBaseCallback {
		void onSuccess(UserProfileData userProfileData);
	}
	
	/**
	 * Used by every login and register flow; success carries the new UserSession, and failure
	 * carries the inherited status code and message.
	 */
	interface IDoLoginCallback extends IBaseCallback {
		void onSuccess(UserSession userSession);
	}
	
	
}
