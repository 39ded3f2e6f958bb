/*
 * Builds the shared executors for tasks: background thread pools sized from the CPU count, and one
 * main-thread executor held by a singleton and reached through getMainThreadExecutor.
 */
package tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 该类管理异步任务使用的共享线程池
 * 当前, 后台线程池和主线程的executor
 */
public final class ExecutorsImpl {

    public static final ExecutorsImpl instance = new ExecutorsImpl();

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, the core size is 5 and the maximum size is 9.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = cpuCount * 2 + 1;

    public final Executor mainThreadExecutor;

    public ExecutorsImpl() {
        this.mainThreadExecutor = new MainThreadExecutor();
    }

    /**
     * Creates an {@link ExecutorService}
     */
    public static ExecutorService newBackgroundExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads also exit after 1 second idle, so an unused pool can shrink to no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 获取由主线程持有的Executor。
     */
    public static Executor getMainThreadExecutor() {
        return instance.mainThreadExecutor;
    }

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            // A new Handler on the main Looper is made for each call; the command is posted and
            // runs later on the main thread, never inline in execute.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(command);
        }
    }
}
