package com.huawei.cbg.phoenix;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * set value to liveData, thread-safe, and runnable at main thread.
 */
public class PxLiveDataUtils {

    /**
     * Created lazily on the first off-main-thread call and reused afterwards.
     */
    public static Handler sMainHandler;

    public PxLiveDataUtils() {
        // Only static use is intended; constructing an instance always throws.
        throw new IllegalStateException("Utility class");
    }

    /**
     * set value to liveData, posting to the main thread when called from another thread
     *
     * @param liveData target liveData, ignored when null
     * @param value    value to set
     * @param <T>      value type
     */
    public static <T> void setValue(MutableLiveData<T> liveData, T value) {
        if (null == liveData) {
            return;
        }
        // LiveData.setValue must run on the main thread, so other threads take the posting path.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            liveData.setValue(value);
            return;
        }

        // When called off the main thread, the value lands later, so getValue right after this
        // call may still return the old value.
        postSetValue(liveData, value);
    }

    public static <T> void postSetValue(MutableLiveData<T> liveData, T value) {
        // The lock ensures that racing threads create only one handler.
        synchronized (PxLiveDataUtils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }

        // Every call posts its own task, so each value is delivered in order.
        // MutableLiveData.postValue, by contrast, keeps only the latest pending value.
        PostValueTask task = PostValueTask.of(liveData, value);
        sMainHandler.post(task);
    }

    public static final class PostValueTask<T> implements Runnable {
        public final MutableLiveData<T> target;
        public final T value;

        public PostValueTask(MutableLiveData<T> target, final T value) {
            this.target = target;
            this.value = value;
        }

        public static <T> PostValueTask<T> of(MutableLiveData<T> target, final T value) {
            return new PostValueTask<T>(target, value);
        }

        @Override
        public final void run() {
            target.setValue(value);
        }
    }
}
