/*
 * Carries the status code and message of an SDK operation, with shared code and message constants;
 * a result counts as success only when its status equals 1, the value of CODE_SUCCESS.
 */
package vn.sytavo.gamesdk.result;

public class SdkResult {

	public static final int CODE_SUCCESS = 1;
	public static final int CODE_SERVER_DIE = -1009;
	public static final int CODE_DATA_NULL = -10011;

	public static final String MSG_SUCCESS = "Success";
	public static final String MSG_NOT_LOG_IN = "User is not logged in.";
	public static final String MSG_DATA_NULL = "Data from server is incorrect.";
	public static final String MSG_PLEASE_LOGIN_AGAIN = "Please, login again.";
	public static final String MSG_ACCESS_TOKEN = "AccessToken expired.";
	public static final String MSG_SERVER_CONFIG_NULL = "Game started without config, please quit and open game again.";
	
	/**
	 * The -1 default is always replaced, since the only constructor assigns both fields.
	 */
	public int mStatus = -1;
	public String mMessage = "";

	public SdkResult(int status, String Message) {
		mStatus = status;
		mMessage = Message;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Compares with the literal 1, so codes such as CODE_SERVER_DIE (-1009) or CODE_DATA_NULL
	 * (-10011) make isFailure return true.
	 */
	public boolean isSuccess() {
		return (mStatus == 1);
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "MYG-SDK: " + getMessage();
	}

}
