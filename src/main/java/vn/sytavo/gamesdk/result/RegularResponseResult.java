/*
 * Serializable holder pairing a status code, meant to be one of SUCCESS, ERROR or CLOSE, with a
 * message, plus a marker string for a back press.
 */
package vn.sytavo.gamesdk.result;

import java.io.Serializable;

public class RegularResponseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String USER_PRESS_BACK = "USER_PRESS_BACK";
	public static final int SUCCESS = 1;
	public static final int ERROR = -1;
	public static final int CLOSE = -2;

	public int status;
	public String message;
	
}
