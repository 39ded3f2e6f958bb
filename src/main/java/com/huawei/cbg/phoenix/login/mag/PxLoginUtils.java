/*
 * Resolves the base URL of the login service. A domain set in the app meta-data wins. Otherwise
 * the running environment selects the SIT, UAT or production getter, and each getter picks one of
 * two PhxCoreProperty URLs depending on PxNetworkUtils.isUniportal(). The returned URL is made to
 * end with a slash, so API names can be appended directly.
 */
package com.huawei.cbg.phoenix.login.mag;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.https.common.PhxCoreProperty;
import com.huawei.cbg.phoenix.https.common.PxNetworkUtils;
import com.huawei.cbg.phoenix.login.PxLoginConstants;

public class PxLoginUtils {

    public PxLoginUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static String getLoginHostUrl() {
        String url = PxMetaData.getMetaDataString(PxLoginConstants.META_KEY_DOMAIN);
        // A null or empty meta-data value falls through to the environment. Any env other than
        // "sit" or "uat", including null, selects production.
        if (TextUtils.isEmpty(url)) {
            String env = PxMetaData.getRunningEnv();
            if ("sit".equals(env)) {
                url = getSitBaseUrl();
            } else if ("uat".equals(env)) {
                url = getUatBaseUrl();
            } else {
                url = getProBaseUrl();
            }
        }
        // Appends "/" only when it is missing. For example, "x/login" becomes "x/login/", while
        // "x/login/" is returned unchanged.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    public static String getProBaseUrl() {
        String baseUrl;
        if (PxNetworkUtils.isUniportal()) {
            baseUrl = PhxCoreProperty.getInstance().getLoginBaseUrlPro();
        } else {
            baseUrl = PhxCoreProperty.getInstance().getLoginBaseUrlProMag();
        }
        return baseUrl;
    }

    public static String getSitBaseUrl() {
        String baseUrl;
        if (PxNetworkUtils.isUniportal()) {
            baseUrl = PhxCoreProperty.getInstance().getLoginBaseUrlSit();
        } else {
            baseUrl = PhxCoreProperty.getInstance().getLoginBaseUrlSitMag();
        }
        return baseUrl;
    }

    public static String getUatBaseUrl() {
        String baseUrl;
        if (PxNetworkUtils.isUniportal()) {
            baseUrl = PhxCoreProperty.getInstance().getLoginBaseUrlUat();
        } else {
            baseUrl = PhxCoreProperty.getInstance().getLoginBaseUrlUatMag();
        }
        return baseUrl;
    }
}
