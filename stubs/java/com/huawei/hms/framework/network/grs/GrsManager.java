/*
 * Stands in for the route-service glue of the Huawei HMS network kit (not served by a registry).
 * The route service (GRS) turns service names into hosts; here every address is already a setting
 * pointing at this machine, so its interceptor passes requests on unchanged.
 */
package com.huawei.hms.framework.network.grs;

import java.io.IOException;

import app.net.call.Interceptor;
import app.net.call.Response2;

public final class GrsManager {
    private static final GrsManager INSTANCE = new GrsManager();

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response2 intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    };

    private GrsManager() {
    }

    public static GrsManager getInstance() {
        return INSTANCE;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }
}
