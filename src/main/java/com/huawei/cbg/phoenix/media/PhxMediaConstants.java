/*
 * Bundle keys for passing a file path, an error message and a location-needed flag; the class
 * cannot be instantiated.
 */
package com.huawei.cbg.phoenix.media;

public class PhxMediaConstants {

    public static final String BUNDLE_KEY_FILE_PATH = "filePath";
    public static final String BUNDLE_KEY_ERROR = "error_msg";
    public static final String BUNDLE_KEY_NEED_LOCATION = "needLocation";

    public PhxMediaConstants() {
        throw new IllegalStateException("Utility class");
    }
}
