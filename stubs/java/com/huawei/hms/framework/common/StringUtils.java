/*
 * Stands in for the string helpers of the Huawei HMS network-common library (not served by a
 * registry): only the members the app calls.
 */
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static String toLowerCase(String str) {
        return str == null ? null : str.toLowerCase(Locale.ENGLISH);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNoBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Masks every second character (letters and digits), so a message can be reported without the
     * personal data it may hold: "user42" gives "u*e*4*".
     */
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        char[] chars = message.toCharArray();
        for (int i = 1; i < chars.length; i += 2) {
            if (Character.isLetterOrDigit(chars[i])) {
                chars[i] = '*';
            }
        }
        return new String(chars);
    }

    /**
     * @return the bytes as UTF-8 text, "" for null
     */
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
