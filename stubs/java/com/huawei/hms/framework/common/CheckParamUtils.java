/*
 * Stands in for the argument checks of the Huawei HMS network-common library (not served by a
 * registry).
 */
package com.huawei.hms.framework.common;

public final class CheckParamUtils {
    private CheckParamUtils() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
