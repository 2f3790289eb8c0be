/*
 * Runs the SDK's account, payment and reporting operations through one process-wide GameServices
 * instance. Each account-bound public method stores its callback and a COMMAND code. It then
 * checks connectivity, login and token expiry. When the token has expired, loginByCommand signs in
 * again: salt, hashed login and access token for normal users, or OAuth login (with registration
 * as a fallback for fast login). Then taskAfterLoginByCommand resumes the stored command, or
 * loginByCommandRequiredError sends the failure to that command's callback. COMMAND, cmd_user,
 * CMD_PARAMS and mActivity are static and hold one pending command at a time, so starting a second
 * operation during a re-login changes which callback receives the outcome.
 */
package vn.sytavo.gamesdk.services;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prinovan.widget.OnWidgetClickListener;
import com.prinovan.widget.WidgetManager;

import java.util.List;
import java.util.Map;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.callback.BuyItemFinished;
import vn.sytavo.gamesdk.callback.FastLoginFinished;
import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.gamesdk.callback.PaymentBitxuFinished;
import vn.sytavo.gamesdk.callback.PaymentFinished;
import vn.sytavo.gamesdk.callback.ProfileFinished;
import vn.sytavo.gamesdk.callback.ShowWidgetFinished;
import vn.sytavo.gamesdk.callback.TransactionFinished;
import vn.sytavo.gamesdk.config.CampainSetup;
import vn.sytavo.gamesdk.entities.IapProductCache;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.entities.UserOAuth;
import vn.sytavo.gamesdk.interfaces.ISwitchAccount;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.helper.AndroidHelper;
import vn.sytavo.helper.MygLog;
import vn.sytavo.helper.UserProfileHelper;
import vn.sytavo.network.callback.IGetServerConfigCallback;
import vn.sytavo.network.entities.graph.AuthResult;
import vn.sytavo.network.entities.graph.BalanceResult;
import vn.sytavo.network.entities.graph.BuyItemResult;
import vn.sytavo.network.entities.graph.PaymentData;
import vn.sytavo.network.entities.graph.PaymentResult;
import vn.sytavo.network.entities.graph.TransactionHistoryResult;
import vn.sytavo.network.entities.graph.UserProfileResult;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.entities.mobile.PromoteApp;
import vn.sytavo.network.entities.mobile.PromoteAppResult;
import vn.sytavo.network.rest.graph.GraphService;
import vn.sytavo.network.rest.graph.IGraphService;
import vn.sytavo.network.rest.mobile.IMobileService;
import vn.sytavo.network.rest.mobile.MobileService;
import vn.sytavo.utils.DateTimeUtil;
import vn.sytavo.utils.MD5;
import vn.sytavo.utils.NetworkUtil;
import vn.sytavo.utils.SDKDebug;

/**
 * Holds the callbacks of the most recent call of each kind in instance fields, and the pending
 * command in static fields. A resumed operation always reports to whichever callback was stored
 * last for its kind.
 */
public class GameServices {

	/**
	 * Command codes stored in COMMAND before a possible re-login. Both dispatch switches branch on
	 * them to choose which operation to resume or which callback to fail, so every code needs a
	 * case in each switch to be handled there.
	 */
	protected static final int CMD_BUY_ITEM = 1;
	protected static final int CMD_FAST_LOGIN = 2;
	protected static final int CMD_SHOW_WIDGET = 3;
	protected static final int CMD_GET_BALANCE = 4;
	protected static final int CMD_GET_PROFILE = 5;
	protected static final int CMD_GET_TRANSACTION = 6;
	protected static final int CMD_SWITCH_ACCOUNT = 7;
	protected static final int CMD_SHOW_PAYMENT_FORM = 8;
	protected static final int CMD_SHOW_PANEL = 9;
	protected static final int CMD_LOGIN_IN_BACKGROUND = 10;
	protected static final int CMD_BUY_BITXU = 11;

