/*
 * Stands in for the DNS manager of the Huawei HMS network kit (not served by a registry): keeps
 * the context and settings it is initialised with; hosts are resolved by the platform resolver,
 * and a network change drops the lookups that DnsCacheUtil keeps.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import android.content.Context;
import android.net.NetworkInfo;

import com.huawei.hms.framework.common.NetworkUtil;

import network.dns.DnsCacheUtil;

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

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public void onNetworkChanged(NetworkInfo networkInfo) {
        DnsCacheUtil.notifyNetworkChanged(NetworkUtil.getNetworkType(networkInfo));
    }
}
