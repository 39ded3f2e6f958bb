/*
 * Sends Runnables either to the Android main thread or to a shared background executor. The
 * Handler and the executor are both created lazily on first use under a lock on the class and then
 * reused by later calls.
 */
package com.huawei.huaweiconnect.jdc.library.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * Thread任务调度工具类，用以调度UI线程和后台线程任务
 * 
 * 
 */
public class ThreadTaskUtil {

    /**
     * 执行主线程任务对象
     */
    private static Handler handler;

    /**
     * 执行后台任务对象
     */
    private static ExecutorService threadPool;

    /**
     * 在UI线程执行相关任务
     * @param r 执行任务
     */
    public static void runOnUIthread(Runnable r) {
        // Checked again inside the lock so two threads racing on the first call create only one
        // Handler.
        if (handler == null) {
            synchronized (ThreadTaskUtil.class) {
                if (handler == null) {
                    // Bound to the main looper, so posted tasks run on the UI thread in the order
                    // they were posted, whichever thread calls this.
                    handler = new Handler(Looper.getMainLooper());
                }
            }             
        }

        handler.post(r);
    }

    /**
     * 在后台执行相关任务
     * @param r 执行任务
     */
    public static void doInBackGround(Runnable r) {
        if (threadPool == null) {
            synchronized (ThreadTaskUtil.class) {
                if (threadPool == null) {
                    // A single worker thread, so background tasks run one at a time in submission
                    // order, and a long task delays all the tasks queued after it.
                    threadPool = Executors.newSingleThreadExecutor();
                }
            }
        }

        threadPool.execute(r);
    }
}
