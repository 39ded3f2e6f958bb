/*
 * Writes log lines to one file per day under the app's cache directory, away from the calling
 * thread. A call that passes BasePhxLog's filter reaches log, which records time, thread, level
 * and tag in a LogEntry and posts it to a Handler on the shared logger thread. handleMessage
 * formats and prints the entry there, so lines are written by one thread in posting order.
 * Construction runs initFile, which picks a cache directory, trims old files and opens an
 * appending writer. getInstance keeps one instance in a static field.
 */
package com.huawei.cbg.phoenix.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.PrintWriterPrinter;
import android.util.Printer;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.util.PhxSDCardUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件日志的实现类
 * 控制日志文件的大小
 * 超出控制抹除最早使用的日志文件
 * 空间不够使用Cache空间
 *
 */
public class PhxFileLog extends BasePhxLog implements Handler.Callback {

    public static final String TAG = "PhxFileLog";

    // Use the thread for the log in the file
    public static final HandlerThread S_LOG_THREAD = new HandlerThread("logger-thread");

    public static final String DELETE_FILE_FAILED = "delete file failed";

    /**
     * Trimming stops at spaceMaxSize divided by this, so a full folder is cut to half its limit.
     */
    public static final int SPACE_MAX_SIZE_HALF = 2;

    // 获取当前的线程名称
    public static final ThreadLocal<String> S_THREAD_INFO = new ThreadLocal<String>() {
        @Override
        public String initialValue() {
            // Runs once per thread on the first get, giving text such as main(1); later gets on
            // that thread reuse the cached value.
            final Thread curThread = Thread.currentThread();
            String threadName = curThread.getName();
            String id = Long.toString(curThread.getId());
            if (threadName != null) {
                return threadName + "(" + id + ")";
            }
            return id;
        }
    };

    public static final int SPACE_MAX_SIZE_1024 = 1024;

    public static final long SPACE_MAX_SIZE_10L = 10L;

    static {
        // Started in the static block so its looper exists before any constructor builds
        // mLogHandler; getLooper returns null for a thread that was never started.
        S_LOG_THREAD.start();
    }

    public FileOutputStream fos = null;

    public OutputStreamWriter osw = null;

    public PrintWriter pw = null;

    public String logFilePath;

    /**
     * SimpleDateFormat keeps mutable state; this class uses it only inside handleMessage, on the
     * logger thread.
     */
    public SimpleDateFormat logTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public Printer mLogPrinter;

    public String logPath = "logs";// 默认路径 logs

    public final Handler mLogHandler;

    public final StringBuilder mLogBuffer;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the folder size that triggers trimming.
     */
    public long spaceMaxSize = SPACE_MAX_SIZE_10L * SPACE_MAX_SIZE_1024 * SPACE_MAX_SIZE_1024;

    /**
     * Serves as the date pattern for new file names and, through its length of 10, as the prefix
     * length read back from names when the oldest file is sought.
     */
    public String logDataFileName;

    public static PhxFileLog fileLog;//组件的单利对象文件单利只能存在一个

    public static PhxFileLog getInstance(int logLevel, String logPath) {
        // Only the first call creates the instance; later calls return it and ignore their level
        // and path arguments.
        if (fileLog == null) {
            fileLog = new PhxFileLog(logLevel, logPath);
        }
        return fileLog;
    }

    public static PhxFileLog getInstance(int logLevel) {
        if (fileLog == null) {
            fileLog = new PhxFileLog(logLevel);
        }
        return fileLog;
    }

    public PhxFileLog(int logLevel, String logPath) {
        super(logLevel);
        mLogHandler = new Handler(S_LOG_THREAD.getLooper(), this);
        mLogBuffer = new StringBuilder();
        logDataFileName = "yyyy-MM-dd";
        this.logPath = logPath;
        // initFile does file I/O on the constructing thread and needs PhX.getApplicationContext()
        // to be available.
        initFile();
    }

    public PhxFileLog(int logLevel) {
        super(logLevel);
        mLogHandler = new Handler(S_LOG_THREAD.getLooper(), this);
        mLogBuffer = new StringBuilder();
        logDataFileName = "yyyy-MM-dd";
        initFile();
    }

    /**
     * 控制文件大小,不能超过最大空间
     *
     * @param logPath logPath
     */
    private void deleteOverSizeFile(File logPath) {
        // Deletes the file with the oldest date prefix, recomputing the total each pass, until the
        // directory is at or below half of spaceMaxSize, or a delete fails. With the default that
        // is 5,242,880 bytes.
        while (true) {
            PxLogUtils.e(TAG, "start deleteOverSizeFile");
            if (getFileSize(logPath) <= this.spaceMaxSize / SPACE_MAX_SIZE_HALF) {
                return;
            }
            File[] fileList = logPath.listFiles();
            if (null == fileList) {
                return;
            }
            int pos = 0;
            try {
                SimpleDateFormat dataFileFormat = new SimpleDateFormat(logDataFileName, Locale.getDefault());
                String minDate = fileList[0].getName().substring(0, logDataFileName.length());
                for (int i = 0; i < fileList.length; i++) {
                    String fileName = fileList[i].getName()
                            .substring(0, logDataFileName.length());
                    // Strict less-than keeps the earliest index among files that share a date
                    // prefix.
                    if (dataFileFormat.parse(fileName)
                            .getTime() < dataFileFormat.parse(minDate)
                            .getTime()) {
                        pos = i;
                        minDate = fileName;
                    }
                }

            } catch (ParseException e) {
                // If a name fails to parse, the scan stops early and pos keeps the index of the
                // oldest file found so far, possibly 0, and that file is still deleted.
                PxLogUtils.e(TAG, e.getMessage());
            }
            PxLogUtils.e(TAG, "minPos : " + pos);
            if (!fileList[pos].delete()) {
                PxLogUtils.e(TAG, DELETE_FILE_FAILED);
                return;
            }
        }
    }