	/**
	 * Method name sent to MobileService.getServerConfig.
	 */
	protected static final String M_GET_TAB = "gettab";
	protected static final String M_GET_PROMOTE_APP = "getpromoteapp";
	/**
	 * Passed as the redirect parameter when a login code is exchanged for an access token, in both
	 * the normal and the OAuth path.
	 */
	protected static final String REDIRECT_URI = "uri";

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	protected static volatile GameServices mInstance = null;
	/**
	 * Starts at -1, which matches no case, so a dispatch that runs before any command was set does
	 * nothing.
	 */
	protected static int COMMAND = -1;
	/**
	 * Static, so it is shared by every caller. doShowWidget, doShowWidgetByTokenExpired,
	 * doShowPanelByTokenExpired, doFastLogin, doShowPaymentForm and setActivity overwrite it.
	 * getServerConfig reads version info from it.
	 */
	protected static Activity mActivity;
	/**
	 * The user being re-authenticated. loginByCommand sets it, and taskAfterLoginByCommand stores
	 * the new session on it before resuming.
	 */
	protected static UserCache cmd_user;
	/**
	 * The request body of the last doBuyItem call. It is kept so that buyItemAfterCheckError can
	 * send it again after a re-login.
	 */
	protected static Map<String, String> CMD_PARAMS = null;
	protected WidgetManager mWidgetManager;
	protected ShowWidgetFinished mShowWidgetFinished;
	protected ProfileFinished mProfileFinished;
	protected TransactionFinished mTransactionFinished;
	protected FastLoginFinished mFastLoginFinished;
	protected AuthFinished mAuthFinished;
	protected ISwitchAccount mISwitchAccount;
	protected BalanceFinished mBalanceFinished;
	protected PaymentFinished mPaymentFinished;
	protected InputPaymentData mExtraData;
	protected PaymentBitxuFinished mPaymentBitxuFinished;
	protected BuyItemFinished mBuyItemFinished;
	/**
	 * Only loginUserNormalAfterSalt overwrites this, with the code and message of a successful
	 * login response.
	 */
	protected SdkResult sdkResult = new SdkResult(-1, "");
	protected UserOAuth userOAuth;
	/**
	 * Set only by doFastLogin. taskAfterLoginByCommand reads it again in the CMD_FAST_LOGIN case.
	 */
	protected UserCache userCache;
	/**
	 * The last Bitxu amount passed to doBuyBitXu. It is kept for the replay after a re-login and
	 * copied into the PaymentData of a successful purchase.
	 */
	String money = "";
	String mBitxuPacketPrice = "";

	/**
	 * The first check skips locking once the instance exists. The second check, inside the lock,
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static GameServices getInstance() {
		if (mInstance == null) {
			synchronized (GameServices.class) {
				if (mInstance == null) {
					mInstance = new GameServices();
				}
			}
		}
		return mInstance;
	}

	public void setActivity(Activity context) {
		mActivity = context;
	}

	/**
	 * Always goes through a full re-login with the given user. taskAfterLoginByCommand then sends
	 * the new session to onAuthFinished and logs a login action.
	 */
	public void doLoginInBackground(UserCache userCache, AuthFinished onAuthFinished) {
		mAuthFinished = onAuthFinished;
		COMMAND = CMD_LOGIN_IN_BACKGROUND;
		loginByCommand(userCache);
	}

