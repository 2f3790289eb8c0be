/*
 * Runs the SDK's account flows against GraphService: password login, registration, OAuth login and
 * registration, and profile update, each reporting through an asynchronous callback. Password
 * login first checks the network and server config, then fetches a salt, then sends a hashed login
 * to get an authorization code, then exchanges that code for a UserSession; the other login flows
 * join at the code exchange. Profile update first needs a cached user with a live session; if the
 * session has expired, it logs in again with the cached credentials and then replays the pending
 * command. The singleton keeps the pending command, the profile data and its callback in fields
 * that these asynchronous steps share.
 */
package vn.sytavo.gamesdk.services;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.gamesdk.config.CampainSetup;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.entities.UserOAuth;
import vn.sytavo.helper.MygLog;
import vn.sytavo.network.entities.ServerResult;
import vn.sytavo.network.entities.graph.AuthResult;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.entities.mobile.ServerConfig;
import vn.sytavo.network.rest.graph.GraphService;
import vn.sytavo.network.rest.graph.IGraphService;
import vn.sytavo.utils.DateTimeUtil;
import vn.sytavo.utils.MD5;
import vn.sytavo.utils.NetworkUtil;
import vn.sytavo.utils.SDKDebug;

public class GameCenter implements IGameCenter {

	/**
	 * volatile so a thread that reads it outside the lock sees a fully built instance.
	 */
	private static volatile GameCenter mInstance;

