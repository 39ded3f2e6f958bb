/*
 * Keeps cookies either in the WebView CookieManager or as PrefsHelper strings, and the forKey
 * variants choose the store by whether the key is empty. An empty key means CookieManager for the
 * given URL, and a non-empty key means a PrefsHelper entry under that key. setCookies and
 * setCookiesForKey stamp the save time through saveExpiredDateTime, and isCookieExpired later
 * checks that stamp. The stamp is kept under "_cookieExpiredDateTime" for the WebView store or
 * "_cookieExpiredDateTime_" plus the key. Keyed saves build their stored value from the static
 * cookieMap, which all keys share until clearCookies is called with a key.
 */
package com.huawei.cbg.phoenix.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import app.picker.DateUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Static helpers over two cookie stores: the WebView CookieManager, looked up by URL, and
 * PrefsHelper, looked up by a caller key. Each store has its own save timestamp, which
 * isCookieExpired reads.
 */
public final class CookieUtils2 {
    /**
     * Cookie name to value, filled by setCookiesForKey; pairs from every key gather here and a
     * repeated name keeps the newest value, and only clearCookies with a non-empty key empties it.
     */
    public static Map<String, String> cookieMap = new HashMap<String, String>();


    /**
     * get cookie
     * Returns null when the cookie validity period has expired
     *
     * @param url url
     * @return cookie
     */
    public static String getCookie2(String url) {
        // Reads the un-keyed stamp that setCookies writes, so with no stamp yet this returns null
        // even when CookieManager holds cookies.
        if (isCookieExpired(null)) {
            return null;
        }
        return readCookie(url);
    }


    /**
     * Neither branch checks the expiry stamp, unlike the empty-key branch of readCookieForKey; for
     * a key it returns the PrefsHelper string, or null when none is stored.
     */
    public static String getCookieForKey(String url, String key) {
        String cookie = null;
        if (PxStringUtils.isEmpty(key)) {
            cookie = readCookie(url);
        } else {
            cookie = (String) PrefsHelper.get(key, null);
        }
        return cookie;
    }


    /**
     * Joins the distinct ";"-separated parts of all cookies into one string
     */
    public static String joinCookies(List<String> cookies) {
        StringBuilder cookie = new StringBuilder();
        Set<String> cookieSet = new HashSet<String>();
        for (String cks : cookies) {
            // Parts are not trimmed, so "a=1" and " a=1" count as different: ["a=1; b=2", "a=1"]
            // gives the parts "a=1" and " b=2".
            String[] temps = cks.split(";");
            for (String temp : temps) {
                if (!cookieSet.contains(temp)) {
                    cookieSet.add(temp);
                }
            }
        }

        // HashSet order, so the joined parts need not follow input order.
        for (String mem : cookieSet) {
            cookie.append(mem).append(";");
        }
        //删除 最后的 ;
        int index = cookie.lastIndexOf(";");
        // Drops the separator appended after the last part, e.g. "a=1; b=2;" becomes "a=1; b=2".
        if (cookie.length() - 1 == index) {
            cookie.deleteCharAt(index);
        }
        return cookie.toString();
    }


    /**
     * Only the WebView store is wiped. Values saved in PrefsHelper and the save timestamps
     * stay.
     */
    public static void clearAllCookies() {
        // The PrefsHelper stamps are not touched, so isCookieExpired can still report the old save
        // as fresh.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(PhX.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieSyncManager.startSync();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        cookieSyncManager.stopSync();
    }

    /**
     * 存储网络请求的cookie
     *
     * @param url    path
     * @param cookie cookie
     * @param key    key
     */
    public static void saveCookie(String url, String cookie, String key) {
        if (TextUtils.isEmpty(url)) {
            // An empty, non-null url also raises NullPointerException.
            throw new NullPointerException("url is null.");
        }
        // No stamp is written here, and readCookie reads CookieManager rather than these entries;
        // the copy under key is what getCookieForKey and readCookieForKey return.
        PrefsHelper.put(url, cookie);
        if (!TextUtils.isEmpty(key)) {
            PrefsHelper.put(key, cookie);
        }
    }


    public static void setCookies(String url, List<String> cookies) {
        // API level 21 is Lollipop, where CookieManager.flush persists the cookies; older devices
        // sync through CookieSyncManager instead.
        int lollipop = 21;
        if (cookies != null && !cookies.isEmpty()) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                // Cookies whose part before the first ";" is empty, or that are null or empty, are
                // skipped.
                if (PxStringUtils.isNotEmpty(firstCookieToken(cookie))) {
                    cookieManager.setCookie(url, cookie);
                }

            }
            if (Build.VERSION.SDK_INT >= lollipop) {
                cookieManager.flush();
            } else {
                CookieSyncManager syncManager = CookieSyncManager.createInstance(PhX.getApplicationContext());
                syncManager.startSync();
                syncManager.sync();
                syncManager.stopSync();
                CookieSyncManager.createInstance(PhX.getApplicationContext());
                CookieSyncManager.getInstance().sync();
            }

