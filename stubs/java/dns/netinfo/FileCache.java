/*
 * Stands in for the file cache of DNS results of the Huawei HMS network framework (renamed
 * dns.netinfo; not served by a registry): the network its results belong to. Hosts are resolved by
 * the platform resolver, so it keeps no results of its own.
 */
package dns.netinfo;

import android.net.NetworkInfo;

public final class FileCache {
    private static NetworkInfo networkInfo;

    private FileCache() {
    }

    public static synchronized void clear() {
        networkInfo = null;
    }

    public static synchronized void updateNetworkInfo(NetworkInfo info) {
        networkInfo = info;
    }
}
