package tasks.api;

import tasks.impl.ExecutorsImpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Holds the shared executors used by tasks: a background {@link ExecutorService} and a
 * main-thread {@link Executor}.
 */
public final class TaskExecutors {

    public static final TaskExecutors instance = new TaskExecutors();

    public final ExecutorService backgroundExecutor;
    public final Executor mainThreadExecutor;

    public TaskExecutors() {
        // Each TaskExecutors instance gets its own new background pool, but all instances share
        // one main-thread executor.
        backgroundExecutor = ExecutorsImpl.newBackgroundExecutor();
        mainThreadExecutor = ExecutorsImpl.getMainThreadExecutor();
    }

    /**
     * 返回主线程的executor。
     */
    public static Executor getMainThreadExecutor() {
        return instance.mainThreadExecutor;
    }

}
