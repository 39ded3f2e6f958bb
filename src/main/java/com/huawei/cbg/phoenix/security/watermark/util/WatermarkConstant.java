/*
 * Holds the shared constants of the watermark feature: the log tag, the margin, the nine
 * orientation codes, the file-name timestamp pattern, and error codes paired with their messages.
 * Calling the constructor always throws, so only the static fields are used.
 */
package com.huawei.cbg.phoenix.security.watermark.util;

public class WatermarkConstant {
    public static final String TAG = "Watermark";
    /**
     * Watermark margin.
     */
    public static final int WATERMARK_MARGIN = 10;

    /**
     * Orientation for watermark.
     */
    public static final short ORIENTATION_LEFT_TOP = 11;

    public static final short ORIENTATION_LEFT_CENTER = 12;

    public static final short ORIENTATION_LEFT_BOTTOM = 13;

    public static final short ORIENTATION_CENTER_TOP = 21;

    public static final short ORIENTATION_CENTER = 22;

    public static final short ORIENTATION_CENTER_BOTTOM = 23;

    public static final short ORIENTATION_RIGHT_TOP = 31;

    public static final short ORIENTATION_RIGHT_CENTER = 32;

    public static final short ORIENTATION_RIGHT_BOTTOM = 33;
    /**
     * processFileName formats the current time with this pattern, giving 17 digits down to
     * milliseconds.
     */
    public static final String KEY_FILE_NAME_FORM = "yyyyMMddHHmmssSSS";
    public static final String KEY_PARAMETER_MESSAGE = "Parameter is null.";
    /**
     * Each error code from 30001 to 30004 goes with the message constant that follows it.
     */
    public static final int KEY_SDCARD_UNAVAILABLE_CODE = 30001;
    public static final String KEY_SDCARD_UNAVAILABLE_MESSAGE = "SD card is not available/writable right now.";
    public static final int KEY_WATERMARK_CONTEXT_IS_NULL_CODE = 30002;
    public static final String KEY_WATERMARK_CONTEXT_IS_NULL_MESSAGE = "Parameter of context is null.";
    public static final int KEY_WATERMARK_CONTENT_IS_NULL_CODE = 30003;
    public static final String KEY_WATERMARK_CONTENT_IS_NULL_MESSAGE = "Parameter of watermark content is empty.";
    public static final int KEY_BG_WATERMARK_BITMAP_IS_NULL_CODE = 30004;
    public static final String KEY_BG_WATERMARK_BITMAP_IS_NULL_MESSAGE = "Parameter of background watermark bitmap is empty.";

    public WatermarkConstant() {
        throw new IllegalStateException("Utility class");
    }
}
