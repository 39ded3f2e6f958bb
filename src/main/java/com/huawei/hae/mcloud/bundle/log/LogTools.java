/*
 * Singleton logger that filters messages by a minimum level, optionally echoes them to Android
 * logcat, and queues formatted lines for appending to a log file on one background "LOG" thread.
 * Each level method normalises the message, prints it to the console when enabled, then calls
 * writeLogToFile, which adds any stack trace and hands off to executeWriteLogTask. That step
 * checks free external storage and an initialised context, resolves the file, and posts a LogTask
 * to the shared handler. The level, switches and parent path are shared state, and init must run
 * before any file output happens.
 */
package com.huawei.hae.mcloud.bundle.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
class LogTools {
    /**
     * Gates writeLogToFile; when false, nothing is queued, though console output still depends on
     * printConsoleSwitch.
     */
    protected Boolean writeToFileSwitch = true;
    protected Boolean printConsoleSwitch = true;
    private static final String TAG = "log";
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static LogTools instance = new LogTools();
    /**
     * Minimum level that passes the gate in v, d, i, w and p; the VERBOSE default lets all of them
     * through.
     */
    private MLog.DebugLevel mDebugLevel = MLog.DebugLevel.VERBOSE;
    private Context mContext;
    private File mSystemFile;
    private volatile CrashHandler mCrashHandler;
    /**
     * 日志文件存储的相对路径
     */
    private String mParentPath;
    /**
     * Volatile so a listener set from another thread is seen by writeLogToFile, which notifies it
     * before each queued write.
     */
    private volatile IWriterLister writerLister;

    public void setWriterLister(IWriterLister writerLister) {

        this.writerLister = writerLister;
    }

    protected LogTools() {
    }

    public static LogTools getInstance() {
        return instance;
    }

