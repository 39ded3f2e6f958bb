/*
 * Stands in for the cache directives of the Huawei HMS network kit (hwhttp, not served by a
 * registry), read from the Cache-Control headers.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.util.Locale;

public final class CacheControl {
    private final boolean noCache;
    private final boolean noStore;
    private final boolean onlyIfCached;

    private CacheControl(boolean noCache, boolean noStore, boolean onlyIfCached) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.onlyIfCached = onlyIfCached;
    }

    public static CacheControl parse(Headers headers) {
        boolean noCache = false;
        boolean noStore = false;
        boolean onlyIfCached = false;
        if (headers != null) {
            for (String value : headers.values("Cache-Control")) {
                for (String directive : value.split(",")) {
                    String name = directive.trim().toLowerCase(Locale.ENGLISH);
                    noCache |= "no-cache".equals(name);
                    noStore |= "no-store".equals(name);
                    onlyIfCached |= "only-if-cached".equals(name);
                }
            }
        }
        return new CacheControl(noCache, noStore, onlyIfCached);
    }

    public boolean noCache() {
        return noCache;
    }

    public boolean noStore() {
        return noStore;
    }

    public boolean onlyIfCached() {
        return onlyIfCached;
    }
}
