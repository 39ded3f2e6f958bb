/*
 * Static helpers for the HTTP layer: building cache keys, reading the needCookie header, and
 * recognising login and logout URLs by path substrings.
 */
package com.huawei.cbg.phoenix.https.common;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import app.net.call.Request;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;

/**
 * 协议工具类
 */
public class PxHttpsUtil {
    /**
     * 构建缓存key
     *
     * @param originalKey originalKey
     * @param method      method
     * @return string
     */
    public static String buildKey(String originalKey, String method) {
        // When PxStringUtils.isEmpty judges the method empty, the key is returned unchanged.
        // Otherwise the method is appended after an underscore, so ("user", "GET") gives
        // "user_GET".
        if (PxStringUtils.isEmpty(method)) {
            return originalKey;
        } else {
            return originalKey + "_" + method;
        }
    }

    /**
     * 是否允许存储cookie
     *
     * @param originRequest 请求
     * @return true 是，false 否
     */
    public static boolean needCookie(Request originRequest) {
        if (originRequest == null) {
            return false;
        }
        // Only a needCookie header whose trimmed value equals "true", ignoring case, enables
        // cookies. So " TRUE " counts, while "1" or a missing header does not.
        String needCookie = originRequest.getHeaders().get("needCookie");
        if (needCookie != null && "true".equalsIgnoreCase(needCookie.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 是否允许存储cookie
     *
     * @param headers header
     * @return true 是，false 否
     */
    public static boolean needCookie(Headers headers) {
        if (headers == null) {
            return false;
        }

        // Same rule as the Request overload, applied to a bare header set.
        String needCookie = headers.get("needCookie");
        if (needCookie != null && "true".equalsIgnoreCase(needCookie.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 是否强制走缓存的逻辑，只记录日志，始终返回 false
     *
     * @return true 是，false 否
     */
    public static boolean onlyIfCached(Request request) {
        // The cache-control flag is only logged. The null check keeps a null request away from
        // getCacheControl, and the result is false either way.
        PhX.log().w("onlyIfCached", String.valueOf(request != null && request.getCacheControl().onlyIfCached()));
        return false;
    }

    /**
     * 是否是登录的url
     *
     * @param bizUrl 业务接口
     * @return boolean
     */
    public static boolean isLogin(String bizUrl) {
        // Matches the segment anywhere in the URL, so longer paths or query strings containing one
        // of these paths also count.
        return bizUrl != null && (bizUrl.contains("/mcloud/mag/LoginAutoReg")
                || bizUrl.contains("/mcloud/umag/LoginAutoReg")
                || bizUrl.contains("/mcloud/mag/Login")
                || bizUrl.contains("/mcloud/umag/Login"));
    }

    /**
     * 是否是登出的url
     *
     * @param bizUrl 业务接口
     * @return boolean
     */
    public static boolean isLogout(String bizUrl) {
        // Same substring rule as isLogin, for the mag and umag logout paths.
        return bizUrl != null && (bizUrl.contains("/mcloud/mag/Logout")
                || bizUrl.contains("/mcloud/umag/Logout"));
    }
}
