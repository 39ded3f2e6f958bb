package com.huawei.cbg.phoenix.encrypt;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the encrypt package.
 */
public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Closes each non-null stream, ignoring failures.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing to do: the stream is dropped either way
                }
            }
        }
    }
}