    /**
     * Only the first call that finds mContext null has any effect, so later calls with another
     * context are ignored; the stored value is the application context, not the argument itself.
     */
    public synchronized void init(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            if (mCrashHandler == null) {
                mCrashHandler = CrashHandler.getInstance();
                mCrashHandler.init();
            }
            // Uses mParentPath as it stands now, so parentPath must be called before init for the
            // directory to be made under it.
            LogUtils.makeSystemLogDir(mContext, mParentPath);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 输出到文件，默认是开启的
     */
    public synchronized void printFileOn() {
        if (!writeToFileSwitch) {
            writeToFileSwitch = true;
        }
    }

    public synchronized void printFileOff() {
        if (writeToFileSwitch) {
            writeToFileSwitch = false;
        }

    }

    public synchronized void printConsoleOn() {
        if (!printConsoleSwitch) {
            printConsoleSwitch = true;
        }
    }

    public synchronized void printConsoleOff() {
        if (printConsoleSwitch) {
            printConsoleSwitch = false;
        }
    }
    public MLog.DebugLevel getDebugLevel() {
        return mDebugLevel;
    }

    /**
     * Rejects null because every level method dereferences mDebugLevel without a check.
     */
    public synchronized void setDebugLevel(MLog.DebugLevel pDebugLevel) {
        if (pDebugLevel == null) {
            throw new IllegalArgumentException("pDebugLevel must not be null!");
        }
        mDebugLevel = pDebugLevel;
    }

    public void v(String pTag, String pMessage) {
        v(pTag, pMessage, null);
    }

    public void v(String pTag, String pMessage, Throwable pThrowable) {
        // Level gate: with mDebugLevel at WARNING, for example, verbose calls skip both the
        // console and the file.
        if (mDebugLevel.isSameOrLessThan(MLog.DebugLevel.VERBOSE)) {
            String logContent = LogUtils.dealNull(pMessage);
            if (printConsoleSwitch) {
                if (pThrowable == null) {
                    Log.v(pTag, logContent);
                } else {
                    Log.v(pTag, logContent, pThrowable);
                }
            }
            writeLogToFile(LogType.SYSTEM, "V", pTag, logContent, pThrowable);
        }
    }

    public void d(String pTag, String pMessage) {
        d(pTag, pMessage, null);
    }

    public void d(String pTag, String pMessage, Throwable pThrowable) {
        if (mDebugLevel.isSameOrLessThan(MLog.DebugLevel.DEBUG)) {
            String logContent = LogUtils.dealNull(pMessage);
            if (printConsoleSwitch) {
                if (pThrowable == null) {
                    Log.d(pTag, logContent);
                } else {
                    Log.d(pTag, logContent, pThrowable);
                }
            }
            writeLogToFile(LogType.SYSTEM, "D", pTag, logContent, pThrowable);
        }
    }

    public void i(String pTag, String pMessage) {
        i(pTag, pMessage, null);
    }

    public void i(String pTag, String pMessage, Throwable pThrowable) {
        if (mDebugLevel.isSameOrLessThan(MLog.DebugLevel.INFO)) {
            String logContent = LogUtils.dealNull(pMessage);
            if (printConsoleSwitch) {
                if (pThrowable == null) {
                    Log.i(pTag, logContent);
                } else {
                    Log.i(pTag, logContent, pThrowable);
                }
            }
            writeLogToFile(LogType.SYSTEM, "I", pTag, logContent, pThrowable);
        }
    }

    public void w(String pTag, String pMessage) {
        w(pTag, pMessage, null);
    }

    public void w(String pTag, String pMessage, Throwable pThrowable) {
        if (mDebugLevel.isSameOrLessThan(MLog.DebugLevel.WARNING)) {
            String logContent = LogUtils.dealNull(pMessage);
            if (printConsoleSwitch) {
                if (pThrowable == null) {
                    Log.w(pTag, logContent);
                } else {
                    Log.w(pTag, logContent, pThrowable);
                }
            }
            writeLogToFile(LogType.SYSTEM, "W", pTag, logContent, pThrowable);
        }
    }

    public void p(String pTag, String pMessage) {
        p(pTag, pMessage, null);
    }

    /**
     * Console output for the P level goes through Log.i, since logcat has no such level, but the
     * file line carries the tag "P".
     */
    public void p(String pTag, String pMessage, Throwable pThrowable) {
        if (mDebugLevel.isSameOrLessThan(MLog.DebugLevel.PROCESS)) {
            String logContent = LogUtils.dealNull(pMessage);
            if (printConsoleSwitch) {
                if (pThrowable == null) {
                    Log.i(pTag, logContent);
                } else {
                    Log.i(pTag, logContent, pThrowable);
                }
            }
            writeLogToFile(LogType.SYSTEM, "P", pTag, logContent, pThrowable);
        }
    }

    public void e(String pTag, String pMessage) {
        e(pTag, pMessage, null);
    }

    /**
     * Unlike the other levels, errors are not filtered by mDebugLevel and are always passed on to
     * the console and file checks.
     */
    public void e(String pTag, String pMessage, Throwable pThrowable) {
        String logContent = LogUtils.dealNull(pMessage);
        if (printConsoleSwitch) {
            if (pThrowable == null) {
                Log.e(pTag, logContent);
            } else {
                Log.e(pTag, logContent, pThrowable);
            }
        }
        writeLogToFile(LogType.SYSTEM, "E", pTag, logContent, pThrowable);
    }

    /**
     * With a throwable, the result is the message, one space, then the full stack trace text;
     * without one, the message is returned unchanged.
     */
    private String processThrowableMessage1(Throwable pThrowable, String logContent) {
        if (pThrowable != null) {
            StringBuilder builder = new StringBuilder(logContent).append(" ").append(Log.getStackTraceString(pThrowable));
            logContent = builder.toString();
        }
        return logContent;
    }

    /**
     * Synchronized so the switch check, listener notice and task queueing happen as one step per
     * caller.
     */
    protected synchronized void writeLogToFile(LogType logType, String logLevel, String tag, String text, Throwable throwable) {
        if (writeToFileSwitch) {
            if (writerLister != null) {
                writerLister.isWriter();
            }
            executeWriteLogTask(logType, logLevel, tag, processThrowableMessage1(throwable, text));
        }

    }

    /**
     * Shared StatFs built once at class load for the external storage root; getAvailableSize
     * refreshes it before reading.
     */
    private static StatFs STAT_FS = new StatFs(Environment.getExternalStorageDirectory().getPath());

    public static long getAvailableSize() {
        STAT_FS.restat(Environment.getExternalStorageDirectory().getPath());
        // API 18 added the long getters; older devices use the int getters, assigned to longs
        // before multiplying so that, for example, 4096 bytes × 1,000,000 blocks gives
        // 4,096,000,000 instead of overflowing int.
        if (Build.VERSION.SDK_INT >= 18) {
            return STAT_FS.getBlockSizeLong() * STAT_FS.getAvailableBlocksLong();
        } else {
            long blockSize = STAT_FS.getBlockSize();
            long availableBlocks = STAT_FS.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
    }

    public static boolean isAvailableSpace(long maxSize) {
        // Strictly greater, so free space exactly equal to maxSize counts as not available.
        return getAvailableSize() > maxSize;
    }

    private static HandlerThread sLogThread = null;
    private static Handler sLogHandler = null;

    static {
        // A single HandlerThread runs every LogTask in the order it was posted, so file writes
        // never overlap.
        try {
            sLogThread = new HandlerThread("LOG");
            sLogThread.start();
            sLogHandler = new Handler(sLogThread.getLooper());
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }

    private void executeWriteLogTask(LogType logType, String logLevel, String tag, String text) {
        // sdcard 50M
        if (isAvailableSpace(52428800) && mContext != null) {
            File systemLogFile = getSystemLogFile();
            if (systemLogFile != null) {
                // The OidManager value is captured into this task, and remove() is called only
                // after the task is queued.
                LogTask systemLogTask = new LogTask(systemLogFile, logType, logLevel, tag, text, OidManager
                        .getInstance().get());
                sLogHandler.post(systemLogTask);
                OidManager.getInstance().remove();
            }
        } else {
            // Chooses the warning by cause, and a missing context takes priority.
            if (mContext == null) {
                Log.w(TAG, "context is null.please first init");
            } else {
                Log.w(TAG, "sd space isn't available");
            }
        }
    }

    /**
     * A fresh formatter is built on each call because SimpleDateFormat is not thread-safe, and
     * this method runs on both calling threads and the LOG thread.
     */
    String getFormativeDateStr(Date date, String formatString) throws IllegalArgumentException, NullPointerException {
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * Resolved on the calling thread for each write, so all tasks point at an already chosen file.
     */
    private synchronized File getSystemLogFile() {
        return LogUtils.openOrCreateLogFile(mContext, getFileName(), mParentPath);
    }

    /**
     * 获取文件名
     *
     * @return 系统日志文件名称
     */
    private String getFileName() {
        String fileName = LogUtils.getLogFileName(mContext);
        // Reuses the current name while LogUtils judges it today's log; otherwise a new name is
        // built from the current date and time plus ".mlog".
        if (!LogUtils.isTodayLog(fileName)) {
            fileName = getFormativeDateStr(new Date(), "yyyyMMdd HHmmss") + ".mlog";
        }
        return fileName;
    }

    /**
     * Sets the relative directory used by init, makeSystemLogDir and getSystemLogFile; set it
     * before init.
     */
    protected void parentPath(String parentPath) {
        this.mParentPath = parentPath;
    }

    public File makeSystemLogDir() {
        return LogUtils.makeSystemLogDir(mContext, mParentPath);
    }

    /**
     * 异步写日志到文件的task,
     * 写入格式：时间（格式：HHmmss.SSS）+" "+级别+" "+"t"+线程号+" "+流水号+" "+tag+" "+内容
     * <p>
     * 此类为内部使用，因此所有操作都是写日志，并不提供读取操作
     */
    protected class LogTask implements Runnable {
        private LogType mLogType;
        private Date mNowTime;
        private String mLogLevel;
        private String mLogTag;
        private String mLogMessage;
        private String mThreadId;
        private File mLogFile;
        private String mOid;

        /**
         * Thread id and timestamp are taken here on the caller's thread, so the line shows the
         * logging thread and time, not those of the LOG thread.
         */
        public LogTask(File logFile, LogType type, String logLevel, String logTag, String logMessage, String oid) {
            mLogType = type;
            mLogLevel = logLevel;
            mLogTag = logTag;
            mLogMessage = logMessage;
            mThreadId = String.valueOf(Thread.currentThread().getId());
            mNowTime = new Date();
            mLogFile = logFile;
            mOid = oid;
        }

        @Override
        public void run() {
            String needWriteMessage = formatMessage();
            // Write failures are only logged, so one bad write does not end the handler thread or
            // stop later tasks.
            try {
                LogUtils.writeLog(mLogFile, needWriteMessage);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        private String formatMessage() {
            String formatDate = getFormativeDateStr(mNowTime, "HHmmss.SSS");
            String needWriteMessage = mLogMessage;
            // SYSTEM entries get the full prefix; any other LogType writes the message with no
            // time or level.
            if (LogType.SYSTEM == mLogType) {
                needWriteMessage = buildSystemMessage(formatDate);
            }
            return needWriteMessage;
        }

        /**
         * 拼接系统日志内容
         *
         * @param currentDate 当前日期
         */
        private String buildSystemMessage(String currentDate) {
            // For example, time 093015.123, level W, thread 12, oid abc, tag Net and message
            // timeout give "093015.123 W t12 abc Net timeout".
            return new StringBuffer(currentDate).append(" ").append(mLogLevel).append(" ").append("t").append(mThreadId).append(" ").append(mOid).append(" ").append(mLogTag).append(" ").append(mLogMessage).toString();
        }
    }


}
