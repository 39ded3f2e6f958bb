/*
 * Logger that writes straight to Android's Log, dropping any call whose level is below the
 * threshold given at construction. Each method compares the threshold with its own level, so a
 * threshold of WARN (5) keeps only w and e calls. The two-argument forms pass the message through
 * String.valueOf, so a null message prints as the text null; the throwable forms pass it
 * unchanged.
 */
package com.huawei.cbg.phoenix.log;

import android.content.Context;
import android.util.Log;

import com.huawei.cbg.phoenix.modules.IPhxLog;

/**
 * 在控制台打印Log的MPLog实现类
 *
 */
public class PhxConsoleLog implements IPhxLog {

    /**
     * Minimum Android log level that is printed; it is fixed after construction.
     */
    public final int level;

    public PhxConsoleLog(int level) {
        this.level = level;
    }

    /**
     * The context is not used; this constructor only fixes the threshold at WARN.
     */
    public PhxConsoleLog(Context context) {
        this(Log.WARN);
    }

    @Override
    public void v(String tag, String message) {
        if (level > Log.VERBOSE) {
            return;
        }
        Log.v(tag, String.valueOf(message));
    }

    @Override
    public void d(String tag, String message, Throwable throwable) {
        if (level > Log.DEBUG) {
            return;
        }
        Log.d(tag, message, throwable);
    }

    @Override
    public void d(String tag, String message) {
        if (level > Log.DEBUG) {
            return;
        }
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        // Error calls are dropped only for a threshold above ERROR, such as ASSERT.
        if (level > Log.ERROR) {
            return;
        }
        Log.e(tag, message, throwable);
    }

    @Override
    public void e(String tag, String message) {
        if (level > Log.ERROR) {
            return;
        }
        Log.e(tag, String.valueOf(message));
    }

    @Override
    public void v(String tag, String message, Throwable throwable) {
        if (level > Log.VERBOSE) {
            return;
        }
        Log.v(tag, message, throwable);
    }

    @Override
    public void w(String tag, String message) {
        if (level > Log.WARN) {
            return;
        }
        Log.w(tag, String.valueOf(message));
    }

    @Override
    public void w(String tag, String message, Throwable throwable) {
        if (level > Log.WARN) {
            return;
        }
        Log.w(tag, message, throwable);
    }

    @Override
    public void i(String tag, String message) {
        if (level > Log.INFO) {
            return;
        }
        Log.i(tag, String.valueOf(message));
    }

    @Override
    public void i(String source, String message, Throwable throwable) {
        if (level > Log.INFO) {
            return;
        }
        Log.i(source, message, throwable);
    }
}
