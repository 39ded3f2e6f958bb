package com.huawei.cbg.phoenix.log;

import java.util.UUID;

/**
 * Trace ids for the "traceId" request header: a new one per request.
 */
public final class PxTraceUtils {
    private PxTraceUtils() {
    }

    public static String getTraceId() {
        return UUID.randomUUID().toString().replace("-", "") + "_" + System.currentTimeMillis();
    }
}