	public static GameCenter getInstance() {
		if (mInstance == null) {
			// Avoid Concurrency by using double-locking principal
			synchronized (GameCenter.class) {
				if (mInstance == null) {
					mInstance = new GameCenter();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Kept in a field so the update can be replayed after an automatic re-login; a later
	 * doUpdateProfile call replaces it.
	 */
	private IDoUpdateProfileCallback mDoUpdateProfileCallback;
	private UserProfileData mUserProfileData;
	
	/**
	 * Sent as the redirect URI with every exchange of a code for a token.
	 */
	private static final String REDIRECT_URI = "http://localhost";
	private static final int CMD_SHOW_WIDGET = 0;
	private static final int CMD_UPDATE_PROFILE = 1;
	/**
	 * Static pending command, read by doTaskByCommand after an automatic re-login; -1 means none.
	 * doUpdateProfile sets it to CMD_UPDATE_PROFILE, and nothing here sets it back.
	 */
	private static int COMMAND = -1;
	
	/**
	 * Re-authenticates a cached user whose session expired: normal users with the stored username
	 * and password, all others with the stored OAuth data. On failure the caller's callback gets
	 * the error; on success the pending command runs, and that command's own callback reports the
	 * final result.
	 */
	private void loginByCommandToDoTask(final UserCache userCache, final IBaseCallback callback) {
		if (userCache.getUserType() == UserCache.USER_TYPE_NORMAL) {
			doLogin(userCache.getUserSession().getUser(),
					userCache.getPassword(), new IDoLoginCallback() {

						@Override
						public void onFailure(int statusCode, String result) {
							callback.onFailure(statusCode, result);
						}

						@Override
						public void onSuccess(UserSession userSession) {
							SDKDebug.d("login by command thanh cong roi nhe.");
							doTaskByCommand(userCache, userSession);
						}
					});
		} else {
			
			doLoginOAuth(userCache.getUserOAuth(), new IDoLoginCallback() {

				@Override
				public void onFailure(int statusCode, String result) {
					callback.onFailure(statusCode, result);
				}

				@Override
				public void onSuccess(UserSession userSession) {
					SDKDebug.d("login by command thanh cong roi nhe.");
					
					doTaskByCommand(userCache, userSession);
				}
			});
		}
	}
	
	/**
	 * Puts the fresh session into the cache entry and saves it before the command is replayed.
	 */
	private void doTaskByCommand(final UserCache userCache, UserSession userSession) {
		userCache.setUserSession(userSession);
		UserCache.addUser(userCache);
		// Any COMMAND other than CMD_UPDATE_PROFILE, including -1, only saves the session.
		switch (COMMAND) {
		case CMD_UPDATE_PROFILE:
			doUpdateProfileAfterCheckError(mUserProfileData);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void doFastLogin(UserOAuth userOAuth, final IDoLoginCallback onLoginCallback) {
		doLoginOAuth(userOAuth, onLoginCallback);
	}

	@Override
	public void doUpdateProfile(UserProfileData userProfileData,
			IDoUpdateProfileCallback doUpdateProfileCallback) {
		
		// Command, data and callback are stored before the checks, because an expired session
		// makes isGameCenterError start an asynchronous re-login, and the replay reads them from
		// these fields.
		COMMAND = CMD_UPDATE_PROFILE;
		mUserProfileData = userProfileData;
		mDoUpdateProfileCallback = doUpdateProfileCallback;
		
		// True means the callback has already received an error or a re-login has started; either
		// way this call stops here.
		if (isGameCenterError(mDoUpdateProfileCallback)) {
			return;
		}
		
		doUpdateProfileAfterCheckError(userProfileData);
	}

	/**
	 * Sends every profile field plus the campaign values from CampainSetup; results go to the
	 * stored callback, and success hands back the stored profile data rather than anything from
	 * the server response.
	 */
	private void doUpdateProfileAfterCheckError(UserProfileData userProfileData) {
		
		GraphService.getInstance().updateProfile(userProfileData.getName(), userProfileData.getGender(), userProfileData.getAddress(),
				userProfileData.getMobile(), userProfileData.getEmail(), userProfileData.getBirthday(), CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(), CampainSetup.getRefCode(), CampainSetup.getAgent(),
				CampainSetup.getPlatform(), new IGraphService.IServerResultCallback() {
					
					@Override
					public void onFailure(int statusCode, String result) {
						mDoUpdateProfileCallback.onFailure(statusCode, result);
					}
					
					@Override
					public void onSuccess(ServerResult serverResult) {
						mDoUpdateProfileCallback.onSuccess(mUserProfileData);
					}
				});
		
	}
	
	/**
	 * Checks in order: network and server config, then a cached current user, then session expiry.
	 * Returns true once it has reported a failure or started a re-login, and false when the update
	 * may proceed at once.
	 */
	private boolean isGameCenterError(IBaseCallback callback) {
		
		if (isErrorFirst(callback)) {
			return true;
		}

		UserCache userCache = UserCache.getCurrentUser();
		if (userCache == null) {
			SDKDebug.e("User is null.");
			callback.onFailure(UserCache.CODE_USER_LOGIN, UserCache.MSG_USER_LOGIN);
			return true;
		}

		// An expired session is not reported as an error; the re-login replays the pending command
		// once it succeeds.
		if (DateTimeUtil.isExpired(userCache.getUserSession().getExpires())) {
			SDKDebug.e("Accesstoken expired -- auto login by command from there");
			loginByCommandToDoTask(userCache, callback);
			return true;
		}

		return false;
	}
	
	/**
	 * kiem tra internet va server config
	 */
	private boolean isErrorFirst(IBaseCallback callback) {
		
		// Network is checked first, so an offline device reports CODE_NETWORK_OFFLINE even when
		// the config is also missing.
		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity().getApplicationContext())) {
			SDKDebug.e("Network is offline.");
			callback.onFailure(IBaseCallback.CODE_NETWORK_OFFLINE, IBaseCallback.MSG_NETWORK_OFFLINE);
			return true;
		}

		if (ServerConfig.getConfig() == null) { // neu server config bi null
			SDKDebug.e("Serverconfig is NOT available to use.");
			callback.onFailure(IBaseCallback.CODE_SERVER_CONFIG_NULL, IBaseCallback.MSG_SERVER_CONFIG_NULL);
			return true;
		}
		
		return false;
	}

	@Override
	public void doLogin(final String username, final String password, final IDoLoginCallback onLoginCallback) {
		// Only password login runs these pre-checks; registration and the OAuth flows call the
		// server directly.
		if (isErrorFirst(onLoginCallback))
			return;

		IGraphService.ISaltCallback saltCallback = new IGraphService.ISaltCallback() {
			@Override
			public void onSuccess(String salt) {
				doLoginGetCodeAfterSaltSuccess(username, password, salt, onLoginCallback);
			}

			@Override
			public void onFailure(int statusCode, String result) {
				onLoginCallback.onFailure(statusCode, result);
			}
		};

		// First server step: fetch this user's salt, and continue in
		// doLoginGetCodeAfterSaltSuccess once it arrives.
		GraphService.getInstance().getSalt(username, saltCallback);
	}

	/**
	 * BUoC 3: Ket hop Username -- Pass_md5 -- SALT thi ra duoc pass_code
	 */
	private void doLoginGetCodeAfterSaltSuccess(final String username,final String password,final String salt,final IDoLoginCallback onLoginCallback) {
		// password_hash = md5(usernamemd5($pwd)salt)

		String md5Hash = MD5.crypt(username + MD5.crypt(password) + salt);
		// For username "bob", password "pw" and salt "s1", the value sent is MD5 of "bob" followed
		// by MD5("pw") and then "s1"; only this hash is passed to login.
		GraphService.getInstance().login(
				username,
				md5Hash,
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IAuthCallback() {
			
					@Override
					public void onSuccess(AuthResult result) {
						String code = result.get_data().getCode();
						doLoginGetAccessTokenAfterCodeSussess(code,onLoginCallback);
					}

					@Override
					public void onFailure(int statusCode, String result) {
						// A failed password login clears any cached current user before the
						// failure is reported.
						if (UserCache.getCurrentUser() != null) {
							UserCache.logout();
						}

						onLoginCallback.onFailure(statusCode, result);
					}
				});
	}

	/**
	 * BUoC 4: CoDE -- ACCESSTOKEN
	 */
	private void doLoginGetAccessTokenAfterCodeSussess(String code,
			final IDoLoginCallback onLoginCallback) {

		// Shared final step of every login and register flow: trades the one-time code for a
		// UserSession.
		GraphService.getInstance().getAccessToken(code, REDIRECT_URI, new IGraphService.IUserSessionCallback() {

			@Override
			public void onSuccess(UserSession userSession) {
				// The caller hears of success before the login log is sent.
				onLoginCallback.onSuccess(userSession);
				
				MYGMobileSdk.getInstance().doSendMygLog(MYGMobileSdk.getInstance().getActivity(),
						MygLog.ACTION_LOGIN, userSession.getUser());
			}

			@Override
			public void onFailure(int statusCode, String result) {
				onLoginCallback.onFailure(statusCode, result);
			}
		});
	}
	
	@Override
	public void doRegister(String username, String password, final IDoLoginCallback onLoginCallback) {
		// Sends a single unsalted MD5 of the password, and on success logs in straight away
		// through the code exchange.
		GraphService.getInstance().register(
				username,
				MD5.crypt(password),
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IAuthCallback() {

					@Override
					public void onSuccess(AuthResult authResult) {
						String code = authResult.get_data().getCode();
						doLoginGetAccessTokenAfterCodeSussess(code,onLoginCallback);
					}

					@Override
					public void onFailure(int statusCode, String result) {
						onLoginCallback.onFailure(statusCode, result);
					}
				});
	}
	
	@Override
	public void doLoginOAuth(UserOAuth userInfo, final IDoLoginCallback onLoginCallback) {
		// No network or config pre-check here; the OAuth identity fields are passed to the server
		// unchanged.
		GraphService.getInstance().loginOAuth(
				userInfo.getOAuthEmail(),
				userInfo.getOAuthType(),
				userInfo.getOAuthUsername(),
				userInfo.getOAuthUserid(),
				userInfo.getOAuthFullName(),
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IAuthCallback() {

					@Override
					public void onSuccess(AuthResult authResult) {
						String code = authResult.get_data().getCode();
						doLoginGetAccessTokenAfterCodeSussess(code,onLoginCallback);
					}

					@Override
					public void onFailure(int statusCode, String result) {
						onLoginCallback.onFailure(statusCode, result);
					}
				});
	}
	
	/**
	 * Like doLoginOAuth, but also sends a chosen username; IGameCenter does not declare it, so it
	 * can only be called through the concrete class.
	 */
	public void doRegisterOAuth(String username, UserOAuth userInfo, final IDoLoginCallback onLoginCallback) {
		GraphService.getInstance().registerOAuth(
				username,
				userInfo.getOAuthEmail(),
				userInfo.getOAuthType(),
				userInfo.getOAuthUsername(),
				userInfo.getOAuthUserid(),
				userInfo.getOAuthFullName(),
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IAuthCallback() {

					@Override
					public void onSuccess(AuthResult authResult) {
						String code = authResult.get_data().getCode();
						doLoginGetAccessTokenAfterCodeSussess(code,onLoginCallback);
					}

					@Override
					public void onFailure(int statusCode, String result) {
						onLoginCallback.onFailure(statusCode, result);
					}
				});
	}
}
