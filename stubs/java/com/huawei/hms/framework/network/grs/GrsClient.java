/*
 * Stands in for the route-service client of the Huawei HMS network kit (not served by a
 * registry). There is no route service here: no route is known, so every lookup answers null.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.util.Log;

public class GrsClient {
    private final GrsBaseInfo info;

    public GrsClient(Context context, GrsBaseInfo info) {
        this.info = info;
    }

    /**
     * @return the address of the service's key for the app's country, or null when unknown
     */
    public String synGetGrsUrl(String serviceName, String key) {
        Log.w("GrsClient", "no route service: " + serviceName + "/" + key + " for "
            + (info == null ? null : info.getAppName()));
        return null;
    }
}
