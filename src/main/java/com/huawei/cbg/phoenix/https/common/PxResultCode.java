/*
 * Numeric result codes shared by the HTTPS layer: 0 for success, -1 for unknown, and grouped error
 * codes for login, network and parsing failures, plus a LOADING state. CookieInterceptor matches
 * some of these values against response headers and stored preferences.
 */
package com.huawei.cbg.phoenix.https.common;

public class PxResultCode {
    /**
     * Calling the constructor always throws IllegalStateException, so the class is used only
     * through its static constants.
     */
    public PxResultCode() {
        throw new IllegalStateException("Utility class");
    }

    public static final int ERROR_UNKNOWN = -1;
    public static final int SUCCESS = 0;

    public static final int ERROR_LOGIN_VERIFY = 11001;
    public static final int ERROR_LOGIN_USER_NAME = 11002;
    public static final int ERROR_LOGIN_PASSWORD = 11003;
    public static final int ERROR_LOGIN_USER_EXPIRED = 11004;
    /**
     * CookieInterceptor treats a response header "magRequestStatus" equal to the text of this
     * value ("11005") as an expired session.
     */
    public static final int ERROR_LOGIN_COOKIE_EXPIRED = 11005;
    public static final int ERROR_AUTO_LOGIN = 11006;
    public static final int ERROR_LOGOUT = 11007;

    public static final int ERROR_LOGIN_PASSWORD_EXPIRED = 11003;
    /**
     * CookieInterceptor compares the stored "loginCode" preference with this value; a match blocks
     * every auto-login and yields an ERROR_LOGIN_PASSWORD response.
     */
    public static final int ERROR_LOGIN_PSD_ERR = 1103;
    public static final int ERROR_LOGIN_ACCOUNT_ERR = 1105;
    /**
     * A "magRequestStatus" header of "1000" is also handled by CookieInterceptor as an expired
     * session.
     */
    public static final int ERROR_API_NEED_LOGIN = 1000;
    public static final int ERROR_NO_INTERNET = 10001;
    public static final int ERROR_PARSE_EXCEPTION = 10002;
    public static final int ERROR_API_UNREACHABLE = 10003;
    public static final int ERROR_API_EXCEPTION = 10004;
    public static final int ERROR_NO_DATA = 10005;
    public static final int ERROR_NETWORK_CER_ERROR = 10005;
    public static final int ERROR_NETWORK_CER_PATH_ERROR = 10006;
    public static final int ERROR_NETWORK_CONNECT_ERROR = 10007;
    public static final int LOADING = 10000;
}
