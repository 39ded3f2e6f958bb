/*
 * Stands in for the DNS settings of the Huawei HMS network kit (not served by a registry): how
 * long a lookup may take. Lookups themselves are done by the platform resolver through OkHttp.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import android.content.Context;

public final class DnsConfig {
    public static final long DEFAULT_TIMEOUT = 10000L;

    public final Context context;
    public long timeout = DEFAULT_TIMEOUT;

    private DnsConfig(Context context) {
        this.context = context;
    }

    public static DnsConfig create(Context context) {
        return new DnsConfig(context.getApplicationContext());
    }

    public DnsConfig setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }
}
