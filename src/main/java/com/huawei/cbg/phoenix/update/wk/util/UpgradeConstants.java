/*
 * Holds the string keys for upgrade request parameters, the numeric upgrade status and error
 * codes, the version-validity flags and the store type numbers used by the upgrade code. It keeps
 * no state and cannot be instantiated.
 */
package com.huawei.cbg.phoenix.update.wk.util;

public class UpgradeConstants {

    /**
     * log标签
     */
    public static final String TAG = "Upgrade";

    /**
     *插件新版本标识
     */
    public static final String PARAM_PLUGIN_VERSION_CODE = "ver";

    public static final String PARAM_APP_V_CODE = "appVCode";

    public static final String PARAM_CLIENT = "client";

    public static final String PARAM_DEVICE = "device";

    public static final String PARAM_VERSION = "version";

    public static final String PARAM_LANG = "lang";

    public static final String PARAM_OS = "os";

    public static final String PARAM_OS_TARGET = "osTarget";

    public static final String PARAM_PARAS = "paras";

    public static final String PARAM_REQ_STORE_TYPE = "reqStoreType";

    public static final String PARAM_CHECK_PARAMS = "checkParams";

    /**
     * PARAM_PLUGIN_NAME and PARAM_APP_ALIAS_NAME both resolve to "aliasName", so a map that is
     * given both keeps only the value written last.
     */
    public static final String PARAM_PLUGIN_NAME = "aliasName";

    public static final String PARAM_APP_ALIAS_NAME = "aliasName";

    public static final String PARAM_BUNDLE_NAME = "bundleName";

    public static final String PARAM_BUILD_CODE = "buildCode";

    public static final String PARAM_INSTALL_PARAS = "installParas";

    public static final String PARAM_BUNDLE_VERSION_LIST = "bundleVersionList";

    /**
     * 升级状态标识
     */
    public static final int STATUS_NO_NEW_VERSION = 101;

    public static final int STATUS_HAVE_NEW_VERSION = 102;

    public static final int STATUS_FORCE_UPDATE = 103;

    public static final int STATUS_FORCE_EXIT = 104;

    /**
     * HAVE_LATEST_VERSION is 0 and NO_LATEST_VERSION is 1, a separate scale from the 101 to 104
     * status codes above, so a value from one scale must not be tested against the other.
     */
    public static final int HAVE_LATEST_VERSION = 0;

    public static final int NO_LATEST_VERSION = 1;

    public static final String MAG_ERROR_INFO = "errorInfo";

    public static final String RESPONSE_DATE_NULL_MESSAGE = "response data is null. ";

    public static final String RESPONSE_DATE_ERROR_MESSAGE = "response data is error. ";

    public static final int RESPONSE_DATE_ERROR_CODE = 16002;

    public static final int REQUEST_FAILURE = 16001;

    /**
     * 当前版本标识；1：有效；0：无效
     */
    public static final String CURRENT_VERSION_VALID = "1";

    /**
     * The validity flags are the strings "1" and "0", not ints, so they have to be compared with
     * equals against string values.
     */
    public static final String CURRENT_VERSION_INVALID = "0";


    /**
     * Store types are numbered 1 to 3: W3Store is 1, MamStore is 2 and WeStore is 3.
     */
    public static final int STORE_W3_STORE = 1;

    public static final int STORE_MAM_STORE = 2;

    public static final int STORE_WE_STORE = 3;

    public static final String STATUS_WE_LINK_SUCCESS = "1";

    /**
     * Throws on construction so the class serves only its static constants. Because the
     * constructor is public, the failure shows at run time, not at compile time.
     */
    public UpgradeConstants() {
        throw new IllegalStateException("Utility class");
    }
}
