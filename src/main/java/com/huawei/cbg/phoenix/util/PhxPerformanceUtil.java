/*
 * Reports device memory figures from ActivityManager.MemoryInfo as human-readable sizes produced
 * by Formatter.formatFileSize for the given context. Each call queries the system again, so the
 * figures are current at the time of the call.
 */
package com.huawei.cbg.phoenix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import androidx.annotation.Keep;

@Keep
public class PhxPerformanceUtil {

    /**
     * 获取总内存大小
     * @param context 上下文
     * @return 格式化后的总内存大小
     */
    public static String getAvailableMemo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Formats totalMem, the device's total memory, not availMem.
        return Formatter.formatFileSize(context, memoryInfo.totalMem);
    }

    /**
     * 获取剩余内存大小
     * @param context 上下文
     * @return 格式化后的剩余内存大小
     */
    public static String getRemainingMemoryMemo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }

    /**
     * 获取已用内存大小
     * @param context 上下文
     * @return 格式化后的已用内存大小
     */
    public static String getUsedMemoryMemo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Used memory is derived rather than read: for example, a totalMem of 8 GB and an availMem
        // of 3 GB give 5 GB.
        return Formatter.formatFileSize(context, memoryInfo.totalMem - memoryInfo.availMem);
    }

    /**
     * Throws so that this static-only class cannot be instantiated.
     */
    public PhxPerformanceUtil() {
        throw new IllegalStateException("Utility class");
    }
}
