/*
 * Reports an SDK initialization event to analytics. reportAsync stamps the current wall-clock time
 * into initTime on the caller's thread. It then hands a task to the analytics report executor, and
 * that task calls reportInit through runReport. reportInit reads the stored time, so the stamp
 * must be taken before the task runs. The single shared instance is created lazily through a
 * nested holder class.
 */
package syvirel.metrics;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;

import com.huawei.hms.framework.common.ContextHolder;
import syvirel.config.SdkInfo;

import java.util.LinkedHashMap;

/**
 * app 初始化上报
 */
public class AppInitReporter {

    /**
     * Milliseconds since the epoch from the last recordInitTime call; it stays 0 if that was never
     * called, and reportInit would then send "0".
     */
    public long initTime;

    public static final String TAG = "a";

    /**
     * Holder idiom: the instance is built when getInstance first touches this nested class, which
     * relies on JVM class initialization to construct it once.
     */
    public static class InstanceHolder {
        public static final AppInitReporter instance = new AppInitReporter();
    }

    public static void runReport(AppInitReporter reporter) {
        reporter.reportInit();
    }

    public static AppInitReporter getInstance() {
        return AppInitReporter.InstanceHolder.instance;
    }

    public long getInitTime() {
        return initTime;
    }

    public void reportAsync() {
        recordInitTime();
        HianalyticsHelper.getInstance().getReportExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppInitReporter.runReport(AppInitReporter.this);
            }
        });
    }


    public final void recordInitTime() {
        initTime = System.currentTimeMillis();
    }

    public final void reportInit() {
        // Nothing is built or sent when the helper reports that seedless reporting is disabled for
        // the app context.
        if (!HianalyticsHelper.getInstance().isEnableReportNoSeed(ContextHolder.getAppContext())) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the logged event lists its keys in the order
        // they are put.
        LinkedHashMap<String, String> events = new LinkedHashMap<>();
        events.put("sdk_type", "UxPP");
        events.put("sdk_name", "syvirel");
        events.put("sdk_version", SdkInfo.getVersion());
        events.put("time", "" + initTime);
        // A null app context gives the literal value "null context" instead of a package name.
        events.put("rcapp_name", ContextHolder.getAppContext() != null ? ContextHolder.getAppContext().getPackageName() : "null context");
        HianalyticsHelper.getInstance().onEvent(events, "syvirel_AppInit");
        Logger.v(TAG, "%s", events);
    }
}
