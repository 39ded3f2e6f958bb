/*
 * Static helpers for the network layer. buildStart and buildEnd turn a method's arguments or
 * results into one log line that starts with the generateMessage prefix, rendering arrays through
 * arrayToString and maps through MapUtils.map2String. The other helpers answer small questions
 * about a request: the key for a URL and its fallback, whether a callback wants main-thread
 * delivery, whether a URL is a logout endpoint, whether the needCookie header is set, and whether
 * OkHttp cache control allows only a cached answer.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import app.picker.MapUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import java.util.Arrays;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class NetworkUtils {
    /**
     * Instantiation is refused by throwing, so every member is used statically.
     */
    public NetworkUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Builds the generateMessage prefix with "end. outParams:" and then each object, joined by " |
     * ". For ref OkHttpHelper.class, name "execute" and the single object 200, the result is
     * "OkHttpHelper.execute end. outParams:200".
     */
    public static String buildEnd(final Object ref, final String name, final Object... objects) {
        StringBuilder sb = new StringBuilder(generateMessage(ref, name, "end. outParams:"));

        if (objects != null && objects.length > 0) {
            String separator = " | ";
            final int length = objects.length;
            for (int i = 0; i < length; i++) {
                if (i != 0) {
                    sb.append(separator);
                }

                String log;
                // Arrays and maps get readable text; any other value, null included, falls through
                // to StringBuilder.append, which writes "null" or the value's toString.
                if (objects[i] != null && objects[i].getClass().isArray()) {
                    log = arrayToString(objects[i]);
                } else if (objects[i] instanceof Map) {
                    log = MapUtils.map2String((Map) objects[i]);
                } else {
                    sb.append(objects[i]);
                    continue;
                }
                sb.append(log);
            }
        }
        return sb.toString();
    }

    /**
     * Joins url and fallback with an underscore, so ("a", "b") gives "a_b". When
     * PxStringUtils.isEmpty reports the fallback empty, url is returned unchanged.
     */
    public static String buildKey(final String url, final String fallbackUrl) {
        if (PxStringUtils.isEmpty(fallbackUrl)) {
            return url;
        }
        return new StringBuilder(url).append("_").append(fallbackUrl).toString();
    }

    /**
     * Same layout as buildEnd, with "start. inParams:" as the marker.
     */
    public static String buildStart(final Object ref, final String name, final Object... objects) {
        StringBuilder sb = new StringBuilder(generateMessage(ref, name, "start. inParams:"));

        if (objects != null && objects.length > 0) {
            String separator = " | ";
            final int length = objects.length;
            for (int i = 0; i < length; i++) {
                if (i != 0) {
                    sb.append(separator);
                }

                String log;
                if (objects[i] != null && objects[i].getClass().isArray()) {
                    log = arrayToString(objects[i]);
                } else if (objects[i] instanceof Map) {
                    log = MapUtils.map2String((Map) objects[i]);
                } else {
                    sb.append(objects[i]);
                    continue;
                }
                sb.append(log);
            }
        }
        return sb.toString();
    }

    /**
     * Object arrays go straight to Arrays.toString. A primitive array is wrapped in a one-element
     * Object[] so deepToString can print it, and then the outer brackets are cut off: int[]{1, 2}
     * gives "[[1, 2]]" and then "[1, 2]".
     */
    private static String arrayToString(final Object array) {
        if (array instanceof Object[]) {
            return Arrays.toString((Object[]) array);
        }
        String s = Arrays.deepToString(new Object[] {array});
        return s.substring(1, s.length() - 1);
    }

    public static boolean callbackIsInMainThread(final NetworkCallback callback) {
        return callback != null && callback.isMainThread();
    }

    /**
     * ref may be a Class or any instance, in which case its class is used. It must not be null,
     * since getClass would throw. The output has the form SimpleName.name format.
     */
    public static String generateMessage(final Object ref, final String name, final String format) {
        Class<?> cls = ref instanceof Class ? (Class<?>) ref : ref.getClass();
        return new StringBuilder().append(cls.getSimpleName()).append(".").append(name)
                .append(" ").append(format).toString();
    }

    public static boolean isLogout(String url) {
        return url != null && (url.contains("/mcloud/mag/Logout") ||
                url.contains("/mcloud/umag/Logout"));
    }

    /**
     * Reads the needCookie header with surrounding whitespace and case ignored, so " TRUE " counts
     * as true. Missing headers or a missing header value give false.
     */
    public static boolean needCookie(final Headers requestHeaders) {
        final String headKeyForCookie = "needCookie";
        String needCookie;

        if (requestHeaders == null || (needCookie = requestHeaders.get(headKeyForCookie)) == null) {
            return false;
        }

        return "true".equalsIgnoreCase(needCookie.trim());
    }

    public static boolean onlyIfCached(final Request request) {
        return request != null && request.cacheControl().onlyIfCached();
    }
}
