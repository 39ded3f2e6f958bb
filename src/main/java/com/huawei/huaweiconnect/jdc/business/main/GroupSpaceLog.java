/*
 * Appends timestamped lines to per-day text files in a "log" folder under the application's base
 * path. getInstance creates the shared instance and is the only place that sets the folder path,
 * so it must run before either add method. addCrashLog and addLog each build a content string and
 * a dated file name and pass both to writeLog. writeLog calls checkLogFileIsExist to create the
 * folder and file when they are absent, then appends the UTF-8 bytes at the end of the file.
 */
package com.huawei.huaweiconnect.jdc.business.main;

import android.annotation.SuppressLint;
import android.os.Build;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupSpaceLog {
    /**
     * Both static fields are set on the first getInstance call; the path ends with a slash so that
     * file names can be appended directly.
     */
    private static GroupSpaceLog groupSpaceLog = null;
    private static String logSavepath = "";
    private LogUtils logUtil = null;
    private static final boolean LOG_SWITCH = true;

    public GroupSpaceLog() {
        logUtil = LogUtils.getIns(GroupSpaceLog.class);
    }

    public static GroupSpaceLog getInstance() {
        if (groupSpaceLog == null) {
            groupSpaceLog = new GroupSpaceLog();
            logSavepath = GroupSpaceApplication.getInstanse().getContextBasePath()
                    + "/log/";
        }
        return groupSpaceLog;
    }

    /**
     * All crashes of one day go into one crashlog_ file named with an eight-digit year-month-day
     * stamp. The header holds local time, device brand, model, OS release and current uid, and the
     * given text follows on its own line.
     */
    public void addCrashLog(String logStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
                Locale.SIMPLIFIED_CHINESE);
        String dateStr = sdf.format(new Date());
        String path = logSavepath + "crashlog_" + dateStr + ".txt";
        StringBuffer strContent = new StringBuffer(
                new Date().toLocaleString() + " ");
        strContent.append(Build.BRAND + " ").append(Build.MODEL + " ")
                .append(Build.VERSION.RELEASE + " ")
                .append(GroupSpaceApplication.getCurrentUid())
                .append("\n" + logStr + "\n");
        writeLog(strContent.toString(), path);
    }

    public void addLog(String logStr) {
        // LOG_SWITCH is the constant true, so entries are always written.
        if (!LOG_SWITCH)
            return;
        String strContent = new Date().toLocaleString() + " " + logStr + "\n";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());
        // The daily file is named with a dashed date, so it stays separate from the crashlog_
        // files in the same folder.
        String path = logSavepath + dateStr + ".txt";
        writeLog(strContent, path);
    }

    private void writeLog(String strContent, String filePath) {
        RandomAccessFile raf = null;
        // checkLogFileIsExist always returns a File object, so a folder or file that could not be
        // created surfaces here as an exception, which is only logged.
        File file = this.checkLogFileIsExist(filePath);
        if (file != null) {
            try {
                raf = new RandomAccessFile(file, "rw");
                // Mode "rw" opens at position 0, so seeking to the current length makes the write
                // append instead of overwriting earlier entries.
                raf.seek(file.length());
                raf.write(strContent.getBytes("utf-8"));
            } catch (FileNotFoundException e) {
                logUtil.e("public void addLog: FileNotFoundException");
            } catch (IOException e) {
                logUtil.e("public void addLog: IOException");
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        logUtil.e("public void addLog: IOException");
                    }
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File checkLogFileIsExist(String path) {
        File file = new File(logSavepath);
        if (!file.exists()) {
            // A failure to create the folder is only logged; the method still goes on to the file.
            if (!file.mkdirs()) {
                logUtil.d("file make failed." + file.getPath());
            }
        }
        // An existing file with the same name, as found by isLogExist, is left untouched;
        // otherwise an empty one is created.
        File file1 = new File(filterPath(path));
        if (!isLogExist(file1)) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                logUtil.e("private File checkLogFileIsExist: IOException");
            }
        }
        return file1;
    }

    /**
     * Removes every "./" in the string, then any "../" still left.
     */
    private static String filterPath(String path) {
        if (path.contains("./")) {
            path = path.replace("./", "");
        }
        if (path.contains("../")) {
            path = path.replace("../", "");
        }
        return path;
    }

    /**
     * Scans only the log folder and compares trimmed names without regard to case; returns false
     * when the folder can't be listed.
     */
    private boolean isLogExist(File file) {
        boolean exists = false;
        File tempFile = new File(logSavepath);
        File[] files = tempFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().trim()
                        .equalsIgnoreCase(file.getName())) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

}
