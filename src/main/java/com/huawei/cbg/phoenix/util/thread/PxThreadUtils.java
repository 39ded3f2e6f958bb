/*
 * Runs work either on one shared background thread or on the main looper, and can block the caller
 * until that work finishes. Tasks are wrapped in FutureTask and handed to sBackgroundExecutor or
 * posted through mMainHandler. getTaskResult then blocks on them and turns a task failure into
 * UIThreadExecutionException. Work aimed at the UI thread runs inline when the caller is already
 * on it, because the main looper cannot run a posted task while it is blocked waiting for it. The
 * process name is cached in static state, guarded by the class lock.
 */
package com.huawei.cbg.phoenix.util.thread;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.cbg.phoenix.PhX;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 提供异步操作的便捷工具
 */
public class PxThreadUtils {
    public static final String TAG = "PxThreadUtils";
    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs every background task one at a time, in submission order, so a task
     * running on it must not call executeOnBackground and wait, since that thread would wait on
     * itself.
     */
    public static Executor sBackgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Stays null until the first lookup, then holds the cached result.
     */
    public static String sCurrentProcessName;

    /**
     * Unchecked wrapper for any exception a task throws, so callers of the execute methods need
     * not declare checked exceptions.
     */
    public static class UIThreadExecutionException extends RuntimeException {

        public UIThreadExecutionException(Exception e) {
            super(e);
        }
    }


    /**
     * 在后台线程执行并等待结果
     *
     * @param task task
     * @param <T>  <T>
     */
    public static <T> T executeOnBackground(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        sBackgroundExecutor.execute(future);
        return getTaskResult(future);
    }

    /**
     * 在UI线程执行并等待结果
     *
     * @param task task
     * @param <T>  <T>
     */
    public static <T> T executeOnUiThread(Callable<T> task) {
        // Posting and then waiting here would block the main looper that has to run the post, so
        // the task is called directly instead.
        if (isInUiThread()) {
            try {
                return task.call();
            } catch (Exception e) {
                PhX.log().e(TAG, e.getMessage());
                throw new UIThreadExecutionException(e);
            }
        }

        FutureTask<T> future = new FutureTask<>(task);
        mMainHandler.post(future);
        return getTaskResult(future);
    }

    /**
     * 获取当前进程名称
     *
     * @param context context
     */
    public static synchronized String getCurrentProcessName(Context context) {
        if (sCurrentProcessName != null) {
            return sCurrentProcessName;
        }
        // Set to an empty string before the search, so if no process matches this pid, "" is
        // cached and later calls return it without asking ActivityManager again.
        sCurrentProcessName = "";
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                sCurrentProcessName = appProcess.processName;
                break;
            }
        }
        return sCurrentProcessName;
    }

    /**
     * A failure inside the task is rethrown as UIThreadExecutionException, even for background
     * tasks. Cancellation returns null. An interrupt restores the flag and ends the wait with null.
     */
    public static <T> T getTaskResult(FutureTask<T> future) {
        T result = null;
        // Each path through the body either breaks or throws, so get() is reached only once.
        while (true) {
            try {
                result = future.get();
                break;
            } catch (ExecutionException e) {
                PhX.log().e(TAG, e.getMessage());
                // The ExecutionException itself is wrapped, so the task's own exception is found
                // through getCause().getCause().
                throw new UIThreadExecutionException(e);
            } catch (InterruptedException e) {
                PhX.log().e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            } catch (CancellationException e) {
                PhX.log().e(TAG, e.getMessage());
                break;
            }
        }
        return result;
    }

    /**
     * 判断当前线程是否是UI线程
     */
    public static boolean isInUiThread() {
        // Compares looper identity, so a thread without a looper gets null from myLooper() and
        // counts as not being the UI thread.
        return mMainHandler.getLooper() == Looper.myLooper();
    }

    /**
     * 异步执行
     *
     * @param runnable runnable
     */
    public static void postOnBackground(final Runnable runnable) {
        sBackgroundExecutor.execute(runnable);
    }

    /**
     * 在UI线程执行
     *
     * @param runnable runnable
     */
    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(runnable, false);
    }

    /**
     * 在UI线程执行
     *
     * @param waitUntilExecuted waitUntilExecuted
     * @param runnable          runnable
     */
    public static void runOnUiThread(Runnable runnable, boolean waitUntilExecuted) {
        if (isInUiThread()) {
            // Already on the main thread, so it runs at once and waitUntilExecuted has no effect;
            // an exception escapes unwrapped.
            runnable.run();
        } else {
            // Wrapping the runnable with a null result makes it waitable through getTaskResult.
            FutureTask<Object> task = new FutureTask<>(runnable, null);
            mMainHandler.post(task);

            // Without waiting, the call returns at once, and an exception from the runnable stays
            // inside the FutureTask where nobody reads it.
            if (waitUntilExecuted) {
                getTaskResult(task);
            }
        }
    }

    /**
     * 静默休眠
     *
     * @param timeInMilliSecond 时间（毫秒）
     */
    public static void sleepSilently(long timeInMilliSecond) {
        try {
            Thread.sleep(timeInMilliSecond);
        } catch (InterruptedException e) {
            PhX.log().e(TAG, e.getMessage());
            Thread.currentThread().interrupt();
        }
    }
}