    /**
     * 获取文件的大小
     *
     * @param f f
     * @return long
     */
    private long getFileSize(File f) {
        long size = 0;
        File[] fList = f.listFiles();
        if (fList == null) {
            return 0;
        }
        for (File item : fList) {
            try (FileInputStream fis = new FileInputStream(item);) {
                // For a regular file, available() on a fresh stream is the number of bytes left,
                // which is the file length. Only direct children are counted, and an entry that
                // cannot be opened, such as a subfolder, is logged and skipped.
                size += fis.available();
            } catch (IOException e) {
                PxLogUtils.e(TAG, e.getMessage());
            }
        }
        return size;
    }

    /**
     * 获取当前缓存Dir的地址
     *
     * @return File
     */
    private File getLogCacheDir() {
        File appCacheDir = null;
        // 空间足够
        boolean isSpaceEnough = PhxSDCardUtils.isFreeSpaceEnough(this.spaceMaxSize);
        appCacheDir = PhX.getApplicationContext().getExternalCacheDir();
        // External cache is used only when it exists and PhxSDCardUtils.isFreeSpaceEnough accepts
        // spaceMaxSize; otherwise internal cache is used.
        if (appCacheDir == null || !isSpaceEnough) {
            appCacheDir = PhX.getApplicationContext().getCacheDir();
        }
        return appCacheDir;
    }

    private void initFile() {

        File appCacheDir = getLogCacheDir();

        if (appCacheDir != null) {

            File logFile = new File(appCacheDir, logPath);

            if (!logFile.exists()) {
                boolean isSuccess = logFile.mkdirs();// create the dir
                try {
                    PxLogUtils
                            .e(TAG,
                                    "mkdirs file:" + logFile.getCanonicalPath() + (isSuccess ? " success" : " fail"));
                } catch (IOException e) {
                    PhX.log()
                            .e(TAG, "Failed to init file logger");
                }
            }
            // judge the free space to deal with the over size file
            long fileSize = getFileSize(logFile);
            PxLogUtils.e(TAG, "file size before new file: " + fileSize);
            // Trimming starts only once the folder reaches the full limit and then cuts it to
            // half, which leaves room before the next trim.
            if (fileSize >= this.spaceMaxSize) {
                deleteOverSizeFile(logFile);
            }
            // create the new File
            SimpleDateFormat sdf = new SimpleDateFormat(logDataFileName, Locale.getDefault());
            // The file name is today's date in the yyyy-MM-dd pattern plus .log, so one file
            // collects a day's lines.
            File mMpLogFile = new File(logFile, sdf.format(new Date()) + ".log");
            try {
                logFilePath = mMpLogFile.getCanonicalPath();
                // Opened in append mode, so a restart on the same day continues the existing file.
                fos = new FileOutputStream(mMpLogFile, true);
                osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                // Auto-flush makes each println reach the file right away instead of sitting in
                // the writer's buffer.
                pw = new PrintWriter(osw, true);
                mLogPrinter = new PrintWriterPrinter(pw);
            } catch (IOException e) {
                // After a failure here mLogPrinter stays null, and log discards every entry.
                PxLogUtils.e(TAG, "Failed to init file logger");
            }

        } else {

            mLogPrinter = null;

        }
    }

    /**
     * Close the file fos/osw/pw stream
     */
    public void closeFileIO() {
        if (this.fos != null) {
            try {
                this.fos.close();
            } catch (IOException e) {
                PxLogUtils.w(TAG, e.getMessage());
            }
        }

        if (this.osw != null) {
            try {
                this.osw.close();
            } catch (IOException e) {
                PxLogUtils.w(TAG, e.getMessage());
            }
        }

        if (this.pw != null) {
            this.pw.close();
        }
    }

    /**
     * 获取日志的文件地址
     *
     * @return String
     */
    public String getLogFilePath() {
        return this.logFilePath;
    }

    @Override
    public void log(int logLevel, String source, String message, Throwable throwable) {
        // No printer means initFile did not open a file, so entries are dropped before any message
        // is posted.
        if (mLogPrinter == null) {
            return;
        }
        LogEntry logEntry = new LogEntry();
        logEntry.time = new Date();
        // Read here on the caller's thread; reading it in handleMessage would always name the
        // logger thread.
        logEntry.threadName = S_THREAD_INFO.get();
        logEntry.level = logLevel;
        if (TextUtils.isEmpty(source)) {
            logEntry.tag = "Phoenix";
        } else {
            logEntry.tag = source;
        }

        logEntry.message = message;

        Message logMessage = Message.obtain();
        logMessage.obj = logEntry;
        mLogHandler.sendMessage(logMessage);
    }

    @Override
    public boolean handleMessage(Message msg) {
        mLogBuffer.setLength(0);

        LogEntry logEntry = (LogEntry) msg.obj;
        // Produces lines shaped like yyyy-MM-dd HH:mm:ss.SSS ERROR main(1) MyTag message text.
        mLogBuffer.append(logTimeFormatter.format(logEntry.time))
                .append(' ')
                .append(getLevelName(logEntry.level))
                .append(' ')
                .append(logEntry.threadName)
                .append(' ')
                .append(logEntry.tag)
                .append(' ')
                .append(logEntry.message);
        mLogPrinter.println(mLogBuffer.toString());
        return true;
    }

    /**
     * 清理参数
     */
    public void unload() {
        // Removes the cached thread name only for the thread that calls this.
        S_THREAD_INFO.remove();
    }

    public static final class LogEntry {
        public Date time;
        public String threadName;
        public int level;
        public String tag;
        public String message;
    }
}
