/*
 * Holds one shared OkHttp client and runs requests through it, synchronously or asynchronously,
 * turning responses into NetworkResponse objects or callback calls. Each request gets a client
 * derived from the default one, with the request's own timeouts and a retry interceptor added.
 * Because derived clients share the default client's dispatcher, cancel by tag also reaches their
 * calls. Successful bodies go through a Converter chosen by target class or callback, and
 * callbacks are posted through the shared Dispatcher using the thread flag taken when the call
 * started. Cancellation is reported as code -2, other exceptions as -1, and HTTP errors with their
 * status code.
 */
package com.huawei.hae.mcloud.bundle.base.network.okhttp;

import com.huawei.cbg.phoenix.filetransfer.network.Dispatcher;
import com.huawei.hae.mcloud.bundle.base.network.NetworkProgress;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkResponse;
import com.huawei.hae.mcloud.bundle.base.network.callback.NetworkCallback;
import com.huawei.hae.mcloud.bundle.base.network.okhttp.interceptor.CookieInterceptor;
import com.huawei.hae.mcloud.bundle.base.network.okhttp.interceptor.OfflineInterceptor;
import com.huawei.hae.mcloud.bundle.base.network.okhttp.interceptor.RetryInterceptor;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.request.OkHttpRequest;
import com.huawei.hae.mcloud.bundle.base.util.AppUtils;
import com.huawei.hae.mcloud.bundle.base.util.StringUtils;
import com.huawei.hae.mcloud.bundle.log.MLog;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp 辅助类，使用单例模式
 */
public final class OkHttpHelper {

    /**
     * Created eagerly when the class loads, so the default client and its cache are built once.
     */
    private static final OkHttpHelper sOkHttpHelper = new OkHttpHelper();

    /**
     * Every callback runnable goes through this, together with the thread flag captured from the
     * original callback.
     */
    private final Dispatcher mDispatcher;
    private final OkHttpClient mDefaultOkHttpClient;

    private OkHttpHelper() {
        this.mDispatcher = Dispatcher.get();
        this.mDefaultOkHttpClient = defaultClient();
    }

    public static OkHttpHelper getInstance() {
        return sOkHttpHelper;
    }

