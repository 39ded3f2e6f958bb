/*
 * Reads, writes and clears cookies in two stores. One is the WebView CookieManager, wrapped on
 * every access in a CookieSyncManager start, sync and stop sequence. The other is a preference
 * entry read through PrefsHelper under a multiprocess key that the caller supplies. The overloads
 * that take a key use the preference store when the key is non-empty and the CookieManager
 * otherwise. saveCookie2SharedPreference copies a URL's CookieManager value into the preference
 * entry that getCookieFromSharedPreference reads back.
 */
package app.picker;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.badge.storage.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CookieUtils {
	public static final String KEY_MULTIPORCESS_COOKIE = "key_multiporcess_cookie";
	public static final String COOKIE_SEPARATOR = "=";
	public static final String TAG = "CookieUtils";
	
	/**
	 * Cleared when cookies are removed under a multiprocess key; nothing in this class adds
	 * entries to it.
	 */
	public static Map<String, String> cacheCookies = MapUtils.newMap();
	
	/**
	 * 获得指定 url 的 cookie
	 */
	public static String getCookie(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		CookieSyncManager syncManager = CookieSyncManager.createInstance(GroupSpaceApplication.getCtx());
		syncManager.startSync();
		String cookies = CookieManager.getInstance().getCookie(url);
		syncManager.sync();
		syncManager.stopSync();
		return cookies;
	}
	
	public static String getCookie(String url, String multiporcessKey) {
		if (StringUtils.isEmpty(multiporcessKey)) {
			return getCookie(url);
		} else {
			// On this path the url is ignored and the stored preference value is returned, or null
			// when the key has no entry.
			return PrefsHelper.getString(GroupSpaceApplication.getCtx(), multiporcessKey, null);
		}
	}
	
	/**
	 * 获取存放在多进程中的sp中的cookie.
	 */
	public static String getCookieFromSharedPreference() {
		return PrefsHelper.getString(GroupSpaceApplication.getCtx(), KEY_MULTIPORCESS_COOKIE, null);
	}

	/**
	 * @param multiporcessKey 多进程key
	 */
	public static void removeAllCookie(String multiporcessKey) {
		if (StringUtils.isEmpty(multiporcessKey)) {
			removeAllCookie();
		} else {
			cacheCookies.clear();
			PrefsHelper.remove(multiporcessKey);
		}
	}
	
	/**
	 * 移除所有的cookie
	 */
	public static void removeAllCookie() {
		CookieSyncManager syncManager = CookieSyncManager.createInstance(GroupSpaceApplication.getCtx());
		CookieManager cookieManager = CookieManager.getInstance();

		syncManager.startSync();
		cookieManager.removeAllCookie();
		syncManager.sync();
		syncManager.stopSync();
	}

	public static boolean hasCookie(String url) {
		String cookie = getCookie(url);
		return !TextUtils.isEmpty(cookie);
	}

	public static boolean hasCookie(String url,String key) {
		String cookie = getCookie(url,key);
		return StringUtils.isNotEmpty(cookie);
	}
	
	/**
	 * 保存 cookie 到本地
	 */
	public static void saveCookie(String url, List<String> cookies) {
		if (cookies == null || cookies.isEmpty()) {
			return;
		}
		
		CookieSyncManager syncManager = CookieSyncManager.createInstance(GroupSpaceApplication.getCtx());
		CookieManager cookieManager = CookieManager.getInstance();
		
		syncManager.startSync();
		for(String cookie : cookies){
			// A cookie is skipped when its text before the first semicolon is empty, such as a
			// null entry or a string made only of separators.
			if (isValid(cookie)) {
				// The whole cookie string is stored, not just the first segment that isValid
				// checked.
				cookieManager.setCookie(url, cookie);
			}
		}
		syncManager.sync();
		syncManager.stopSync();
	}
	
	public static void saveCookie2SharedPreference(String url) {
		String cookie = CookieUtils.getCookie(url);
		PrefsHelper.put(KEY_MULTIPORCESS_COOKIE, cookie);
	}

	public static boolean isValid(String cookieString){
		String value = getValidCookie(cookieString);
		return StringUtils.isNotEmpty(value);
	}
	
	/**
	 * 获得有效的 cookie 值
	 */
	public static String getValidCookie(String cookie) {
		if (StringUtils.isNotEmpty(cookie)){
			// Example: "sid=abc; Path=/" gives sid=abc, while a string of only semicolons gives no
			// token and therefore null.
			StringTokenizer tokenizer = new StringTokenizer(cookie, ";");
			if (tokenizer.hasMoreTokens()) {
				return tokenizer.nextToken();
			}
		}
		return null;
	}

	/**
	 * 检查本地cookie是否有效
	 */
	public static boolean  localCookieIsExpired(String url) {
		String cookieExpiredDate;
		if (TextUtils.isEmpty(url)) {
			// Without a url the shared expiry entry is read; with one, an underscore and the url
			// are appended to the entry name.
			cookieExpiredDate = (String) PrefsHelper.get("_cookieExpiredDateTime", "");
		} else {
			cookieExpiredDate = (String) PrefsHelper.get("_cookieExpiredDateTime_"+url, "");
		}

		if (!TextUtils.isEmpty(cookieExpiredDate)) {
			//判断是否在有效期内
			if (!DateUtils.isInDateTime(cookieExpiredDate, 28)) {
				return true;
			}
		}

		return false;
	}
}
