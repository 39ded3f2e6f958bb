/*
 * Walks a list of interceptors in order. Each chain object stands at one position, and proceeding
 * creates the chain for the next position and hands it to the interceptor at the current one. The
 * client, event listener, call and interceptor list pass unchanged from chain to chain, while each
 * step may pass on a different Request.
 */
package app.net.call;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.io.IOException;
import java.util.List;

import com.huawei.hms.framework.network.restclient.hwhttp.EventListener;

public class RealInterceptorChain implements Interceptor.Chain {
    public Request request;
    public HttpClient client;
    public List<Interceptor> interceptors;
    public final int index;
    public EventListener connection;
    public Call2 call;

    public RealInterceptorChain(HttpClient client,
                                Request request,
                                List<Interceptor> interceptors,
                                EventListener connection,
                                int index, Call2 call) {
        this.client = client;
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.connection = connection;
        this.call = call;
    }

    @Override
    public Request request() {
        return this.request;
    }

    @Override
    public Response2 proceed(Request request) throws IOException {
        return proceedWithCall(request, call);
    }

    public HttpClient getClient() {
        return client;
    }

    public EventListener getConnection(){
        return this.connection;
    }

    public Call2 getCall() {
        return call;
    }

    /**
     * With three interceptors, the chain at index 0 runs interceptor 0 with a chain at index 1,
     * and so on; calling proceed on the chain at index 3 throws AssertionError, so the last
     * interceptor must produce the response itself.
     */
    public Response2 proceedWithCall(Request request, Call2 call) throws IOException {
        if (index >= interceptors.size()) {
            throw new AssertionError();
        } else {
            RealInterceptorChain next = new RealInterceptorChain(client, request, interceptors,
                    connection, index + 1, call);
            Interceptor interceptor = interceptors.get(index);
            Response2 response = interceptor.intercept(next);
            // A null result is rejected here so that the error names the interceptor that returned
            // it instead of failing later elsewhere.
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptor + " returned null");
            }
            return response;
        }
    }

}