    /**
     * Cancels every queued or running call whose request tag equals the given tag; a null tag does
     * nothing. It searches the default client's dispatcher, which clients from getClient share, so
     * calls made through them are found too.
     */
    public void cancel(String tag) {
        if (tag != null) {
            for (Call call : mDefaultOkHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : mDefaultOkHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * 同步处理
     */
    public <T> NetworkResponse<T> execute(OkHttpRequest okHttpRequest, Class<T> cls) {
        Request request = okHttpRequest.getRequest();
        String traceId = okHttpRequest.getRequest().header("traceId");
        MLog.p("Network", StringUtils.formatWithDefault("traceId = %s, uuid = %s", traceId, request.header("uuid")));

        // A new client is built for each call, so per-request timeouts and retries do not carry
        // over into the shared default.
        Call call = getClient(okHttpRequest).newCall(request);
        NetworkResponse<T> networkResponse;

        try {
            Response response = call.execute();

            // A call that was cancelled while its response arrived is still reported as cancelled,
            // and the body is closed to release the connection.
            if (call.isCanceled()) {
                response.body().close();
                networkResponse = new NetworkResponse<T>(-2, new IOException("Canceled!"));
            } else {
                // For non-2xx statuses the error body text becomes the exception message, and the
                // status code and headers are kept alongside it.
                if (!response.isSuccessful()) {
                    networkResponse = new NetworkResponse<T>(response.code(), new IOException(response.body().string()),
                            headers2Map(response.headers()));
                } else {
                    // The cast is unchecked: the result is whatever the converter picked for cls
                    // returns.
                    Converter converter = Converters.getConverter(cls);
                    T result = (T) converter.convert(response);
                    networkResponse = new NetworkResponse<T>(response.code(), result, headers2Map(response.headers()));
                }
            }
            MLog.p("Network", StringUtils.formatWithDefault("traceId = %s, selected protocol:%s, url = %s",
                    traceId, response.protocol().toString(), response.request().url().url().toString()));
        } catch (IOException e) {
            // 取消了请求，返回的IOException也是被取消的异常
            if (call.isCanceled()) {
                networkResponse = new NetworkResponse<T>(-2, e);
            } else {
                MLog.w("Network", "", e);
                // Any other I/O failure, such as a timeout or a connection error, maps to -1.
                networkResponse = new NetworkResponse<T>(-1, e);
            }
        }

        MLog.p("Network", AppUtils.buildEnd(OkHttpHelper.class, "execute", networkResponse.code));
        return networkResponse;
    }

    /**
     * 异步处理
     */
    public void execute(OkHttpRequest okHttpRequest, final NetworkCallback callback) {
        // Decided once here, so both success and failure callbacks later run on the kind of thread
        // the callback expects.
        final boolean isMainThread = AppUtils.callbackIsInMainThread(callback);
        Request request = okHttpRequest.getRequest();
        final String traceId = okHttpRequest.getRequest().header("traceId");
        MLog.p("Network", StringUtils.formatWithDefault("traceId = %s, uuid = %s", traceId, request.header("uuid")));

        Call call = getClient(okHttpRequest).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    sendFailCallback(isMainThread, -2, e, callback);
                } else {
                    sendFailCallback(isMainThread, -1, e, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MLog.p("Network", StringUtils.formatWithDefault("traceId = %s, selected protocol:%s, url = %s",
                        traceId, response.protocol().toString(), response.request().url().url().toString()));
                try {
                    if (call.isCanceled()) {
                        response.body().close();
                        sendFailCallback(isMainThread, -2, new IOException("Canceled!"), callback);
                    } else {
                        if (!response.isSuccessful()) {
                            sendFailCallback(isMainThread, response.code(), new IOException(response.body().string()),
                                    callback);
                        } else {
                            // With no callback the body is not converted, and sendResponseCallback
                            // then does nothing.
                            Object result = null;
                            if (callback != null) {
                                Converter converter = Converters.getConverter(callback);
                                result = converter.convert(response);
                            }
                            sendResponseCallback(isMainThread, headers2Map(response.headers()), result, callback);
                        }
                    }
                } catch (Exception e) {
                    // Body-read and conversion errors land here and are mapped like transport
                    // failures: -2 if cancelled, otherwise -1.
                    if (call.isCanceled()) {
                        sendFailCallback(isMainThread, -2, e, callback);
                    } else {
                        sendFailCallback(isMainThread, -1, e, callback);
                    }
                }
            }
        });
    }

    /**
     * 执行网络请求失败后执行回调
     *
     * @param isMainThread 是否在主线程回调
     * @param code         错误码
     * @param e            错误
     * @param callback     回调
     */
    public void sendFailCallback(boolean isMainThread, final int code, final Exception e, final NetworkCallback callback) {
        // Logs before the null check, so failures are recorded even without a callback; the
        // exception reaches the callback only as its string form.
        MLog.p("Network", AppUtils.buildEnd(OkHttpHelper.class, "sendFailCallback", code, e));
        if (callback != null) {
            mDispatcher.execute(isMainThread, new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, "" + e);
                }
            });
        }
    }

    /**
     * 执行网络请求成功后执行回调
     *
     * @param isMainThread 是否在主线程回调
     * @param headers      响应头
     * @param result       响应结果
     * @param callback     回调
     */
    public void sendResponseCallback(boolean isMainThread, final Map<String, String> headers, final Object result, final NetworkCallback callback) {
        // With a null callback the result is dropped without notice.
        if (callback != null) {
            mDispatcher.execute(isMainThread, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(headers, result);
                }
            });
        }
    }

    /**
     * 执行网络上传/下载进度回调
     *
     * @param isMainThread 是否在主线程回调
     * @param byteCount    长度
     * @param total        总长度
     * @param callback     回调
     */
    public void sendProgressCallback(boolean isMainThread, final long byteCount, final long total, final NetworkProgress callback) {
        if (callback != null) {
            mDispatcher.execute(isMainThread, new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(byteCount, total);
                }
            });
        }
    }

    /**
     * Returns null rather than an empty map when there are no headers. Names with several values
     * are skipped entirely, so two Set-Cookie lines leave no Set-Cookie entry; a name repeated at
     * several indexes is skipped at each of them.
     */
    private Map<String, String> headers2Map(Headers headers) {
        Map<String, String> map = null;
        if (headers != null && headers.size() > 0) {
            map = new HashMap<String, String>();
            for (int i = 0, size = headers.size(); i < size; i++) {
                String name = headers.name(i);
                List<String> values = headers.values(name);
                if (values != null && values.size() > 1) {// multiple values, ignore
                    continue;
                }
                map.put(name, values == null || values.isEmpty() ? "" : values.get(0));
            }
        }
        return map;
    }

    /**
     * 从默认的okhttpclient中复制出客户端，并应用当前okhttpRequest中设置的超时和重试次数
     */
    private OkHttpClient getClient(OkHttpRequest request) {
        // newBuilder copies the default client's cache, interceptors and connection pool, so the
        // changes made here affect only the derived client.
        OkHttpClient client = mDefaultOkHttpClient;
        OkHttpClient.Builder builder = client.newBuilder();

        long connectTimeout = request.getHttpTimeout().get("connectTimeout");
        long readTimeout = request.getHttpTimeout().get("readTimeout");
        long writeTimeout = request.getHttpTimeout().get("writeTimeout");
        // A value of 0 or below keeps the default timeout: 10 s for connect, 60 s for read and
        // write.
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        // Appended after the offline and cookie interceptors inherited from the default client.
        // The default client itself never holds a retry interceptor, so they do not pile up across
        // calls.
        builder.addInterceptor(new RetryInterceptor(request.getHttpTimeout().get("retryNumber")));
        return builder.build();
    }

    /**
     * 创建带缓存、默认超时和拦截器的默认客户端
     */
    private OkHttpClient defaultClient() {
        // 10 * 1024 * 1024 = 10,485,760 bytes of on-disk response cache at the app's network cache
        // path.
        int cacheSize = 10 * 1024 * 1024;  //缓存容量
        Cache cache = new Cache(AppUtils.getNetworkCachePath(), cacheSize);   //实例化缓存
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(cache)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new OfflineInterceptor(cache))
                .addInterceptor(new CookieInterceptor());

        // 不是产品,则使用系统默认的证书校验
        if (!AppUtils.isProduct()) {
            // Outside product builds the builder gets an explicit TLS socket factory; product
            // builds keep OkHttp's own default.
            trustAllHttps(builder);
        }

        return builder.build();
    }


    /**
     * 使用系统默认的证书校验，仅限于调试模式
     *
     * @param builder 客户端构建器
     */
    private void trustAllHttps(OkHttpClient.Builder builder) {
        // Takes the first X509 trust manager from the platform default factory, initialised with a
        // null KeyStore so that it uses the system trust store, and builds a TLS context from it.
        // If none is found or any step throws, the builder is left unchanged and the exception is
        // logged.
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                return;
            }

            // Install the platform default trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            MLog.w("Network", "", e);
        }
    }
}
