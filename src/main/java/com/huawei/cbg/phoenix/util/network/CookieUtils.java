package com.huawei.cbg.phoenix.util.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.login.mag.PxLoginUtils;
import com.huawei.cbg.phoenix.util.CookieUtils2;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import java.util.List;
import java.util.Locale;

/**
 * cookie操作的工具类
 */
public class CookieUtils {
    /**
     * 获取Cookie
     *
     * @param key key
     */
    public static String getCookie(String key) {
        return CookieUtils2.getCookie2(key);
    }

    /**
     * 获取Cookie
     *
     * @param url url
     * @param key key
     */
    public static String getCookie(String url, String key) {
        return CookieUtils2.readCookieForKey(url, key);
    }

    /**
     * 获取本地Cookies
     *
     * @param url url
     */
    public static String getLocalCookie(String url) {
        // An empty or null url returns null, while the system-app branch returns "" when nothing
        // is stored, so callers should test with TextUtils.isEmpty rather than against null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cookie;
        // System apps read the cookie from shared preferences keyed by a host; other apps read it
        // through CookieUtils2 for the given url.
        if (CookieUtils.isSystemApp()) {
            // The first lookup uses the url's own host.
            cookie = PrefsHelper.getString(PhX.getApplicationContext(), Uri.parse(url).getHost(), "");
            // Falls back to the login host's entry only when the first lookup is empty and the
            // lower-cased url contains the fixed domain suffix.
            if (TextUtils.isEmpty(cookie) && url.toLowerCase(Locale.getDefault()).contains(".corp.example")) {
                cookie = PrefsHelper.getString(PhX.getApplicationContext(), Uri.parse(PxLoginUtils.getLoginHostUrl()).getHost(), "");
            }
        } else {
            cookie = CookieUtils2.readCookie(url);
        }
        return cookie;
    }

    /**
     * 是否有Cookie
     *
     * @param url url
     */
    public static boolean hasCookie(String url) {
        // Null and an empty string both count as no cookie.
        return !TextUtils.isEmpty(getLocalCookie(url));
    }

    /**
     * 问询指定 key 的 Cookie 值是否存在
     *
     * @param url url
     * @param key key
     */
    public static boolean hasCookie(String url, String key) {
        return PxStringUtils.isNotEmpty(CookieUtils2.getCookieForKey(url, key));
    }

    /**
     * 判断应用是否是系统应用
     */
    public static boolean isSystemApp() {
        // Queries the package manager on every call; getLocalCookie and saveCookie both call it
        // each time.
        PackageManager pm = PhX.getApplicationContext().getPackageManager();
        String packageName = PhX.getApplicationContext().getPackageName();
        if (packageName != null) {
            try {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                // True only when the FLAG_SYSTEM bit is set; a null package name or an unknown
                // package gives false.
                return pi != null && pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * 检查本地cookie是否过期.
     *
     * @param url url
     */
    public static boolean localCookieIsExpired(String url) {
        return CookieUtils2.isCookieExpired(url);
    }

    /**
     * Remove all cookies
     */
    public static void removeAllCookie() {
        CookieUtils2.clearAllCookies();
    }

    /**
     * Remove all cookie of this url
     *
     * @param url url
     */
    public static void removeAllCookie(String url) {
        CookieUtils2.clearCookies(url);
    }

    /**
     * 保存Cookie
     *
     * @param url     url
     * @param cookies cookies
     */
    public static void saveCookie(String url, List<String> cookies) {
        // A null or empty list is ignored and leaves any stored cookies untouched.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        if (CookieUtils.isSystemApp()) {
            // System apps store the whole list as one joined string under the url's host, then
            // call saveExpiredDateTime with null after every save.
            String host = Uri.parse(url).getHost();
            String cookie = CookieUtils2.joinCookies(cookies);
            CookieUtils2.saveCookie(url, host, cookie);
            CookieUtils2.saveExpiredDateTime(null);
        } else {
            // Other apps pass the list to CookieUtils2 unchanged.
            CookieUtils2.setCookies(url, cookies);
        }
    }

    /**
     * 保存指定 key 对应的 Cookie
     *
     * @param url     url
     * @param cookies cookies
     * @param key     key
     */
    public static void saveCookie(String url, List<String> cookies, String key) {
        CookieUtils2.setCookiesForKey(url, cookies, key);
    }
}
