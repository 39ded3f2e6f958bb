/*
 * Stands in for the DNS cache helper of the Huawei HMS network framework (renamed network.dns; not
 * served by a registry): host lookups by the platform resolver, kept until the network changes.
 */
package network.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsCacheUtil {
    private static final Map<String, List<InetAddress>> CACHE = new ConcurrentHashMap<>();

    private DnsCacheUtil() {
    }

    /**
     * @return the addresses kept for the host, else those the platform resolver finds (then kept)
     */
    public static List<InetAddress> resolveHost(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = CACHE.get(hostname);
        if (addresses == null) {
            addresses = resolveHostFallback(hostname);
            CACHE.put(hostname, addresses);
        }
        return addresses;
    }

    /**
     * @return the addresses the platform resolver finds, not kept
     */
    public static List<InetAddress> resolveHostFallback(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }

    /**
     * Lookups made on the previous network are dropped.
     */
    public static void notifyNetworkChanged(int networkType) {
        CACHE.clear();
    }
}
