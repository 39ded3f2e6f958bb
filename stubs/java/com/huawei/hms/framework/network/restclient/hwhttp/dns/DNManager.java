/*
 * Stands in for the DNS manager of the Huawei HMS network kit (not served by a registry): keeps
 * the context and settings it is initialised with; hosts are resolved by the platform resolver.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import android.content.Context;

public final class DNManager {
    private static final DNManager INSTANCE = new DNManager();

    private Context context;
    private DnsConfig config;

    private DNManager() {
    }

    public static DNManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DnsConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
    }
}
