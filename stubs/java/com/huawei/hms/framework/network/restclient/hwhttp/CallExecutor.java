/*
 * Stands in for the call executor of the Huawei HMS network kit (hwhttp, not served by a
 * registry): the one pool that runs the enqueued calls. Its threadPoolExecutor field may be shut
 * down and replaced (PhxNetwork.setRequestEnable does so by reflection).
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.common.ExecutorsUtils;

import java.util.concurrent.ExecutorService;

public final class CallExecutor {
    private static final CallExecutor INSTANCE = new CallExecutor();

    private ExecutorService threadPoolExecutor = ExecutorsUtils.newCachedThreadPool("restclient_request");

    private CallExecutor() {
    }

    public static CallExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * @throws java.util.concurrent.RejectedExecutionException while requests are disabled
     */
    public void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }
}
