/*
 * Shared constants for this network layer: header and parameter key names, status codes that
 * NetworkResponse uses for failures that never reached an HTTP status, default limits, and
 * messages. NetworkSync and NetworkAsync read CODE_NO_NETWORK, CODE_COOKIE_EXPIRED, HEADER_GROUP,
 * HEADER_NEED_COOKIE and the matching messages. The String and int literals are compile-time
 * constants, so Java inlines them into the classes that use them, and those classes must be
 * recompiled after a value changes.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import okhttp3.CacheControl;

public class NetworkConstants {
    public static final String TAG = "Network";
    /**
     * DEFAULT_RESPONSE_CODE and CODE_CANCELED are negative, and CODE_COOKIE_EXPIRED and
     * CODE_NO_NETWORK are above 599. None of them can therefore collide with a real HTTP status
     * stored in NetworkResponse.code.
     */
    public static final int DEFAULT_RESPONSE_CODE = -1;
    public static final int CODE_COOKIE_EXPIRED = 1000;
    public static final int CODE_NO_NETWORK = 10001;
    public static final int CODE_CANCELED = -2;
    /**
     * Both scheme strings include the "://" separator, so they match a full url prefix, not just
     * the scheme name.
     */
    public static final String PROTOCOL_HTTP = "http://";
    public static final String PROTOCOL_HTTPS = "https://";
    public static final String FREE_URL = "/FreeProxyFor";
    public static final String HTTP_2 = "2.0";
    public static final String MESSAGE_COOKIE_EXPIRED = "cookie expired.";

    // cookie信息
    public static final String COOKIE = "cookie";
    /**
     * Differs in case from COOKIE. HTTP header names compare case-insensitively, but Java map
     * lookups with these keys do not.
     */
    public static final String SET_COOKIE = "Set-Cookie";
    /**
     * KEY_COOKIE_EXPIRED_DATE_TIME_GROUP appends "_" to this, giving "_cookieExpiredDateTime_" as
     * a prefix for a group suffix.
     */
    public static final String KEY_COOKIE_EXPIRED_DATE_TIME = "_cookieExpiredDateTime";

    // *** header ***
    public static final String HEADER_RETRY_NUMBER = "retryNumber";
    /**
     * NetworkSync.check reads HEADER_GROUP and HEADER_NEED_COOKIE. Any "group" entry skips its
     * cookie check, and needCookie counts only when its value equals "true" exactly.
     */
    public static final String HEADER_GROUP = "group";
    public static final String HEADER_TAG = "tag";
    public static final String HEADER_NEED_COOKIE = "needCookie";
    public static final String HEADER_CONNECT_TIMEOUT = "connectTimeout";
    public static final String HEADER_READ_TIMEOUT = "readTimeout";
    public static final String HEADER_WRITE_TIMEOUT = "writeTimeout";
    public static final String HEADER_LARK_START_TIME = "larkStartTime";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_UPLOAD_OFFSET = "offset";
    public static final String HEADER_UPLOAD_LENGTH = "length";
    public static final String HEADER_LARK_ENCODING = "PxDownload-Encoding";
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    // *** param ***
    public static final String CONTEXT_ROOT_UMAG = "/mcloud/umag/";
    public static final String CONTEXT_ROOT_MAG = "/mcloud/mag/";
    public static final String UUID = "uuid";
    public static final String BUILD_CODE = "buildCode";
    public static final String APP_ALIAS = "appAlias";
    public static final String APP_NAME = "appName";
    public static final String APP_VERSION = "appVersion";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_NAME = "deviceName";
    public static final String LANG = "lang";
    public static final String OID = "phoenixOid";
    public static final String OS_TARGET = "osTarget";
    public static final String TRACE_ID = "traceId";

    // *** CacheControl ***
    public static final String CACHE_CONTROL_FORCE_CACHE = CacheControl.FORCE_CACHE.toString();
    public static final String CACHE_CONTROL_FORCE_NETWORK = CacheControl.FORCE_NETWORK.toString();

    // *** 错误码 ***
    public static final int ERROR_LOGIN_COOKIE_EXPIRED = 11005;//cookie过期
    public static final int ERROR_LOGIN_PASSWORD = 11003;
    public static final int ERROR_LOGIN_PASSWORD_EXPIRED = 11003;//个人用户密码过期

    public static final String CACHE_DIR = "networkCache";
    // *** 常量 ***
    public static final int AUTO_LOGIN_WAIT_TIME = 6 * 1000;
    public static final int COOKIE_EXPIRED_DATE_TIME = 28;
    public static final int MAX_RETRY_COUNT = 2;
    /**
     * 10 * 1024 * 1024 is computed as an int, 10,485,760, which fits without overflow and is then
     * widened to long.
     */
    public static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Default timeouts are connect 10, read 60 and write 60; the unit is set where they are
     * applied.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 10;
    public static final long DEFAULT_READ_TIMEOUT = 60;
    public static final long DEFAULT_WRITE_TIMEOUT = 60;

    //Share Preference Key.
    //登录态密钥
    public static final String SP_KEY_LOGIN_CODE = "loginCode";

    /**
     * Key names grouped as request header and body fields. REQUEST_HEADER_NEED_COOKIE and
     * REQUEST_HEADER_GROUP hold the same strings as HEADER_NEED_COOKIE and HEADER_GROUP, so a map
     * built with either matches the checks in NetworkSync.
     */
    public static final class PARAMS {

        public static final String REQUEST_HEADER_MFLAG = "mflag";
        public static final String REQUEST_HEADER_NFLAG = "nFlag";
        public static final String REQUEST_HEADER_LANG = "lang";
        public static final String REQUEST_HEADER_APP_VERSION = "appVersion";
        public static final String REQUEST_HEADER_APP_NAME = "appName";
        public static final String REQUEST_HEADER_BUILD_CODE = "buildCode";
        public static final String REQUEST_HEADER_DEVICE_NAME = "deviceName";
        /**
         * "traceid" is all lowercase while the top-level TRACE_ID is "traceId". Map lookups are
         * case-sensitive, so the two keys do not match each other.
         */
        public static final String REQUEST_HEADER_TRACE_ID = "traceid";
        public static final String REQUEST_HEADER_UUID = "uuid";
        public static final String REQUEST_HEADER_NETWORK_TYPE = "networkType";
        public static final String REQUEST_HEADER_ISP = "isp";
        public static final String REQUEST_HEADER_OS_VERSION = "osVersion";
        public static final String REQUEST_HEADER_SDK_VERSION = "mCloudSdkVersion";
        public static final String REQUEST_HEADER_OID = "phoenixOid";
        public static final String REQUEST_HEADER_OS_TARGET = "osTarget";
        public static final String REQUEST_HEADER_NEED_SF = "needSF";
        public static final String REQUEST_HEADER_NEED_COOKIE = "needCookie";
        public static final String REQUEST_HEADER_GUID = "guid";
        public static final String REQUEST_HEADER_GROUP = "group";

        public static final String REQUEST_BODY_FACTOR_VALUE = "factorValue";
        public static final String REQUEST_BODY_MTOKEN_FLAG = "mtoken";
        public static final String REQUEST_BODY_LOGIN_NAME = "loginName";
        public static final String REQUEST_BODY_PSD = "Password";
        public static final String REQUEST_BODY_RSA_FLAG = "publicKeyFlag";
        public static final String REQUEST_BODY_FACTOR_TYPE = "factorType";
    }

    // *** 其他说明 ***
    public static final String MESSAGE_NO_NETWORK = "no network.";
    /**
     * The quoted 'needCookie' is the same key as HEADER_NEED_COOKIE.
     */
    public static final String MESSAGE_NEED_COOKIE_PARAM_ERROR = "this url need cookies,please set 'needCookie' to true.";
    public static final String MESSAGE_MODIFIED_PSD = "You may be modified password.";
    public static final String KEY_COOKIE_EXPIRED_DATE_TIME_GROUP = KEY_COOKIE_EXPIRED_DATE_TIME + "_";
    public static final String COOKIE_EXPIRED = "magRequestStatus";
}
