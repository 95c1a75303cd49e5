/*
 * Holds the app's numeric server error codes, alert message texts, the device type string and
 * screen request codes as static constants. The only logic is isSepcailHandleError, which reports
 * whether a code belongs to the login and password-reset group.
 */
package com.zenrodex.mypodium.constant;

public class Constant {
	public static final int ERROR_CODE_OVERALL_SESSION_TIMEOUT = 1001;
	public static final int ERROR_CODE_JSON_UNKNOWN = 1002;
	public static final int ERROR_CODE_JSON_ERROR = 1003;

	public static final int ERROR_CODE_LOGIN_INVALID_USERID = 1101;
	public static final int ERROR_CODE_LOGIN_INVALID_PASSWORD = 1102;
	public static final int ERROR_CODE_LOGIN_PASSWORD_EXPIRED = 1103;
	public static final int ERROR_CODE_LOGIN_ACCOUNT_LOCKED = 1104;
	public static final int ERROR_CODE_LOGIN_PASSWORD_REQUIRED_CHANGE = 1105;
	public static final int ERROR_CODE_LOGIN_UPDATE_TIME_FAIED = 1106;
	public static final int ERROR_CODE_LOGIN_ACCOUNT_DEACTIVATED = 1107;
	/**
	 * Value 1012 sits outside the 1101–1199 run of the other login codes, so a range check on 11xx
	 * would miss it; isSepcailHandleError lists it by name instead.
	 */
	public static final int ERROR_CODE_LOGIN_INACTIVE_ACCOUNT = 1012;
	public static final int ERROR_CODE_RESETPW_INVALID_OLDPW = 1021;
	public static final int ERROR_CODE_LOGIN_LOGIN_ERROR = 1199;

	public static final String CO_ALERT_MESSAGE_SESSION_TIMEOUT = "Session Expired.Please login again.";
	public static final String CO_ALERT_MESSAGE_CONNECTION_CLOSED = "Connection Error.Please check your network connection.";
	public static final String CO_ALERT_MESSAGE_REQUEST_TIMEOUT = "Request timeout.Please try again later.";
	public static final String CO_ALERT_MESSAGE_SERVER_ERROR = "Temporarily Unavailable.Please try again later.";
	public static final String CO_DEVICE_TYPE = "Android";

	/************Request Code***********/
	public static final int Code_Select_Customer = 1000;
	/**
	 * Request codes reuse numbers from the error codes above; for example, 1001 is both
	 * Code_Change_Customer and ERROR_CODE_OVERALL_SESSION_TIMEOUT, so the two sets must never be
	 * compared against each other.
	 */
	public static final int Code_Change_Customer = 1001;
	public static final int Code_Filter_Exception = 1002;
	public static final int Code_Reply_Exception = 1003;
	public static final int Code_Reply_Note = 1004;
    public static final int Code_Repy_Request_Note = 1005;

	/**
	 * Returns true only for the ten login and reset codes listed and false for anything else,
	 * including 1001–1003. For example, 1104 gives true and 1002 gives false. The result is a
	 * boxed Boolean but is never null.
	 */
	public static Boolean isSepcailHandleError(int errorCode) {
		if (errorCode == ERROR_CODE_LOGIN_INVALID_USERID
				|| errorCode == ERROR_CODE_LOGIN_INVALID_PASSWORD
				|| errorCode == ERROR_CODE_LOGIN_PASSWORD_EXPIRED
				|| errorCode == ERROR_CODE_LOGIN_ACCOUNT_LOCKED
				|| errorCode == ERROR_CODE_LOGIN_PASSWORD_REQUIRED_CHANGE
				|| errorCode == ERROR_CODE_LOGIN_UPDATE_TIME_FAIED
				|| errorCode == ERROR_CODE_LOGIN_ACCOUNT_DEACTIVATED
				|| errorCode == ERROR_CODE_LOGIN_INACTIVE_ACCOUNT
				|| errorCode == ERROR_CODE_RESETPW_INVALID_OLDPW
				|| errorCode == ERROR_CODE_LOGIN_LOGIN_ERROR) {
			return true;
		}
		return false;
	}
}
