/*
 * Reads an entire InputStream as UTF-8 text through Okio and logs any failure.
 */
package com.huawei.cbg.phoenix.util;

import com.huawei.cbg.phoenix.PhX;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

public class PhxIOUtils {
    public static final String TAG = "PhxIOUtils";

    public static String streamToString(InputStream inputStream) {
        BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream));
        try {
            // Returns null if reading fails; in both cases the finally block closes the buffered
            // source, which also closes the given stream.
            return bufferedSource.readUtf8();
        } catch (IOException e) {
            PhX.log().e(TAG, "", e);
            return null;
        } finally {
            try {
                bufferedSource.close();
            } catch (IOException e) {
                PhX.log().e(TAG, "", e);
            }
        }
    }
}
