/*
 * Resolver task that answers a host lookup from FileCache.load, passing 6 and "dns_file_load" to
 * the base constructor.
 */
package dns.resolve;

import com.huawei.hms.framework.common.Logger;

import dns.netinfo.FileCache;
import dns.resolve.result.DnsResult;

public class FileCacheResolverTask extends ResolverBase {
    public FileCacheResolverTask(String host) {
        super(host, 6, "dns_file_load");
    }

    @Override
    public DnsResult query() {
        Logger.v("FileCacheResolver", "Resolve to File Cache, host: %s", host);
        return FileCache.load(host);
    }
}
