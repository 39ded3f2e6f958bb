/*
 * Keeps one process-wide holder that runs one-time startup and lazily builds a shared, pooled
 * StreamAllocation2 client. init is meant to run first with a Context: it hands the Context to
 * ContextHolder, configures the DNManager, starts a Dispatcher2 and sends an async init report.
 * getClient depends on that context being present and returns null while ContextHolder has no app
 * context.
 */
package app.net.call;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import com.huawei.hms.framework.common.ContextHolder;
import syvirel.metrics.AppInitReporter;
import syvirel.metrics.Dispatcher2;

public class HttpClientHolder {
    public DNManager dnManager = DNManager.l();
    public boolean initialized = false;

    public boolean ready = false;

    public StreamAllocation2 client;

    public static HttpClientHolder instance = new HttpClientHolder();

    public static HttpClientHolder getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first callers build only one client; later calls return that same
     * instance, and nothing is built while no app context exists.
     */
    public synchronized StreamAllocation2 getClient() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        if (client == null) {
            StreamAllocation2.Builder builder = new StreamAllocation2.Builder();
            builder.enablePooling(true);
            builder.enableVerbose(false);
            client = builder.build();
        }
        return client;
    }

    public boolean isReady() {
        return ready;
    }

    public HttpClientHolder init(Context context) {
        // Only the flag check and set are locked, so a second caller returns at once even while
        // the first caller is still running the startup steps below.
        synchronized (this) {
            if (this.initialized) {
                return this;
            }
            initialized = true;
        }
        // The context must be set before the next line, which reads it back through
        // ContextHolder.getAppContext.
        ContextHolder.setContext(context);
        dnManager.q(ContextHolder.getAppContext(), null);
        new Dispatcher2().start();
        AppInitReporter.getInstance().reportAsync();
        return this;
    }

}
