/*
 * Stands in for the HTTP client of the Huawei HMS network kit (hwhttp, not served by a registry).
 * A call runs the client's interceptors, then one exchange, then the network interceptors, on the
 * app's Request/Response2/Interceptor; the exchange itself is sent through OkHttp, whose events
 * fill the exchange's RequestFinishedInfo.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import android.os.SystemClock;

import com.huawei.hms.framework.common.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.net.call.Call2;
import app.net.call.Call3;
import app.net.call.Callback;
import app.net.call.Interceptor;
import app.net.call.RealInterceptorChain;
import app.net.call.Request;
import app.net.call.Response2;
import app.net.call.info.CallInfo;
import app.net.context.CallContext;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class HttpClient {
    private final List<Interceptor> interceptors;
    private final List<Interceptor> networkInterceptors;
    private final EventListener.Factory eventListenerFactory;
    private final OkHttpClient okHttpClient;

    HttpClient(Builder builder) {
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        networkInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.networkInterceptors));
        eventListenerFactory = builder.eventListenerFactory;
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
            .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS);
        if (builder.sslSocketFactory != null && builder.trustManager != null) {
            okBuilder.sslSocketFactory(builder.sslSocketFactory, builder.trustManager);
        }
        if (builder.hostnameVerifier != null) {
            okBuilder.hostnameVerifier(builder.hostnameVerifier);
        }
        okHttpClient = okBuilder.build();
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public List<Interceptor> networkInterceptors() {
        return networkInterceptors;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public Call3 newCall(Request request) {
        return new HttpCall(this, request);
    }

    /**
     * Receives the TLS setup for the client (PhxNetworkUtils.tryTrustCerHttps).
     */
    public interface TrustSink {
        void sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager);
    }

    public static final class Builder implements TrustSink {
        final List<Interceptor> interceptors = new ArrayList<>();
        final List<Interceptor> networkInterceptors = new ArrayList<>();
        EventListener.Factory eventListenerFactory = call -> EventListener.NONE;
        int connectTimeout = 10000;
        int readTimeout = 10000;
        int writeTimeout = 10000;
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        HostnameVerifier hostnameVerifier;

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                networkInterceptors.add(interceptor);
            }
            return this;
        }

        public Builder eventListenerFactory(EventListener.Factory factory) {
            if (factory != null) {
                eventListenerFactory = factory;
            }
            return this;
        }

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder writeTimeout(int millis) {
            writeTimeout = millis;
            return this;
        }

        @Override
        public void sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }

    /**
     * One use: execute or enqueue once.
     */
    static final class HttpCall implements Call3 {
        final HttpClient client;
        final Request request;
        final EventListener listener;
        volatile Call2 exchange;
        volatile boolean canceled;
        boolean executed;

        HttpCall(HttpClient client, Request request) {
            this.client = client;
            this.request = request;
            this.listener = client.eventListenerFactory.create(this);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public void cancel() {
            canceled = true;
            listener.cancel();
            Call2 current = exchange;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Response2 execute() throws IOException {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
            }
            listener.callStart();
            try {
                Response2 response = run();
                listener.callEnd(response);
                return response;
            } catch (IOException | RuntimeException e) {
                listener.callFailed(e);
                throw e;
            }
        }

        @Override
        public void enqueue(final Callback callback) {
            if (callback == null) {
                throw new NullPointerException("callback == null");
            }
            CallExecutor.getInstance().execute(() -> {
                Response2 response;
                try {
                    response = execute();
                } catch (Throwable e) {
                    callback.onFailure(HttpCall.this, e);
                    return;
                }
                try {
                    callback.onResponse(HttpCall.this, response);
                } catch (IOException e) {
                    // the response was delivered: a failure inside the callback is not a failed call
                    Logger.w("HttpClient", "callback failed", e);
                }
            });
        }

        private Response2 run() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            listener.acquireRequestStart();
            listener.acquireRequestEnd(request);
            List<Interceptor> chain = new ArrayList<>(client.interceptors);
            chain.add(new AttemptInterceptor());
            chain.addAll(client.networkInterceptors);
            chain.add(new ExchangeInterceptor());
            return new RealInterceptorChain(client, request, chain, listener, 0, null).proceed(request);
        }

        /**
         * Opens the exchange of the call (one attempt) and reports it to the listener.
         */
        final class AttemptInterceptor implements Interceptor {
            @Override
            public Response2 intercept(Chain chain) throws IOException {
                Request current = chain.request();
                Call2 call = new OkHttpExchange(client, current);
                exchange = call;
                if (canceled) {
                    throw new IOException("Canceled");
                }
                listener.retryInterceptorStart(current, call);
                try {
                    Response2 response = ((RealInterceptorChain) chain).proceedWithCall(current, call);
                    listener.retryInterceptorEnd(response);
                    return response;
                } catch (IOException e) {
                    listener.retryInterceptorFailed(e);
                    throw e;
                }
            }
        }
    }

    /**
     * Last in the chain: sends the request through the chain's exchange.
     */
    static final class ExchangeInterceptor implements Interceptor {
        @Override
        public Response2 intercept(Chain chain) throws IOException {
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            return realChain.getCall().execute(chain.request(), null);
        }
    }

    /**
     * One request/response over OkHttp, with its metrics. A listener set on it hears
     * callFinishAtNetLib once OkHttp has finished with the exchange (body read or failed).
     */
    public static final class OkHttpExchange implements Call2 {
        final HttpClient client;
        final Request request;
        final RequestFinishedInfo finishedInfo = new RequestFinishedInfo();
        final CallInfo callInfo;
        volatile okhttp3.Call okCall;
        volatile boolean canceled;
        volatile EventListener eventListener;

        OkHttpExchange(HttpClient client, Request request) {
            this.client = client;
            this.request = request;
            this.callInfo = new CallInfo(request, System.currentTimeMillis());
        }

        @Override
        public Response2 execute(Request sent, CallContext context) throws IOException {
            okhttp3.Request.Builder okRequest = new okhttp3.Request.Builder().url(sent.getUrl().url());
            for (int i = 0; i < sent.getHeaders().size(); i++) {
                okRequest.addHeader(sent.getHeaders().name(i), sent.getHeaders().value(i));
            }
            okhttp3.RequestBody okBody = null;
            if (sent.getBody() != null) {
                String type = sent.getBody().contentType();
                okBody = okhttp3.RequestBody.create(type == null ? null : okhttp3.MediaType.parse(type),
                    sent.getBody().body());
            } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(sent.getMethod())) {
                okBody = okhttp3.RequestBody.create(null, new byte[0]);
            }
            okRequest.method(sent.getMethod(), okBody);
            finishedInfo.host = sent.getUrl().getHost();
            OkHttpClient.Builder builder = client.okHttpClient.newBuilder().eventListener(new MetricsListener());
            if (sent.getConnectTimeout() > 0) {
                builder.connectTimeout(sent.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (sent.getReadTimeout() > 0) {
                builder.readTimeout(sent.getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            if (sent.getWriteTimeout() > 0) {
                builder.writeTimeout(sent.getWriteTimeout(), TimeUnit.MILLISECONDS);
            }
            okCall = builder.build().newCall(okRequest.build());
            if (canceled) {
                okCall.cancel();
                throw new InterruptedIOException("Canceled");
            }
            okhttp3.Response okResponse = okCall.execute();
            return new Response2.ResponseBuilder().fromOkHttpResponse(okResponse).build();
        }

        public void setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public CallInfo getCallInfo() {
            return callInfo;
        }

        @Override
        public RequestFinishedInfo getExchange() {
            return finishedInfo;
        }

        @Override
        public void cancel() {
            canceled = true;
            okhttp3.Call call = okCall;
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public Call2 clone() {
            return new OkHttpExchange(client, request);
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Request request() {
            return request;
        }

        /**
         * Writes OkHttp's stage events into the exchange's metrics.
         */
        final class MetricsListener extends okhttp3.EventListener {
            final RequestFinishedInfo.MetricsTime elapsed = finishedInfo.metricsTime;
            final RequestFinishedInfo.MetricsTime wall = finishedInfo.metricsRealTime;

            private long now() {
                return SystemClock.elapsedRealtime();
            }

            @Override
            public void callStart(okhttp3.Call call) {
                elapsed.callStartTime = now();
                wall.callStartTime = System.currentTimeMillis();
            }

            @Override
            public void dnsStart(okhttp3.Call call, String domainName) {
                elapsed.dnsStartTime = now();
                wall.dnsStartTime = System.currentTimeMillis();
            }

            @Override
            public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> addresses) {
                elapsed.dnsEndTime = now();
                wall.dnsEndTime = System.currentTimeMillis();
            }

            @Override
            public void connectStart(okhttp3.Call call, InetSocketAddress address, Proxy proxy) {
                finishedInfo.metrics.connectRetryTime++;
                if (address.getAddress() != null) {
                    finishedInfo.metrics.connectIps.add(address.getAddress().getHostAddress());
                }
                elapsed.connectStartTime = now();
                wall.connectStartTime = System.currentTimeMillis();
            }

            @Override
            public void secureConnectStart(okhttp3.Call call) {
                elapsed.secureConnectStartTime = now();
                wall.secureConnectStartTime = System.currentTimeMillis();
            }

            @Override
            public void secureConnectEnd(okhttp3.Call call, Handshake handshake) {
                elapsed.secureConnectEndTime = now();
                wall.secureConnectEndTime = System.currentTimeMillis();
            }

            @Override
            public void connectEnd(okhttp3.Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
                if (address.getAddress() != null) {
                    finishedInfo.metrics.successIp = address.getAddress().getHostAddress();
                }
                finishedInfo.metrics.protocol = protocol == null ? null : protocol.toString();
                elapsed.connectEndTime = now();
                wall.connectEndTime = System.currentTimeMillis();
            }

            @Override
            public void requestHeadersStart(okhttp3.Call call) {
                elapsed.requestHeadersStartTime = now();
                wall.requestHeadersStartTime = System.currentTimeMillis();
            }

            @Override
            public void requestHeadersEnd(okhttp3.Call call, okhttp3.Request request) {
                elapsed.requestHeadersEndTime = now();
                wall.requestHeadersEndTime = System.currentTimeMillis();
            }

            @Override
            public void requestBodyEnd(okhttp3.Call call, long byteCount) {
                finishedInfo.metrics.requestByteCount = byteCount;
            }

            @Override
            public void responseHeadersStart(okhttp3.Call call) {
                elapsed.responseHeadersStartTime = now();
                wall.responseHeadersStartTime = System.currentTimeMillis();
            }

            @Override
            public void responseHeadersEnd(okhttp3.Call call, okhttp3.Response response) {
                elapsed.responseHeadersEndTime = now();
                wall.responseHeadersEndTime = System.currentTimeMillis();
            }

            @Override
            public void responseBodyStart(okhttp3.Call call) {
                elapsed.responseBodyStartTime = now();
                wall.responseBodyStartTime = System.currentTimeMillis();
            }

            @Override
            public void responseBodyEnd(okhttp3.Call call, long byteCount) {
                finishedInfo.metrics.responseByteCount = byteCount;
                elapsed.responseBodyEndTime = now();
                wall.responseBodyEndTime = System.currentTimeMillis();
            }

            @Override
            public void callEnd(okhttp3.Call call) {
                elapsed.callEndTime = now();
                wall.callEndTime = System.currentTimeMillis();
                EventListener listener = eventListener;
                if (listener != null) {
                    listener.callFinishAtNetLib();
                }
            }

            @Override
            public void callFailed(okhttp3.Call call, IOException ioe) {
                callEnd(call);
            }
        }
    }
}
