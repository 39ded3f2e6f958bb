/*
 * Shared network values: two request header keys and the HTTP timeout value.
 */
package com.huawei.cbg.phoenix.https.common;

/**
 * 网络相关常量
 */
public class PxNetworkConstants {

    /**
     * 请求头 traceId
     */
    public static final String HEADER_KEY_TRACE_ID = "traceId";

    /**
     * 请求头 SDK 版本
     */
    public static final String HEADER_KEY_SDK_VERSION = "px_core_sdk_version";

    /**
     * http timeout
     */
    public static final int HTTP_TIME_OUT = 15000;

    /**
     * Throws on every call, so no instance can be created even though the constructor is public.
     */
    public PxNetworkConstants() {
        throw new IllegalStateException("Utility class");
    }
}
