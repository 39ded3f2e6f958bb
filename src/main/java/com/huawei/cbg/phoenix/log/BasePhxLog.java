/*
 * Base logger that sends the five level methods, with and without a throwable, to prepareLog.
 * prepareLog filters by a minimum level, merges the throwable's message into the text and then
 * calls the abstract log that subclasses implement. LEVEL_NAMES gives subclasses a printable name
 * for each Android log level.
 */
package com.huawei.cbg.phoenix.log;

import android.util.Log;
import android.util.SparseArray;

import com.huawei.cbg.phoenix.modules.IPhxLog;

/**
 * Log基类
 * 封装日志的处理细节
 *
 */
public abstract class BasePhxLog implements IPhxLog {

    public static final SparseArray<String> LEVEL_NAMES = new SparseArray<>();

    static {
        LEVEL_NAMES.put(Log.VERBOSE, "VERBOSE");
        LEVEL_NAMES.put(Log.DEBUG, "DEBUG");
        LEVEL_NAMES.put(Log.INFO, "INFO");
        LEVEL_NAMES.put(Log.WARN, "WARN");
        LEVEL_NAMES.put(Log.ERROR, "ERROR");
    }

    public final int mMinLogLevel;

    public BasePhxLog(int minLogLevel) {
        this.mMinLogLevel = minLogLevel;
    }

    @Override
    public void v(String tag, String message) {
        prepareLog(Log.VERBOSE, tag, message, null);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        prepareLog(Log.VERBOSE, tag, msg, tr);
    }

    @Override
    public void d(String tag, String message) {
        prepareLog(Log.DEBUG, tag, message, null);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        prepareLog(Log.DEBUG, tag, msg, tr);
    }

    @Override
    public void i(String tag, String message) {
        prepareLog(Log.INFO, tag, message, null);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        prepareLog(Log.INFO, tag, msg, tr);
    }

    @Override
    public void w(String tag, String message) {
        prepareLog(Log.WARN, tag, message, null);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        prepareLog(Log.WARN, tag, msg, tr);
    }

    @Override
    public void e(String tag, String message) {
        prepareLog(Log.ERROR, tag, message, null);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        prepareLog(Log.ERROR, tag, msg, tr);
    }

    public abstract void log(int logLevel, String source, String message, Throwable throwable);


    public boolean isLoggable(String tag, int level) {
        // The tag is not consulted. With Android's values VERBOSE 2 to ERROR 6, a minimum of DEBUG
        // (3) drops only VERBOSE.
        return level >= mMinLogLevel;
    }

    public void prepareLog(int logLevel, String source, String message, Throwable throwable) {
        // Check logging status here to avoid needless procedures below
        if (!isLoggable(source, logLevel)) {
            return;
        }
        // null message -> throwable message
        if (message != null && message.length() == 0) {
            // An empty message is treated like null, so the throwable's message can take its
            // place.
            message = null;
        }
        if (message == null) {
            if (throwable == null) {
                // With neither text nor throwable there is nothing to write, so the call is
                // dropped.
                return;
            }
            message = throwable.getMessage();
        } else if (throwable != null) {
            // For message Timeout and a throwable whose message is read failed, the text becomes
            // Timeout, a newline, then read failed; the throwable itself is still passed on to
            // log.
            message += "\n" + throwable.getMessage();
        }

        log(logLevel, source, message, throwable);
    }

    public String getLevelName(int level) {
        // Levels outside the five registered ones, such as ASSERT, print as UNKNOWN.
        return LEVEL_NAMES.get(level, "UNKNOWN");
    }
}