	/**
	 * Also called again by taskAfterLoginByCommand after a re-login for CMD_SHOW_WIDGET. It does
	 * not set COMMAND itself.
	 */
	public void doShowWidget(final Activity activity, WidgetManager widgetManager, ShowWidgetFinished showWidgetFinished, PaymentFinished paymentFinished, InputPaymentData extraData) {
		mActivity = activity;
		mWidgetManager = widgetManager;
		mShowWidgetFinished = showWidgetFinished;
		mPaymentFinished = paymentFinished;
		mExtraData = extraData;

		widgetManager.showWidget();
		// Reports success as soon as the widget is shown, before any click. The click listener
		// below is only attached after this callback returns.
		mShowWidgetFinished.onResult(new SdkResult(SdkResult.CODE_SUCCESS, SdkResult.MSG_SUCCESS));

		mWidgetManager.setOnWidgetClickListener(new OnWidgetClickListener() {

			@Override
			public void onWidgetClickListener(View view) {
				// A widget click opens UserActivity with request code 1. This is the same intent
				// that the CMD_SHOW_PANEL case builds after a re-login.
				Intent intent = new Intent(activity, UserActivity.class);
				intent.putExtra(MYGMobileSdk.CODE_REQUEST, 1);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Stores everything doShowWidget needs, then re-authenticates first. Once the login succeeds,
	 * the CMD_SHOW_WIDGET case calls doShowWidget with these same values.
	 */
	public void doShowWidgetByTokenExpired(final Activity activity, WidgetManager widgetControl, ShowWidgetFinished showWidgetFinished,
			PaymentFinished paymentFinished,
			InputPaymentData extraData) {

		COMMAND = CMD_SHOW_WIDGET;
		mActivity = activity;
		mWidgetManager = widgetControl;
		mShowWidgetFinished = showWidgetFinished;
		mPaymentFinished = paymentFinished;
		mExtraData = extraData;

		// Needs a stored current user, because loginByCommand reads its user type straight away.
		loginByCommand(UserCache.getCurrentUser());
	}

	/**
	 * Re-authenticates the current user. On success, the CMD_SHOW_PANEL case opens UserActivity.
	 */
	public void doShowPanelByTokenExpired(final Activity activity) {
		COMMAND = CMD_SHOW_PANEL;
		mActivity = activity;

		loginByCommand(UserCache.getCurrentUser());
	}

	public void doFastLogin(final Activity activity, FastLoginFinished autoLoginFinished) {

		if (!NetworkUtil.isOnline(activity)) {
			// When offline, this fails with status -10 and leaves COMMAND and every stored
			// callback unchanged.
			autoLoginFinished.onFailure(new SdkResult(-10, "No internet."));
		} else {
			mActivity = activity;
			COMMAND = CMD_FAST_LOGIN;
			mFastLoginFinished = autoLoginFinished;

			// create user oauth
			userOAuth = new UserOAuth();
			// The device id serves as the OAuth username, so repeated fast logins on one device
			// present the same identity.
			userOAuth.setOAuthUsername(AndroidHelper.getDeviceId(activity));
			userOAuth.setOAuthType(UserOAuth.TYPE_FAST_LOGIN);

			// create user
			userCache = new UserCache();
			userCache.setUserType(UserOAuth.TYPE_FAST_LOGIN);
			userCache.setUserOAuth(userOAuth);

			// userCache and cmd_user now refer to the same object. Both the success case and the
			// registration fallback rely on that.
			loginByCommand(userCache);
		}
	}

	public void doShowPaymentForm(Activity activity, PaymentFinished paymentFinished, InputPaymentData extraData) {
		COMMAND = CMD_SHOW_PAYMENT_FORM;
		mActivity = activity;
		mPaymentFinished = paymentFinished;

		// Read here only for the null and expiry checks. loginByCommand assigns the same user to
		// cmd_user again.
		cmd_user = UserCache.getCurrentUser();
		mExtraData = extraData;
		if (cmd_user == null) {
			SDKDebug.e("GameServices : doShowPaymentForm : current user NULL");
			paymentFinished.onFailure(new SdkResult(-1, "User is not logged in."));

		} else if (UserCache.isAccesstokenExpired()) {
			SDKDebug.w("GameServices : doShowPaymentForm : isAccesstokenExpired");
			// After a successful re-login, the CMD_SHOW_PAYMENT_FORM case opens PaymentActivity
			// with the stored mActivity.
			loginByCommand(cmd_user);

		} else {
			Intent intent = new Intent(activity, PaymentActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Adds request fields straight into the caller's map, so the caller sees the added keys
	 * afterwards. mExtraData must be non-null, because its getters are read before any check.
	 */
	public void doBuyItem(Map<String, String> actionData, BuyItemFinished buyItemFinished, InputPaymentData extraData) {

		COMMAND = CMD_BUY_ITEM;

		mBuyItemFinished = buyItemFinished;
		mExtraData = extraData;

		// add extra data
		actionData.put("accountIP", AndroidHelper.getIPAddress());
		actionData.put("transdate", DateTimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss"));
		actionData.put("transId", "" + System.currentTimeMillis());

		actionData.put("client_id", MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId());
		actionData.put("client_secret", MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret());

		actionData.put("channelId", CampainSetup.getChanelId()); // CAMPAIN
		actionData.put("RefCode", CampainSetup.getRefCode()); // CAMPAIN

		actionData.put("roleid", mExtraData.getRoleId());
		actionData.put("serverid", mExtraData.getServerId());
		actionData.put("packetprice", mExtraData.getPacketPrice());
		actionData.put("extradata", mExtraData.getExtraData());

		// Kept before the checks, so a re-login started below can send exactly this body again
		// from taskAfterLoginByCommand.
		CMD_PARAMS = actionData;

		// pre check error
		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			mBuyItemFinished.onFailure(new SdkResult(-10, "No internet."));
		} else if (!UserCache.isLoggedIn()) {
			mBuyItemFinished.onFailure(new SdkResult(UserCache.CODE_USER_LOGIN, UserCache.MSG_USER_LOGIN));
		} else if (UserCache.isAccesstokenExpired()) {
			loginByCommand(UserCache.getCurrentUser());
		} else {
			buyItemAfterCheckError(actionData);
		}
	}

	/**
	 * Follows the same check order as doBuyItem. Connectivity is tested against the SDK's
	 * activity, not against an argument.
	 */
	public void doGetBalance(BalanceFinished balanceFinished) {
		COMMAND = CMD_GET_BALANCE;

		mBalanceFinished = balanceFinished;

		// pre check error
		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			mBalanceFinished.onFailure(new SdkResult(-10, "No internet."));
		} else if (!UserCache.isLoggedIn()) {
			mBalanceFinished.onFailure(new SdkResult(UserCache.CODE_USER_LOGIN, UserCache.MSG_USER_LOGIN));
		} else if (UserCache.isAccesstokenExpired()) {
			loginByCommand(UserCache.getCurrentUser());
		} else {
			doGetBalanceAfterCheckError();
		}
	}

	private void doGetBalanceAfterCheckError() {

		GraphService.getInstance().getBalance(new IGraphService.IBalanceCallback() {

			@Override
			public void onFailure(int code, String message) {
				// The server's code is dropped and every failure reaches the caller as status -1
				// with the server message. The profile and transaction fetches below do the same.
				mBalanceFinished.onFailure(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(BalanceResult result) {
				mBalanceFinished.onSuccess(result.get_data());
			}
		});
	}

	public void doGetProfile(ProfileFinished profileFinished) {
		COMMAND = CMD_GET_PROFILE;

		mProfileFinished = profileFinished;

		// pre check error
		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			mProfileFinished.onFailure(new SdkResult(-10, "No internet."));
		} else if (!UserCache.isLoggedIn()) {
			mProfileFinished.onFailure(new SdkResult(UserCache.CODE_USER_LOGIN, UserCache.MSG_USER_LOGIN));
		} else if (UserCache.isAccesstokenExpired()) {
			loginByCommand(UserCache.getCurrentUser());
		} else {
			doGetProfileAfterCheckError();
		}
	}

	/**
	 * Runs directly when the token is valid, or from the CMD_GET_PROFILE case after a re-login.
	 */
	private void doGetProfileAfterCheckError() {

		GraphService.getInstance().getUserProfile(new IGraphService.IUserProfileCallback() {

			@Override
			public void onFailure(int code, String message) {
				mProfileFinished.onFailure(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(UserProfileResult result) {
				mProfileFinished.onSuccess(result.get_data());
			}
		});
	}

	public void doGetTransactionHistory(TransactionFinished transactionFinished) {
		COMMAND = CMD_GET_TRANSACTION;

		mTransactionFinished = transactionFinished;

		// pre check error
		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			mTransactionFinished.onFailure(new SdkResult(-10, "No internet."));
		} else if (!UserCache.isLoggedIn()) {
			mTransactionFinished.onFailure(new SdkResult(UserCache.CODE_USER_LOGIN, UserCache.MSG_USER_LOGIN));
		} else if (UserCache.isAccesstokenExpired()) {
			loginByCommand(UserCache.getCurrentUser());
		} else {
			getTransactionAfterCheckError();
		}
	}

	private void getTransactionAfterCheckError() {

		GraphService.getInstance().getTransactionHistory(new IGraphService.ITransactionHistoryCallback() {

			@Override
			public void onFailure(int code, String message) {
				mTransactionFinished.onFailure(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(TransactionHistoryResult result) {
				mTransactionFinished.onSuccess(result.get_data());
			}
		});
	}

	/**
	 * Always re-authenticates the given user. The result goes to switchAccount through
	 * onSuccess(session) or onError(true, message).
	 */
	public void doSwitchAccount(UserCache userCache, ISwitchAccount switchAccount) {
		mISwitchAccount = switchAccount;

		COMMAND = CMD_SWITCH_ACCOUNT;

		loginByCommand(userCache);
	}

	/**
	 * Entry point of every re-login. Every path ends in either taskAfterLoginByCommand or
	 * loginByCommandRequiredError, and both dispatch on the COMMAND value current at that time.
	 */
	protected void loginByCommand(UserCache user) {
		cmd_user = user;

		// Normal users log in with a salted password hash. Every other user type goes through
		// loginOAuth with the stored OAuth fields.
		if (user.getUserType() == UserCache.USER_TYPE_NORMAL) {

			SDKDebug.e("login by command - User normal");

			GraphService.getInstance().getSalt(user.getUserSession().getUser(), new IGraphService.ISaltCallback() {

				@Override
				public void onFailure(int code, String message) {
					loginByCommandRequiredError(new SdkResult(-1, message));
				}

				@Override
				public void onSuccess(String salt) {
					loginUserNormalAfterSalt(salt);
				}
			});

		} else { // user OAuth

			SDKDebug.e("login by command - User OAuth");
			// The stored profile is cleared before an OAuth login, so a later profile read cannot
			// show the previous account.
			UserProfileHelper.removeCurrentProfile();
			GraphService.getInstance().loginOAuth(cmd_user.getUserOAuth().getOAuthEmail(),
					cmd_user.getUserOAuth().getOAuthType(),
					cmd_user.getUserOAuth().getOAuthUsername(),
					cmd_user.getUserOAuth().getOAuthUserid(),
					cmd_user.getUserOAuth().getOAuthFullName(),
					CampainSetup.getUserAgent(),
					CampainSetup.getChanelId(),
					CampainSetup.getRefCode(),
					CampainSetup.getAgent(),
					CampainSetup.getPlatform(),
					new IGraphService.IAuthCallback() {

				@Override
				public void onFailure(int code, String message) {
					loginByCommandRequiredError(new SdkResult(-1, message));
				}

				@Override
				public void onSuccess(AuthResult result) {
					getAccessTokenAfterLoginByComand(result);
				}
			});
		}
	}

	private void loginUserNormalAfterSalt(String salt) {
		SDKDebug.i("get salt success, get code now");

		// The password proof is MD5(user + MD5(password) + salt). For user "u1", password "p" and
		// salt "s", that is MD5("u1" + MD5("p") + "s"). The plain password itself is never passed
		// to login.
		GraphService.getInstance().login(cmd_user.getUserSession().getUser(),
				MD5.crypt(cmd_user.getUserSession().getUser() + MD5.crypt(cmd_user.getPassword()) + salt),
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IAuthCallback() {

			@Override
			public void onFailure(int code, String message) {
				loginByCommandRequiredError(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(AuthResult result) {
				sdkResult = new SdkResult(result.get_code(), result.get_message());
				accessTokenUserNormalAfterCode(result);
			}

		});
	}

	/**
	 * Second step of the normal login: the code in the login response is exchanged for a
	 * UserSession.
	 */
	private void accessTokenUserNormalAfterCode(AuthResult result) {

		SDKDebug.i("get code success, get accessToken now");

		GraphService.getInstance().getAccessToken(result.get_data().getCode(), REDIRECT_URI, new IGraphService.IUserSessionCallback() {

			@Override
			public void onFailure(int code, String message) {
				loginByCommandRequiredError(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(UserSession session) {
				taskAfterLoginByCommand(session);
			}
		});
	}

	/**
	 * Every failure during a re-login first removes the current user, so the player is logged out
	 * before the pending command's callback hears about it.
	 */
	private void loginByCommandRequiredError(SdkResult error) {

		UserCache.removeCurrentUser();

		switch (COMMAND) {
			case CMD_BUY_ITEM:
				mBuyItemFinished.onFailure(error);
				break;
			case CMD_SHOW_WIDGET:
				mShowWidgetFinished.onResult(error);
				break;
			case CMD_FAST_LOGIN:
				// Unless the server is reported down, a failed fast login is treated as a device
				// with no account yet. The device is then registered, and the OAuth username is
				// also sent as the full name.
				if (error.getStatus() != SdkResult.CODE_SERVER_DIE) {
					// do check register
					registerOAuth(AndroidHelper.getDeviceId(mActivity), cmd_user.getUserOAuth().getOAuthEmail(), cmd_user.getUserType(),
							cmd_user.getUserOAuth().getOAuthUsername(), cmd_user.getUserOAuth().getOAuthUserid(),
							cmd_user.getUserOAuth().getOAuthUsername());
				} else {
					mFastLoginFinished.onFailure(error);
				}
				break;
			case CMD_SWITCH_ACCOUNT:
				// The true flag is passed on every re-login failure during an account switch.
				mISwitchAccount.onError(true, error.getMessage());
				break;
			case CMD_GET_BALANCE:
				mBalanceFinished.onFailure(error);
				break;
			case CMD_GET_PROFILE:
				mProfileFinished.onFailure(error);
				break;
			case CMD_GET_TRANSACTION:
				mTransactionFinished.onFailure(error);
				break;
			case CMD_BUY_BITXU:
				mPaymentBitxuFinished.onFailure(error.getMessage());
				break;
			case CMD_SHOW_PAYMENT_FORM:
				mPaymentFinished.onFailure(error);
				break;
			// With no break, this continues into default, which does nothing.
			case CMD_LOGIN_IN_BACKGROUND:
				mAuthFinished.onFailure(error);
			default:
				break;
		}
	}

	/**
	 * The account created here is signed in through getAccessTokenAfterLoginByComand, so a
	 * successful registration ends in the same success path as a login.
	 */
	private void registerOAuth(String username, String oauth_email, int oauth_type, String oauth_username, String oauth_userid, String oauth_fullname) {

		GraphService.getInstance().registerOAuth(username, oauth_email, oauth_type, oauth_username, oauth_userid, oauth_fullname,
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IAuthCallback() {

			@Override
			public void onFailure(int code, String message) {
				// During fast login, a registration failure goes straight to the callback. Routing
				// it through loginByCommandRequiredError would reach the CMD_FAST_LOGIN case and
				// call registerOAuth again.
				if (COMMAND == CMD_FAST_LOGIN)
					mFastLoginFinished.onFailure(new SdkResult(-1, message));
				else
					loginByCommandRequiredError(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(AuthResult result) {
				getAccessTokenAfterLoginByComand(result);
			}

		});
	}

	/**
	 * Stores the new session on cmd_user and caches that user before resuming, so the resumed
	 * operation sees a valid token and takes its direct branch.
	 */
	private void taskAfterLoginByCommand(UserSession session) {
		cmd_user.setUserSession(session);
		UserCache.addUser(cmd_user);

		switch (COMMAND) {
			case CMD_BUY_ITEM:
				// Sends the body kept by doBuyItem, including its original transId and transdate.
				buyItemAfterCheckError(CMD_PARAMS);
				break;
			case CMD_SHOW_WIDGET:
				doShowWidget(mActivity, mWidgetManager, mShowWidgetFinished, mPaymentFinished, mExtraData);
				break;
			case CMD_FAST_LOGIN:
				// userCache is the object doFastLogin passed in as cmd_user, so this applies the
				// same session again before the success callback and the login log.
				userCache.setUserSession(session);
				UserCache.addUser(userCache);
				mFastLoginFinished.onSuccess(session);

				MYGMobileSdk.getInstance().doSendMygLog(MYGMobileSdk.getInstance().getActivity(), MygLog.ACTION_LOGIN, userCache.getUserSession().getUser());
				break;
			case CMD_GET_BALANCE:
				doGetBalanceAfterCheckError();
				break;
			case CMD_GET_PROFILE:
				doGetProfileAfterCheckError();
				break;
			case CMD_GET_TRANSACTION:
				getTransactionAfterCheckError();
				break;
			case CMD_SWITCH_ACCOUNT:
				mISwitchAccount.onSuccess(session);
				break;
			case CMD_SHOW_PAYMENT_FORM:
				Intent intent = new Intent(mActivity, PaymentActivity.class);
				mActivity.startActivity(intent);

				break;
			case CMD_SHOW_PANEL:
				Intent intentUserPanel = new Intent(mActivity, UserActivity.class);
				intentUserPanel.putExtra(MYGMobileSdk.CODE_REQUEST, 1);
				mActivity.startActivity(intentUserPanel);
				break;
			case CMD_BUY_BITXU:
				// Calls doBuyBitXu again with the stored amount and price. With the fresh token,
				// it now skips the re-login and makes the purchase.
				doBuyBitXu(money, mBitxuPacketPrice, mPaymentBitxuFinished);
				break;
			case CMD_LOGIN_IN_BACKGROUND:
				mAuthFinished.onSuccess(session);
				MYGMobileSdk.getInstance().doSendMygLog(MYGMobileSdk.getInstance().getActivity(), MygLog.ACTION_LOGIN, session.getUser());
			default:
				break;
		}
	}

	/**
	 * Registers the push token together with the device id, the client id and the package name of
	 * the SDK's activity.
	 */
	public void sendGcmDeviceToken(String device_token) {
		MobileService.getInstance().sendGcmDeviceToken("notification",
				device_token,
				"",
				AndroidHelper.getDeviceId(MYGMobileSdk.getInstance().getActivity()),
				"android",
				MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(),
				AndroidHelper.getPackageName(MYGMobileSdk.getInstance().getActivity())
				);
	}

	/**
	 * send log of a user action
	 * @param activity
	 * @param action
	 * @param action_des
	 */
	public void sendMygLog(Activity activity, int action, String action_des) {
		// Skipped with a warning when offline. Nothing is queued, so that log entry is lost.
		if(!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())){
			SDKDebug.w("internet is offline, cannot send log");
		}else {
			MobileService.getInstance().sendLog(activity, action, action_des);
		}
	}

	/**
	 * send log quit game
	 * @param activity
	 * @param time_on_app
	 */
	public void sendLogQuitGame(Activity activity, String time_on_app) {
		if(!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())){
			SDKDebug.w("internet is offline, cannot send log");
		}else {
			MobileService.getInstance().sendLogQuitGame(activity, MygLog.ACTION_QUIT_GAME, "quit game", time_on_app);
		}
	}

	/**
	 * check list promote app when start sdk
	 */
	public void getPromote() {
		// The cached list is read first, so that it can be used directly when it is still current.
		List<PromoteApp> listPromoteApps = PromoteAppResult.getListPromoteAppFromPref();

		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			SDKDebug.w("internet is offline");
		} else if (listPromoteApps == null || PromoteAppResult.isPromoteExpired()) {

			MobileService.getInstance().getListPromoteApp(
					M_GET_PROMOTE_APP,
					CampainSetup.getPlatform(),
					MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(),
					AndroidHelper.getPackageName(MYGMobileSdk.getInstance().getActivity()),
					"",
					new IMobileService.IListPromoteAppsCallback() {

						@Override
						public void onFailure(int code, String message) {
							SDKDebug.w("on Callback: get list promote app failed: " + message);
						}

						@Override
						public void onSuccess(List<PromoteApp> listPromoteApps) {
							SDKDebug.d("get list promote apps success: 1-save.. 2-set variable to use");
							PromoteAppResult.saveListPromoteAppsToPref(listPromoteApps);
							MYGMobileSdk.getInstance().setListPromoteApps(listPromoteApps);
						}
					}
					);
		} else {
			MYGMobileSdk.getInstance().setListPromoteApps(listPromoteApps);
		}
	}

	public void getServerConfig(final IGetServerConfigCallback onGetServerConfigCallback) {

		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			onGetServerConfigCallback.onFailure(-1, "No internet.");
		} else {
			SDKDebug.i("GameServices get server config.");
			// The version name and code come from mActivity, so setActivity or another method that
			// sets it must have run first.
			MobileService.getInstance().getServerConfig(M_GET_TAB,
					"android",
					MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(),
					AndroidHelper.getPackageName(MYGMobileSdk.getInstance().getActivity()),
					"",
					AndroidHelper.getVersionName(mActivity),
					AndroidHelper.getVersionCode(mActivity),
					onGetServerConfigCallback);
		}
	}

	public InputPaymentData getExtraData() {
		return mExtraData;
	}

	public void setExtraData(InputPaymentData extraData) {
		mExtraData = extraData;
	}

	// send log iap
	public void sendLogInAppPurchase(String orderId, String productId, String partnerUser, String partnerAmount,
			String partnerCurrency, String purchaseTime, String purchaseToken, String purchaseOriginalJson, String purchaseSignature, String packetPrice,
			final IPaymentInappFinished listener) {
		// Needs a logged-in current user and a non-null mExtraData, because both are read while
		// the request is built. The IAP type is always sent as 1.
		GraphService.getInstance().buyItemIAP(MygLog.ACTION_PAYMENT, UserCache.getCurrentUser().getUserSession().getUser(), 1,
				orderId,
				productId,
				AndroidHelper.getPackageName(MYGMobileSdk.getInstance().getActivity()),
				partnerUser,
				partnerAmount,
				partnerCurrency,
				purchaseTime,
				purchaseToken,
				purchaseOriginalJson,
				purchaseSignature,
				mExtraData.getRoleId(),
				mExtraData.getCharacterName(),
				mExtraData.getServerId(),
				mExtraData.getServerName(),
				packetPrice,
				mExtraData.getExtraData(),
				CampainSetup.getUserAgent(),
				CampainSetup.getChanelId(),
				CampainSetup.getRefCode(),
				CampainSetup.getAgent(),
				CampainSetup.getPlatform(),
				new IGraphService.IBuyItemIAPCallback() {

			@Override
			public void onFailure(int code, String message, IapProductCache productCache) {

				SDKDebug.w("buy item iap failed: code = " + code + ", message = " + message);
				// keep the failed purchase so it can be resent later
				String strDataCache = MYGMobileSdk.getInstance().getGson().toJson(productCache);
				MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_iap_failed_cache", strDataCache);
				listener.onFailure(code, message);
			}

			@Override
			public void onSuccess(PaymentResult paymentResult) {

				listener.onSuccess();
				// Clearing the key with an empty string marks that no purchase is waiting to be
				// resent.
				MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_iap_failed_cache", "");
				mPaymentFinished.onInAppPurchaseSuccess(paymentResult.get_data());
				sendMygLog(mActivity, MygLog.ACTION_PAYMENT, paymentResult.get_data().getMoney());
			}

			// This failure form carries no product, so nothing is cached for a later resend.
			@Override
			public void onFailure(int code, String message) {
				listener.onFailure(code, message);
			}
		});
	}

	/**
	 * Sends the cached purchase again using the saved fields, not the current mExtraData or user.
	 * An empty stored value means nothing is pending.
	 */
	public void resendIapFailedPayment(final IPaymentInappFinished listener) {
		String stringItem = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_iap_failed_cache");
		if (!stringItem.isEmpty()) {
			IapProductCache item = MYGMobileSdk.getInstance().getGson().fromJson(stringItem, IapProductCache.class);
			if (item != null) {
				GraphService.getInstance().buyItemIAP(
						item.getAction(),
						item.getAccount_name(),
						item.getIap_type(),
						item.getOrder_id(),
						item.getProduct_id(),
						item.getPacket_name(),
						item.getPartner_user(),
						item.getPartner_amount(),
						item.getPartner_currency(),
						item.getPurchase_time(),
						item.getPurchase_token(),
						item.getPurchase_original_json(),
						item.getPurchase_signature(),
						item.getRole_id(),
						item.getCharacter_name(),
						item.getServer_id(),
						item.getServer_name(),
						item.getPacket_price(),
						item.getExtra_data(),
						item.getUser_agent(),
						item.getChannel_id(),
						item.getRef_code(),
						item.getAgent(),
						item.getPlatform(),
						new IGraphService.IBuyItemIAPCallback() {

							@Override
							public void onFailure(int code, String message) {
								// A failed resend clears the cache, so the purchase is not tried
								// again.
								listener.onFailure(code, message);
								MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_iap_failed_cache", "");
							}

							// This failure form leaves the stored purchase in place.
							@Override
							public void onFailure(int code, String message, IapProductCache productCache) {

							}

							@Override
							public void onSuccess(PaymentResult paymentResult) {
								MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_iap_failed_cache", "");

								// On success the cache is cleared and a payment log is sent. The
								// listener is not told about success.
								sendMygLog(mActivity, MygLog.ACTION_PAYMENT, paymentResult.get_data().getMoney());
							}
						}
						);
			}
		}
	}

	/**
	 * Uses the same check order as the other account operations. When offline or logged out,
	 * failures reach the callback as a message string only.
	 */
	public void doBuyBitXu(String bitxu, String packetPrice, PaymentBitxuFinished bitxuFinished) {
		COMMAND = CMD_BUY_BITXU;
		money = bitxu;
		mBitxuPacketPrice = packetPrice;
		mPaymentBitxuFinished = bitxuFinished;

		// pre check error
		if (!NetworkUtil.isOnline(MYGMobileSdk.getInstance().getActivity())) {
			bitxuFinished.onFailure("No internet.");
		} else if (!UserCache.isLoggedIn()) {
			bitxuFinished.onFailure(UserCache.MSG_USER_LOGIN);
		} else if (UserCache.isAccesstokenExpired()) {
			loginByCommand(UserCache.getCurrentUser());
		} else {
			GraphService
					.getInstance()
					.buyItem(bitxu, bitxu, AndroidHelper.getIPAddress(),
							MYGMobileSdk.getInstance().getActivity().getString(R.string.myg_description_recharge_game),
							DateTimeUtil
									.getDate(System.currentTimeMillis(),
											"yyyyMMddHHmmss"),
							System.currentTimeMillis(), CampainSetup.getUserAgent(),
							CampainSetup.getChanelId(), // CAMPAIN
							CampainSetup.getRefCode(),
							CampainSetup.getAgent(),
							CampainSetup.getPlatform(), mExtraData.getRoleId(), mExtraData.getCharacterName(),
							mExtraData.getServerId(), mExtraData.getServerName(), packetPrice, mExtraData.getExtraData(), new IGraphService.IBuyItemCallback() {

								@Override
								public void onFailure(int code, String message) {
									mPaymentBitxuFinished.onFailure(message);
								}

								@Override
								public void onSuccess(BuyItemResult result) {
									// Builds a PaymentData from the response status, transaction
									// id and message, plus the requested amount. It is then sent
									// to both the Bitxu callback and mPaymentFinished, so
									// mPaymentFinished must already have been set by a widget or
									// payment-form call.
									PaymentData data = new PaymentData();
									data.setResponseStatus(result.get_data()
											.getResponseStatus());
									data.setMoney(money);
									data.setTransId(result.get_data().getTransId());
									data.setDescription(result.get_message());

									mPaymentBitxuFinished.onSuccess(data);

									mPaymentFinished.onBuyBitxuSuccess(data);
								}
							}
					);
		}

	}

	/**
	 * Shared final step of the OAuth login and registration: the returned code is exchanged for a
	 * session, then the result is dispatched like a normal login.
	 */
	private void getAccessTokenAfterLoginByComand(AuthResult result) {

		GraphService.getInstance().getAccessToken(result.get_data().getCode(), REDIRECT_URI, new IGraphService.IUserSessionCallback() {

			@Override
			public void onFailure(int code, String message) {
				loginByCommandRequiredError(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(UserSession session) {
				taskAfterLoginByCommand(session);
			}
		});
	}

	private void buyItemAfterCheckError(Map<String, String> actionData) {

		GraphService.getInstance().buyItemWithMapBody(actionData, new IGraphService.IBuyItemCallback() {

			@Override
			public void onFailure(int code, String message) {
				mBuyItemFinished.onFailure(new SdkResult(-1, message));
			}

			@Override
			public void onSuccess(BuyItemResult result) {
				mBuyItemFinished.onSuccess(result.get_data());
			}
		});
	}

	/**
	 * Callback for in-app purchase logging: a success with no arguments and a failure with code
	 * and message.
	 */
	public interface IPaymentInappFinished extends IBaseCallback {
		public void onSuccess();
	}
}
