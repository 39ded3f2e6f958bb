/*
 * Resolves one host by running two lookups in stages on the supplied executor: the
 * synchronousResolver path first, then the localResolver path if the first gives nothing within
 * two seconds. call() submits the inner callables and keeps their futures in shared fields, and
 * each inner callable cancels the other's future once it gets a non-empty result. If both stages
 * come back empty, call() waits once more on the first future for DnsCacheUtil's cancel timeout
 * before cancelling whatever is still running.
 */
package dns.resolve;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import network.dns.DnsCacheUtil;
import dns.resolve.result.DnsResult;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DnsQueryTask implements Callable {
    public String host;
    public ExecutorService executor;
    /**
     * Written by call() and read by the inner callables on executor threads; each stays null until
     * its stage is submitted.
     */
    public Future<DnsResult> localFuture = null;
    public Future<DnsResult> dnkeeperFuture = null;

    public DnsQueryTask(String host, ExecutorService executor) {
        super();
        this.host = host;
        this.executor = executor;
    }

    public class LocalCallable implements Callable {
        public String host;

        public LocalCallable(String host) {
            super();
            this.host = host;
        }

        @Override
        public DnsResult call() {
            Logger.v("DnsCallable", "localCallable call");
            DnsResult result = DnsResolver.synchronousResolver.lookup(host);
            if (!DnsCacheUtil.isEmpty(result)) {
                // The first stage can finish before the second is ever submitted, so this future
                // may still be null here.
                if (dnkeeperFuture != null) {
                    dnkeeperFuture.cancel(true);
                }
            }
            return result;
        }
    }

    public class DnkeeperCallable implements Callable {
        public String host;

        public DnkeeperCallable(String host) {
            super();
            this.host = host;
        }

        @Override
        public DnsResult call() {
            Logger.v("DnsCallable", "dnkeeperCallable call");
            DnsResult result = DnsResolver.localResolver.lookup(host);
            if (!DnsCacheUtil.isEmpty(result)) {
                // No null check is made because call() assigns localFuture before it submits this
                // callable.
                localFuture.cancel(true);
            }
            return result;
        }
    }

    @Override
    public DnsResult call() {
        Logger.v("DnsCallable", "DnsCallable call");
        // Starts empty so that a stage that times out or throws leaves an empty result and falls
        // through to the next stage.
        DnsResult result = new DnsResult();
        localFuture = executor.submit(new LocalCallable(host));
        try {
            Logger.i("DnsCallable", "query from local domain: " + host);
            DNManager.l().w(host, 4);
            result = localFuture.get(2000L, TimeUnit.MILLISECONDS);
            result.setSource(4);
        } catch (Exception e) {
            Logger.w("DnsCallable", "query failed LOOKUP_TIMEOUT", e);
        }

        if (DnsCacheUtil.isEmpty(result)) {
            Logger.i("DnsCallable", "query from dnkeeper domain: " + host);
            dnkeeperFuture = executor.submit(new DnkeeperCallable(host));
            try {
                DNManager.l().w(host, 5);
                result = dnkeeperFuture.get(10000L, TimeUnit.MILLISECONDS);
                result.setSource(5);
            } catch (Exception e) {
                Logger.w("DnsCallable", "query from dnkeeper failed", e);
            }
        }

        if (DnsCacheUtil.isEmpty(result)) {
            DNManager.l().w(host, 4);
            try {
                // Gives the first lookup one more chance: a future that has already finished empty
                // returns at once, and one still running gets up to the cancel timeout.
                result = localFuture.get(DnsCacheUtil.getCancelTimeout(), TimeUnit.MILLISECONDS);
                result.setSource(4);
            } catch (Exception e) {
                Logger.w("DnsCallable", "query failed CANCEL_TIMEOUT", e);
                localFuture.cancel(true);
            }
            // Stops any second-stage lookup that is still running so it does not outlive this
            // task.
            if (dnkeeperFuture != null) {
                dnkeeperFuture.cancel(true);
            }
        }
        return result;
    }
}
