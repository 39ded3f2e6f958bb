/*
 * Stands in for the analytics helper of the Huawei HMS network-common library (not served by a
 * registry). There is no analytics service here: reports run on a background executor, and
 * events and exceptions are written to the log.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.framework.common.ExecutorsUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

public final class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = ExecutorsUtils.newCachedThreadPool("hianalytics_report");

    private HianalyticsHelper() {
    }

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    /**
     * @return whether events can be reported: there is an app context to report for
     */
    public boolean isEnableReportNoSeed(Context context) {
        return context != null;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventId) {
        Log.i("HianalyticsHelper", eventId + " " + data);
    }

    public void reportException(Throwable throwable, String eventId) {
        Log.w("HianalyticsHelper", eventId, throwable);
    }
}
