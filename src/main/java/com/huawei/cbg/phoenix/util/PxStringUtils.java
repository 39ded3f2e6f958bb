package com.huawei.cbg.phoenix.util;

import java.util.Locale;

/**
 * String helpers of the phoenix SDK.
 */
public final class PxStringUtils {
    private PxStringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True only when every given string is non-empty.
     */
    public static boolean isNotEmpty(String... strings) {
        if (strings == null || strings.length == 0) {
            return false;
        }
        for (String str : strings) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyOrZero(String str) {
        return isEmpty(str) || "0".equals(str.trim());
    }

    public static boolean isNotEmptyNorZero(String str) {
        return !isEmptyOrZero(str);
    }

    public static String null2String(String str) {
        return str == null ? "" : str;
    }

    /**
     * String.format in the default locale; a bad pattern gives the pattern itself.
     */
    public static String formatWithDefault(String format, Object... args) {
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    /**
     * Throws IllegalArgumentException with the given message.
     */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
