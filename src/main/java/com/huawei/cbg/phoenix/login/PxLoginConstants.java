/*
 * Holds the string keys shared by the login code. These are login-service API names, HTTP content
 * types, storage keys for saved account data, request parameter names and the meta-data key that
 * can override the login host. Callers such as PxLoginUtils read them statically. Neither this
 * class nor the nested PARAMS can be instantiated, because both constructors throw. PARAMS groups
 * the header and body field names sent to the account management service.
 */
package com.huawei.cbg.phoenix.login;

import androidx.annotation.Keep;

/**
 * 登录相关常量
 */
public class PxLoginConstants {

    /**
     * info extra tag
     */
    public static final String EXTRA_OUTTIME_CHECK = "EXTRA_OUTTIME_CHECK";
    /**
     * Each String here is a compile-time constant, so javac copies its value into the calling
     * classes; changing a value takes effect only after those callers are recompiled.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    /**
     * Deprecated, so any reference compiles with a warning, but the value is still inlined like
     * the others.
     */
    @Deprecated
    public static final String LOGIN_API = "LoginAutoReg";
    public static final String LOGIN_SF_API = "LoginWithSF ";
    public static final String API_LOGIN_BY_MTOKEN = "LoginByMToken";
    public static final String API_LOGIN_BY_SMS_CODE = "LoginBySMSCode";
    public static final String API_LOGIN_AND_GET_MTOKEN = "LoginAndGetMToken";
    public static final String API_MTOKEN_LOGOUT = "MTokenLogout";
    public static final String API_GET_SMS_CODE = "GetSMSCode";
    public static final String API_GET_SF = "GetSF";
    public static final String API_CONFIRM_SF = "ConfirmSF";
    public static final String API_GET_SF_BY_SUID = "GetSFBySuid ";
    public static final String API_CONFIRM_SF_BY_SUID = "ConfirmSFBySuid ";
    public static final String API_UNION_STORE = "UnionStoreApi";
    public static final String API_LOGOUT = "Logout";
    /**
     * Three distinct content-type strings: bare JSON, plain text with UTF-8, and JSON with UTF-8.
     * They are compared and sent as exact strings, so they are not interchangeable.
     */
    public static final String CONTENT_TYPE = "application/json";
    public static final String REQUEST_CONTENT_TYPE = "text/plain; charset=UTF-8";
    public static final String REQUEST_MEDIA_TYPE = "application/json; charset=utf-8";
    /**
     * Keys naming stored values for the account name, the RSA-related password entry and a
     * timestamp; the SP_KEY_ entries below are likewise storage keys.
     */
    public static final String LOCAL_AREA_ACCOUNT = "localAreaAccount";
    public static final String LOCAL_AREA_RSA_PSD = "localAreaRsaPassword";
    public static final String SP_KEY_CURENT_USER = "User";
    public static final String LOCAL_AREA_TIMESTAMP = "localAreaTimestamp";
    public static final String SP_KEY_USERINFO = "userInfo";
    public static final String UTF_CODE = "UTF-8";
    public static final String OLD_DEFAULT_FILENAME = "LarkBundle";
    /**
     * Matches the standard HTTP header name, paired with one of the content-type values above.
     */
    public static final String REQUEST_PARRAMS_KEY_CONTENT = "Content-Type";
    public static final String REQUEST_PARRAMS_KEY_SITE = "site";
    public static final String REQUEST_PARRAMS_KEY_ENCODING = "acceptEncoding";
    public static final String REQUEST_PARRAMS_KEY_IMEI = "imei";
    public static final String REQUEST_PARRAMS_KEY_LANGUAGE = "language";
    /**
     * meta data
     */
    public static final String META_KEY_DOMAIN = "domain";

    /**
     * Public but unusable: any attempt to create an instance throws IllegalStateException, so only
     * the static members are meant to be used.
     */
    public PxLoginConstants() {
        throw new IllegalStateException("Utility class");
    }

    @Keep
    public final class PARAMS {
        /**
         * Account management service header params
         */
        public static final String REQUEST_HEADER_SDK_VERSION = "mCloudSdkVersion";

        public static final String REQUEST_HEADER_APP_NAME = "appName";

        public static final String REQUEST_HEADER_APP_VERSION = "appVersion";

        public static final String REQUEST_HEADER_OS_VERSION = "osVersion";

        public static final String REQUEST_HEADER_OS_TARGET = "osTarget";

        public static final String REQUEST_HEADER_NFLAG = "nFlag";

        public static final String REQUEST_HEADER_TRACE_ID = "traceid";

        public static final String REQUEST_HEADER_LANG = "lang";

        public static final String REQUEST_HEADER_GUID = "guid";

        public static final String REQUEST_HEADER_NEED_COOKIE = "needCookie";

        public static final String REQUEST_HEADER_NEED_SF = "needSF";

        public static final String REQUEST_HEADER_OID = "phoenixOid";

        /**
         * 设备号
         */
        public static final String REQUEST_HEADER_UUID = "uuid";

        public static final String REQUEST_HEADER_GROUP = "group";

        public static final String REQUEST_HEADER_DEVICE_NAME = "deviceName";

        /**
         * Internet Service Provider
         */
        public static final String REQUEST_HEADER_ISP = "isp";

        /**
         * network type
         */
        public static final String REQUEST_HEADER_NETWORK_TYPE = "networkType";

        public static final String REQUEST_HEADER_SUID = "suid";

        public static final String REQUEST_HEADER_BUILD_CODE = "buildCode";

        /**
         * Account management service body params
         */
        public static final String REQUEST_BODY_LOGIN_NAME = "loginName";

        /**
         * Unlike the camelCase keys around it, this one starts with a capital letter, and it is
         * sent with exactly that case.
         */
        public static final String REQUEST_BODY_PSD = "Password";

        public static final String REQUEST_BODY_RSA_FLAG = "publicKeyFlag";

        /**
         * Creating a PARAMS would also need an outer PxLoginConstants instance, which can never
         * exist; this throw guards it anyway.
         */
        public PARAMS() {
            throw new IllegalStateException("Utility class");
        }

    }
}
