/*
 * Defines a single lookup contract and five shared implementations, each of which builds a
 * different resolver task for the host and hands it to ResolverFactory.resolve for the result.
 */
package dns.resolve;

import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import network.dns.Counter;
import network.dns.DnsCacheUtil;
import dns.resolve.result.DnsResult;

public interface DnsResolver {
    DnsResult lookup(String host);

    static DnsResolver synchronousResolver = new DnsResolver() {
        @Override
        public DnsResult lookup(String host) {
            // Each call builds a fresh task and callback, so lookups made through this field share
            // no task state.
            return ResolverFactory.resolve(new SyncQueryResolver(host, "dns_synchronous_query", new ResolverBase.ResolveCallback()));
        }
    };

    static DnsResolver localResolver = new DnsResolver() {
        @Override
        public DnsResult lookup(String host) {
            return ResolverFactory.resolve(new DnkeeperResolver(host, new ResolverBase.ResolveCallback()));
        }
    };

    static DnsResolver fileResolver = new DnsResolver() {
        @Override
        public DnsResult lookup(String host) {
            return ResolverFactory.resolve(new FileCacheResolverTask(host));
        }
    };

    static DnsResolver dnsQueryResolver = new DnsResolver() {
        @Override
        public DnsResult lookup(String host) {
            // Unlike the other resolvers here, this one passes a null callback.
            return ResolverFactory.resolve(new DirectQueryResolver(host, "dns_synchronous_query", null));
        }
    };

    // serves a cached result when present, otherwise pins the counter to 5 and asks DNKeeper
    static DnsResolver cacheAwareResolver = new DnsResolver() {
        @Override
        public DnsResult lookup(String host) {
            DnsResult dnsresult = DNManager.l().i(host);
            // A cache hit skips the resolver task entirely and is tagged with source 8 before it
            // is returned.
            if (!DnsCacheUtil.isEmpty(dnsresult)) {
                dnsresult.setSource(8);
                return dnsresult;
            }
            Counter count = DNManager.l().n(host);
            // When no counter exists for the host, the lookup goes on to DNKeeper without changing
            // any count.
            if (count != null) {
                if (count.getCount() != 5) {
                    count.setCount(5);
                }
            }
            return ResolverFactory.resolve(new DnkeeperResolver(host, new ResolverBase.ResolveCallback()));
        }
    };
}
