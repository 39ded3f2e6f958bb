/*
 * Stands in for the route-service entry of the Huawei HMS network kit (not served by a registry).
 * There is no route service here: init keeps the query, and no route is known.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public final class GrsApi {
    private static GrsClient client;

    private GrsApi() {
    }

    public static synchronized int grsSdkInit(Context context, GrsBaseInfo info) {
        client = new GrsClient(context, info);
        return 0;
    }

    /**
     * @return the address, or null when unknown (always, here)
     */
    public static synchronized String synGetGrsUrl(String serviceName, String key) {
        return client == null ? null : client.synGetGrsUrl(serviceName, key);
    }
}
