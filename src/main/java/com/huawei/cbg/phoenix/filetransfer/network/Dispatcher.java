/*
 * Chooses, once at class load, how callback work is run. On Android, AndroidDispatcher posts to
 * the main looper or to a shared bounded thread pool, depending on the runInMainThread flag.
 * Otherwise the base class runs each task on a newly created cached thread pool. execute picks the
 * executor through defaultCallbackExecutor and hands the task to it.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.cbg.phoenix.PhX;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    public static final String TAG = "Dispatcher";  // the local class TAG

    /**
     * Built during class initialisation, and get always returns this one instance.
     */
    public static final Dispatcher DISPATCHER_INSTANCE = findDispatcher();

    // 线程分发接口，对某些框架，可直接使用主线程
    public static class AndroidDispatcher extends Dispatcher {
        public static class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                // Posts the task to the main thread's queue, so it runs later and never inline on
                // the calling thread.
                handler.post(r);
            }
        }

        public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
        /**
         * With 4 processors the pool keeps 5 core threads and can grow to 9. Extra threads idle
         * for KEEP_ALIVE seconds are released.
         */
        public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

        public static final int KEEP_ALIVE = 1;
        /**
         * Static and bounded at 128. A ThreadPoolExecutor with its default policy throws
         * RejectedExecutionException once the queue is full and all threads are busy.
         */
        public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);

        public final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        public final Executor threadExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, POOL_WORK_QUEUE);

        @Override
        public Executor defaultCallbackExecutor(boolean runInMainThread) {
            return runInMainThread ? mainThreadExecutor : threadExecutor;
        }
    }

    public static Dispatcher findDispatcher() {
        Dispatcher dispatcher;
        try {
            // Use the Android dispatcher when the Android platform is available.
            Class.forName("android.os.Build");
            // A nonzero SDK_INT selects AndroidDispatcher, and a zero value falls back to the base
            // Dispatcher.
            dispatcher = Build.VERSION.SDK_INT != 0 ? new AndroidDispatcher() : new Dispatcher();
        } catch (ClassNotFoundException e) {
            // If there is no default platform, fallback to a basic implementation.
            PhX.log().e(TAG, "", e);
            dispatcher = new Dispatcher();
        }
        return dispatcher;
    }

    public static Dispatcher get() {
        return DISPATCHER_INSTANCE;
    }

    /**
     * defaultCallbackExecutor
     *
     * @param runInMainThread 是否在主线程运行
     * @return 返回 Executor
     */
    public Executor defaultCallbackExecutor(boolean runInMainThread) {
        PhX.log().w(TAG, "isMainThread :" + runInMainThread);

        // A new cached pool is created on every call, and the runInMainThread flag only affects
        // the log line.
        return Executors.newCachedThreadPool();
    }

    /**
     * 线程分发调用
     *
     * @param runInMainThread 是否在主线程运行
     * @param runnable        调用
     */
    public void execute(boolean runInMainThread, Runnable runnable) {
        defaultCallbackExecutor(runInMainThread).execute(runnable);
    }
}
