/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, and forwards each lifecycle event to an optional delegate. setLifecycleCallbacks
 * registers a listener that routes every event into the static handlers. Those handlers update the
 * shared counter first and then call the delegate stored by setmCallbacks. isForeground treats any
 * positive count as foreground.
 */
package com.huawei.cbg.phoenix.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class PhxLifecycleUtil {

    /**
     * Net count of onActivityStarted minus onActivityStopped calls; for example, A started, B
     * started, A stopped leaves 1, so the app counts as foreground.
     */
    public static AtomicInteger activityCount = new AtomicInteger(0);

    /**
     * Optional delegate; while it is null, events only update the counter.
     */
    public static Application.ActivityLifecycleCallbacks mCallbacks;

    public PhxLifecycleUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Call this once per application. Each call registers another listener, and every listener
     * increments and decrements the same counter.
     */
    public static void setLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                PhxLifecycleUtil.onActivityCreated(activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                PhxLifecycleUtil.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                PhxLifecycleUtil.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PhxLifecycleUtil.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                PhxLifecycleUtil.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                PhxLifecycleUtil.onActivitySaveInstanceState(activity, bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                PhxLifecycleUtil.onActivityDestroyed(activity);
            }
        });
    }

    public static void onActivityCreated(Activity activity, Bundle bundle) {
        if (mCallbacks != null) {
            mCallbacks.onActivityCreated(activity, bundle);
        }
    }

    public static void onActivityStarted(Activity activity) {
        // A null activity is not counted but is still passed to the delegate.
        if (activity != null) {
            activityCount.incrementAndGet();
        }
        if (mCallbacks != null) {
            mCallbacks.onActivityStarted(activity);
        }
    }

    public static void onActivityResumed(Activity activity) {
        if (mCallbacks != null) {
            mCallbacks.onActivityResumed(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        if (mCallbacks != null) {
            mCallbacks.onActivityPaused(activity);
        }
    }

    public static void onActivityStopped(Activity activity) {
        if (activity != null) {
            activityCount.decrementAndGet();
        }
        if (mCallbacks != null) {
            mCallbacks.onActivityStopped(activity);
        }
    }

    public static void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (mCallbacks != null) {
            mCallbacks.onActivitySaveInstanceState(activity, bundle);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        if (mCallbacks != null) {
            mCallbacks.onActivityDestroyed(activity);
        }
    }

    public static boolean isForeground() {
        return activityCount.get() > 0;
    }

    /**
     * Returns the live counter, so a caller that changes it also changes what isForeground
     * reports.
     */
    public static AtomicInteger getActivityCount() {
        return activityCount;
    }

    public static void setmCallbacks(Application.ActivityLifecycleCallbacks mCallbacks) {
        PhxLifecycleUtil.mCallbacks = mCallbacks;
    }

    public static Application.ActivityLifecycleCallbacks getCallbacks() {
        return mCallbacks;
    }
}
