/*
 * Debounces clicks by comparing the current time with one static timestamp that every caller
 * shares.
 */
package com.huawei.cbg.phoenix.util;

/**
 * 工具类
 * 防止点击两次
 */
public class ClickUtils {

    public static final int MIN_CLICK_DELAY_MIDDLE_TIME = 2000;

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    public static long lastClickTime;

    public ClickUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static boolean isFastClick() {
       return isFastClick(MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastClick(int delayTime) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < delayTime) {
            flag = true;
        }
        // The timestamp is updated even on a fast click. With a 1000 ms window, clicks at 0, 600
        // and 1200 ms all return true after the first one.
        lastClickTime = curClickTime;
        return flag;
    }
}
