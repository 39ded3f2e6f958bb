/*
 * Finds the external storage mount point, picks cache directories and reports free space on
 * external storage. getSDCardPath runs a command that lists mounts and passes its output reader to
 * getString, which returns the mount point of the first line naming both "sdcard" and
 * ".android_secure". If no line matches or the command fails, getSDCardPath uses the external
 * storage directory instead. getFreeSpace feeds that path to StatFs, and isFreeSpaceEnough
 * compares its result with a requested size. getDiskCacheDirOfLark builds on getDiskCacheDir and
 * creates the directory when it is missing.
 */
package com.huawei.cbg.phoenix.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.huawei.cbg.phoenix.PhX;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * SD卡相关的辅助类
 */


public final class PhxSDCardUtils {
    public final static String TAG = "PhxSDCardUtils";

    /**
     * Each output line describes one mount, and the mount point is the second space-separated
     * field, which getString relies on.
     */
    public static final String CMD_GET_SD_CARD_PATH = "cat /proc/mounts";

    /**
     * Always throws, so the class cannot be instantiated even though the constructor is public;
     * every other member is static.
     */
    public PhxSDCardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断SDCard是否可用
     *
     * @return true : 可用<br>false : 不可用
     */
    public static boolean isSDCardEnable() {
        // Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only is treated as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取SD卡路径
     *
     * @return SD卡路径
     */
    public static String getSDCardPath() {
        // Returns null when storage is not mounted; getFreeSpace checks the same state first, so
        // it never passes this null to StatFs.
        if (!isSDCardEnable()) {
            return null;
        }
        // 读取挂载信息查找sdcard路径，找不到时使用外部存储目录
        String result = null;
        Process process = null;
        Runtime runtime = Runtime.getRuntime();
        BufferedReader bufferedReader = null;
        try {
            process = runtime.exec(CMD_GET_SD_CARD_PATH);
            bufferedReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(process.getInputStream()), StandardCharsets.UTF_8));
            result = getString(bufferedReader, process);
            // getString returns null when no line matched, and control then falls through to the
            // external storage directory below.
            if (result != null) {
                return result;
            }
        } catch (RuntimeException e) {
            // Any failure to start or read the command is logged and ends in the same fallback
            // path, so callers never see an exception.
            PhX.log().e(TAG, "", e);
        } catch (Exception e) {
            PhX.log().e(TAG, e.getMessage());
        } finally {
            // The finally block also runs on the early return above, so the reader is closed and
            // the process destroyed on every path.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    PhX.log().e(TAG, e.getMessage());
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // The fallback also ends with a separator, matching the format of the path that getString
        // returns.
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    /**
     * Reads lines until one matches or the stream ends. For example, "tmpfs
     * /mnt/sdcard/.android_secure tmpfs ro 0 0" splits into six fields, and field 1 with
     * "/.android_secure" removed gives "/mnt/sdcard/".
     */
    public static String getString(BufferedReader bufferedReader, Process process) throws IOException, InterruptedException {
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                // At end of output, the process's error and output streams are copied to
                // System.err and System.out on two threads. Both threads are joined before
                // returning.
                StreamPrinter outputPrinter = new StreamPrinter(process.getErrorStream(), System.err);
                StreamPrinter errorPrinter = new StreamPrinter(process.getInputStream(), System.out);
                outputPrinter.start();
                errorPrinter.start();
                // Waits for the process to exit before joining the printer threads, then returns
                // null so the caller uses its fallback path.
                process.waitFor();
                outputPrinter.join();
                errorPrinter.join();
                return null;
            }
            // Both substrings may appear anywhere in the line, not only in the mount-point field.
            if (line.contains("sdcard") && line.contains(".android_secure")) {
                String[] strArray = line.split(" ");
                // A matching line with fewer than five fields is skipped, and the loop moves on to
                // the next line.
                if (strArray.length >= 5) {
                    // replace removes every occurrence of "/.android_secure" in the field, not
                    // only one at the end.
                    return strArray[1].replace("/.android_secure", "") + File.separator;
                }
            }
        }
    }

    /**
     * Copies an input stream to a PrintStream on its own thread until the stream ends.
     */
    public static final class StreamPrinter extends Thread {
        public InputStream inputStream;

        public PrintStream outputStream;

        public StreamPrinter(InputStream is, PrintStream os) {
            inputStream = is;
            outputStream = os;
        }

        @Override
        public final void run() {
            try {
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    // Each byte is cast to a char on its own, so multi-byte UTF-8 characters come
                    // out as separate characters.
                    outputStream.print((char) ch);
                }

            } catch (IOException ex) {
                // A read error ends the copy, and the thread still finishes normally, so join in
                // getString returns.
                PhX.log().e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 获取SD卡数据目录
     *
     * @param context 上下文
     * @param type    子目录名
     * @return 子目录
     */
    public static File getDiskCacheDir(Context context, String type) {
        String cachePath = null;
        // The external cache directory is used only while storage is mounted and the context
        // returns one; otherwise the internal cache directory is used.
        File externalCacheDir = isSDCardEnable() ? context.getExternalCacheDir() : null;
        if (externalCacheDir != null) {
            cachePath = externalCacheDir.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Only builds the path and does not create it; for example, a type of "x" gives
        // "<cacheDir>/x".
        return new File(cachePath + File.separator + type);
    }

    public static final String CACHE_FILENAME = "lark";

    /**
     * 判断剩余的大小能不能够装一个指定的总字节
     *
     * @param totalByte 需要的字节数
     * @return 剩余空间是否足够
     */
    public static boolean isFreeSpaceEnough(long totalByte) {
        // getFreeSpace returns 0 when storage is unmounted or StatFs fails, so the check then
        // succeeds only for a negative totalByte.
        long freeSpace = getFreeSpace();
        long result = freeSpace - totalByte;
        // The comparison is strict: with 4096 bytes free and 4096 needed, the difference is 0 and
        // the result is false.
        return result > 0l;
    }

    /**
     * 获取当前SD卡的存储空间信息
     *
     * @return 可用字节数
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        if (!isSDCardEnable()) {
            return 0;
        }
        // Both values stay 0 if StatFs throws, so the method returns 0 in that case.
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            String sdcardPath = getSDCardPath();
            StatFs statFs = new StatFs(sdcardPath);
            // The long getters are used from API 18 on; older releases only have the int getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
        } catch (Exception e) {
            PhX.log().e(TAG, e.getMessage());
        }

        // For example, 4096-byte blocks times 1000 available blocks gives 4,096,000 bytes.
        return blockSize * availableBlocks;
    }

    /**
     * 获取lark缓存目录，不存在时创建
     *
     * @param context 上下文
     * @return 缓存目录
     */
    public static File getDiskCacheDirOfLark(Context context) {
        File file = PhxSDCardUtils.getDiskCacheDir(context, CACHE_FILENAME);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            // A failed mkdirs is only logged, and the returned File may not exist.
            if (!ret) {
                PhX.log().e(TAG, "mkdirs file failed");
            }
        }
        return file;
    }

}
