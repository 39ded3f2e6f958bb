/*
 * Runs a request through the rest of the interceptor chain and retries on IOException until it
 * succeeds, is canceled, or shouldRetry says stop. Each attempt takes a fresh call from the
 * chain's stream allocation and keeps it in the call field, so cancel from another thread reaches
 * the call in flight. After every attempt, the route's network type is refreshed and the outcome
 * is recorded for the host.
 */
package app.net.call;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import network.dns.DnsCacheUtil;
import com.huawei.hms.framework.network.restclient.hwhttp.EventListener;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestFinishedInfo;
import syvirel.metrics.RequestInfoData;
import com.huawei.hms.framework.common.ContextHolder;
import net.util.errors.ErrorCodeUtil;

import java.io.IOException;

/**
 * Intercept call, find route and retry.
 */
public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";

    public int retryCount = 0;
    /**
     * Volatile so a cancel from another thread is seen by the loop's next isCanceled check.
     */
    public volatile boolean canceled;
    public Call2 call;

    public void cancel() {
        canceled = true;
        // Reads the field once so the null check and the cancel act on the same call even if
        // intercept replaces it meanwhile.
        Call2 call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    public Call2 getCall() {
        return call;
    }

    public boolean isCanceled() {
        return canceled || (call != null && call.isCanceled());
    }

    /**
     * The limit comes from getCallTimeout, so a value of 0 or less disables retry; with 3, the
     * first three failures retry (retryCount 0, 1, 2 becomes 3) and the fourth is rethrown.
     */
    public final boolean shouldRetry(Request request, StreamAllocation2 streamAllocation) {
        return request.getCallTimeout() > 0 && retryCount < request.getCallTimeout()
                && (streamAllocation.canRetry() || NetworkUtil.isNetworkAvailable(ContextHolder.getAppContext()));
    }

    /**
     * Sets the network type on the current connection's route entry; does nothing when there is no
     * connection or the entry is not a RequestInfoData.
     */
    public final void refreshDnsRoute(String url) {
        RequestFinishedInfo exchange = getCall().getConnection();
        if (exchange != null) {
            RequestFinishedInfo.RouteHolderEntry entry = exchange.getRouteHolderEntry();
            if (entry instanceof RequestInfoData) {
                RequestInfoData requestInfo = (RequestInfoData) entry;
                requestInfo.setNetType(DNManager.l().m(DNManager.l().p()));
            }
        }
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        EventListener connection = realChain.connection();
        StreamAllocation2 streamAllocation = realChain.streamAllocation();
        Request request = chain.request();
        String url = request.getUrl().getHost();
        DNManager.l().z(url);
        // A cancel before an attempt or between attempts leaves the loop and ends in the Canceled
        // exception below.
        while (!isCanceled()) {
            call = streamAllocation.newCall(request).getCall();
            try {
                connection.retryInterceptorStart(request, call);
                Response2 response = realChain.proceed(request, call);
                connection.retryInterceptorEnd(response);
                refreshDnsRoute(url);
                DnsCacheUtil.recordResponse(url, response.getCode());
                return response;
            } catch (IOException e) {
                refreshDnsRoute(url);
                DnsCacheUtil.recordFailure(url, e);
                connection.retryInterceptorFailed(e);
                Logger.w(TAG, "intercept IOException, retry " + retryCount + "code = " + ErrorCodeUtil.getErrorCode(e), e);

                if (!shouldRetry(request, streamAllocation)) {
                    throw e;
                }
                retryCount++;
            }
        }
        throw new IOException("Canceled");
    }
}