            // The stamp is refreshed only when the list had entries, even if each one was skipped.
            saveExpiredDateTime(null);
        }
    }


    /**
     * @param path    path
     * @param cookies cookies
     * @param forKey  forKey
     */
    public static void setCookiesForKey(String path, List<String> cookies, String forKey) {
        String cookiesVal;
        if (PxStringUtils.isEmpty(forKey)) {
            setCookies(path, cookies);
        } else {
            if (cookies != null && !cookies.isEmpty()) {
                for (String cookie : cookies) {
                    String cookieKey = firstCookieToken(cookie);
                    if (cookieKey != null && PxStringUtils.isNotEmpty(cookieKey)) {
                        // Splits at the first "=" only: "sid=ab=c; Path=/" has first token
                        // "sid=ab=c", stored as "sid" to "ab=c"; "sid=" is skipped for its empty
                        // value.
                        String[] tempStrings = cookieKey.split("=", 2);
                        if (tempStrings.length > 1 && tempStrings[1].length() > 0) {
                            String oldKey = tempStrings[0];
                            cookieMap.put(oldKey, tempStrings[1]);
                        }
                    }
                }
                StringBuilder cookieStr = new StringBuilder();
                // Writes the whole shared map, including pairs saved under other keys, each
                // followed by ";", e.g. "sid=ab=c;uid=7;".
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    cookieStr.append(entry.getKey()).append("=").append(entry.getValue()).append(";");

                }
                cookiesVal = cookieStr.toString();
                PrefsHelper.put(forKey, cookiesVal);
                // Stamp goes under the keyed name, so isCookieExpired(forKey) sees this save while
                // getCookie2 does not.
                saveExpiredDateTime(forKey);
            }
        }
    }


    public static String readCookie(String url) {
        // An empty url returns null without creating a CookieSyncManager.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cookie = "";
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(PhX.getApplicationContext());
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager.getCookie returns null when no cookie matches the URL.
        cookie = cookieManager.getCookie(url);
        cookieSyncManager.sync();
        cookieSyncManager.stopSync();

        return cookie;
    }


    public static String readCookieForKey(String url, String cookieForKey) {
        String cookie = null;
        if (PxStringUtils.isEmpty(cookieForKey)) {
            // Only this branch honours the expiry stamp; the keyed branch returns the stored
            // string however old its stamp is.
            cookie = getCookie2(url);
        } else {
            cookie = (String) PrefsHelper.get(cookieForKey, null);
        }
        return cookie;
    }


    /**
     * clear cookie by key
     */
    public static void clearCookies(String forKey) {
        if (PxStringUtils.isEmpty(forKey)) {
            clearAllCookies();
        } else {
            // Empties pairs from every key, not just forKey, so the next keyed save writes only
            // its own cookies.
            cookieMap.clear();
            PrefsHelper.remove(forKey);
        }
        // Removing the stamp in both branches makes isCookieExpired return true for this key until
        // the next save.
        PrefsHelper.remove(TextUtils.isEmpty(forKey) ? "_cookieExpiredDateTime" : "_cookieExpiredDateTime_" + forKey);
    }


    /**
     * 保存cookie 有效时间
     *
     * @param forKey key
     */
    public static void saveExpiredDateTime(String forKey) {
        if (TextUtils.isEmpty(forKey)) {
            PrefsHelper.put("_cookieExpiredDateTime", DateUtils.getCurrentDateTime());
        } else {
            PrefsHelper.put("_cookieExpiredDateTime_" + forKey, DateUtils.getCurrentDateTime());
        }
    }

    //cookie是否过期
    public static boolean isCookieExpired(String forKey) {
        String dateTime = "";
        dateTime = (String) PrefsHelper.get(TextUtils.isEmpty(forKey) ? "_cookieExpiredDateTime" : "_cookieExpiredDateTime_" + forKey, "");
        // True when no stamp is stored or DateUtils.isInDateTime rejects the stamp with the value
        // 28.
        return TextUtils.isEmpty(dateTime) || !DateUtils.isInDateTime(dateTime, 28);
    }

    public static String firstCookieToken(String cookieStr) {
        String result = null;
        if (PxStringUtils.isNotEmpty(cookieStr)) {
            // For "sid=1; Path=/" the first token is "sid=1"; for ";" there is no token and the
            // result stays null.
            StringTokenizer localStringTokenizer = new StringTokenizer(cookieStr, ";");
            if (localStringTokenizer.hasMoreTokens()) {
                result = localStringTokenizer.nextToken();
            }

        }

        return result;
    }

}
