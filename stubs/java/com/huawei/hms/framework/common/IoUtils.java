/*
 * Stands in for the stream helpers of the Huawei HMS network-common library (not served by a
 * registry): closing that never throws.
 */
package com.huawei.hms.framework.common;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.w("IoUtils", "close failed", e);
            }
        }
    }
}
