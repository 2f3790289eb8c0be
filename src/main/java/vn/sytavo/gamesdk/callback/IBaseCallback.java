/*
 * Failure callback that takes a raw integer code and a message, plus shared constants. The code 1
 * marks success, values from 4000 to 4999 name failure kinds, and the strings are messages to pair
 * with them.
 */
package vn.sytavo.gamesdk.callback;

public interface IBaseCallback {
	public void onFailure(int code, String message);

	public static final int CODE_SUCCESS = 1;
	public static final int CODE_RESPONSE_FAIL = 4000;
	public static final int CODE_RESULT_NULL = 4001;
	public static final int CODE_RESULT_DATA_NULL = 4003;
	public static final int CODE_NETWORK_OFFLINE = 4009;
	public static final int CODE_SERVER_CONFIG_NULL = 4010;
	public static final int CODE_PARAM_EMPTY = 4444;
	/**
	 * Declared out of numeric order: 4011 falls between 4010 and 4444, so check new codes for
	 * clashes by value, not by position.
	 */
	public static final int CODE_SERVICE_SETUP_FAILED = 4011;
	public static final int CODE_LOGIN_OAUTH_FAILED = 4999;

	public static final String SERVER_ERROR = "Failed. Please, check data from server.";
	public static final String MSG_NETWORK_OFFLINE = "Internet is offline.";
	public static final String MSG_SERVER_CONFIG_NULL = "Server config is null. Cannot retrieve data.";
	public static final String MSG_SERVICE_SETUP_FAILED = "Http client setup failed, something is wrong.";
	public static final String MSG_OBJECT_NULL = "Connect success, but object data null.";

	/**
	 * Messages naming which required setup value was left empty.
	 */
	public static final String CLIENT_ID_EMPTY = "Client id is empty!";
	public static final String CLIENT_SECRET_EMPTY = "Client secret is empty!";
	public static final String DOMAIN_EMPTY = "Domain is empty!";
}
