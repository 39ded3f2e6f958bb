/*
 * Checked exception for configuration errors that carries an integer code alongside its message. A
 * static table maps each known code to a fixed message and is filled once when the class loads.
 * That table lets the one-argument constructor derive the message from the code alone. Handlers
 * can branch on getErrorCode instead of parsing text.
 */
package com.huawei.cbg.phoenix.phoenixoauth.exceptions;

import android.util.SparseArray;

public class PhxOauthConfigException extends Exception {
    public static final int ERROR_CODE_APP_ID_ERROR = 20005;
    public static final int ERROR_CODE_NO_APP_ID = -10003;
    public static final int ERROR_CODE_PHX_GRS_APP_NAME_DIFFERENT = 20004;
    public static final int ERROR_CODE_PHX_GRS_APP_NAME_EMPTY = 20001;
    public static final int ERROR_CODE_PHX_GRS_CONFIG = 20003;
    public static final int ERROR_CODE_PHX_GRS_COUNTRY_SOURCE_EMPTY = 20002;
    public static final String ERROR_MSG_APP_ID_VALUE = "uniportal_app_id must be id=***";
    /**
     * Read by the one-argument constructor and filled by the static block below.
     */
    public static final SparseArray<String> ERROR_DICT = new SparseArray<>();
    public static final String ERROR_MSG_GRS_COUNTRY_SOURCE_EMPTY = "phxGrsCountrySource is empty,"
            + " please set phxGrsCountrySource in AndroidManifest";
    public static final String ERROR_MSG_PHX_GRS_APP_NAME_DIFFERENT = "applications name "
            + "in grs_app_global_route_config.json must same as phxGrsAppName defined in AndroidManifest";
    public static final String ERROR_MSG_PHX_GRS_CONFIG = "read grs_app_global_route_config.json failed";
    public static final String ERROR_MSG_NO_APP_ID = "must set uniportal_app_id in AndroidMenifest MetaData";
    public static final String ERROR_MSG_PHX_GRS_APP_NAME_EMPTY = "phxGrsAppName is empty,"
            + " please set phxGrsAppnName in AndroidManifest";
    public final int mErrorCode;

    /**
     * Looks up the message for the code. An unregistered code such as 12345 gets an empty message
     * rather than null, because of the default passed to get.
     */
    public PhxOauthConfigException(final int errorCode) {
        this(errorCode, ERROR_DICT.get(errorCode, ""));
    }

    public PhxOauthConfigException(final int errorCode, final String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    static {
        // Registers all six codes, so each constant above resolves to its message through the
        // one-argument constructor.
        ERROR_DICT.put(ERROR_CODE_PHX_GRS_APP_NAME_EMPTY, ERROR_MSG_PHX_GRS_APP_NAME_EMPTY);
        ERROR_DICT.put(ERROR_CODE_PHX_GRS_COUNTRY_SOURCE_EMPTY, ERROR_MSG_GRS_COUNTRY_SOURCE_EMPTY);
        ERROR_DICT.put(ERROR_CODE_PHX_GRS_CONFIG, ERROR_MSG_PHX_GRS_CONFIG);
        ERROR_DICT.put(ERROR_CODE_PHX_GRS_APP_NAME_DIFFERENT, ERROR_MSG_PHX_GRS_APP_NAME_DIFFERENT);
        ERROR_DICT.put(ERROR_CODE_NO_APP_ID, ERROR_MSG_NO_APP_ID);
        ERROR_DICT.put(ERROR_CODE_APP_ID_ERROR, ERROR_MSG_APP_ID_VALUE);
    }
}
