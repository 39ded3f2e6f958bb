/*
 * Stands in for the global set-up of the Huawei HMS REST client (not served by a registry): keeps
 * the application context for the network classes.
 */
package com.huawei.hms.framework.network.restclient;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;

public final class RestClientGlobalInstance {
    private static final RestClientGlobalInstance INSTANCE = new RestClientGlobalInstance();

    private RestClientGlobalInstance() {
    }

    public static RestClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextHolder.setContext(context);
    }
}
