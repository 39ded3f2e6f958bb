/*
 * Stands in for the analytics helper of the Huawei HMS network-common library (not served by a
 * registry). There is no analytics service here: reports run on one background executor and
 * exceptions are written to the log.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    private HianalyticsHelper() {
    }

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public void reportException(Throwable throwable, String eventId) {
        Log.w("HianalyticsHelper", eventId, throwable);
    }
}
