/*
 * Sends requests through one shared HttpClient, either blocking and returning a NetworkResponse,
 * or queued with results pushed to a NetworkCallback. Both paths register the call in requests
 * under a header value, tag for blocking and taskId for queued, so cancel can find it, and they
 * remove the entry when the call ends. A canceled call gives code -2 and other exceptions give -1;
 * otherwise the HTTP code is used, and the body of a failed response becomes the exception
 * message. Queued results go through the Dispatcher, on the main thread when the callback asks for
 * it.
 */
package com.huawei.cbg.phoenix.filetransfer.network.okhttp;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.Dispatcher;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkProgress;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkResponse;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkUtils;
import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.request.OkHttpRequest;
import com.huawei.cbg.phoenix.log.PxLog;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;
import app.net.call.Callback;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import app.net.call.Request;
import app.net.call.Response2;
import app.net.call.Call3;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OkHttpHelper {
    public static final String TAG = "OkHttpHelper";
    public static final OkHttpHelper S_OK_HTTP_HELPER = new OkHttpHelper();
    /**
     * Calls in flight, keyed by tag or taskId. Every access happens inside a synchronized method
     * or a synchronized block on this helper.
     */
    public HashMap<String, Call3> requests = new HashMap<>();
    public final Dispatcher mDispatcher;
    public final HttpClient mDefaultOkHttpClient;

    public static OkHttpHelper getInstance() {
        return S_OK_HTTP_HELPER;
    }

    public OkHttpHelper() {
        mDispatcher = Dispatcher.get();
        mDefaultOkHttpClient = defaultClient();
    }

    private HttpClient defaultClient() {
        return PhX.network().buildClient().build();
    }

    /**
     * The request is not consulted; every call uses the client built once in the constructor.
     */
    private HttpClient getClient(OkHttpRequest okHttpRequest) {
        return mDefaultOkHttpClient;
    }

    /**
     * Flattens headers into a map of single values. A name with more than one value is left out
     * entirely, so two Set-Cookie lines give no Set-Cookie entry. Returns null, not an empty map,
     * when there are no headers.
     */
    private Map<String, String> headers2Map(final Headers headers) {
        Map<String, String> map = null;
        if (headers != null && headers.size() > 0) {
            map = new HashMap<>();
            final int size = headers.size();
            for (int i = 0; i < size; i++) {
                String name = headers.name(i);

                List<String> values = headers.values(name);
                if (values != null && values.size() > 1) {
                    continue;
                }

                map.put(name, values != null && !values.isEmpty() ? values.get(0) : "");
            }
        }
        return map;
    }

    private synchronized void removeTask(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            requests.remove(taskId);
        }
    }

    /**
     * Cancels the registered call but leaves its map entry in place; the entry goes when the
     * call's own completion path calls removeTask. An empty or unknown id does nothing.
     */
    public final synchronized void cancel(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            Call3 call = requests.get(taskId);
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Blocking request. The converter is chosen from clazz, and every outcome, failures included,
     * comes back as a NetworkResponse rather than as an exception.
     */
    public final <T> NetworkResponse<T> execute(OkHttpRequest request, Class<T> clazz) {
        NetworkResponse<T> response;

        Request okHttpRequest = request.getRequest();
        String pxTraceId = request.getRequest().getHeaders().get("traceId");
        PhX.log().i(TAG, PxStringUtils.formatWithDefault("traceId = %s, uuid = %s", pxTraceId,
                okHttpRequest.getHeaders().get("uuid")));

        Call3 call = getClient(request).newCall(okHttpRequest);

        String tag = request.getRequest().getHeaders().get("tag");
        // Only requests that carry a tag header can be canceled, because the tag is the map key.
        if (!TextUtils.isEmpty(tag)) {
            synchronized (this) {
                requests.put(tag, call);
            }
        }

        try {
            Response2 okHttpResponse = call.execute();

            removeTask(tag);

            // Cancellation is checked first and the response is closed, so a canceled call reports
            // -2 even if a response arrived.
            if (call.isCanceled()) {
                okHttpResponse.close();
                response = new NetworkResponse<>(-2, new IOException("Canceled!"));
            } else if (!okHttpResponse.isSuccessful()) {
                // The error body's text becomes the IOException message; for example, a 404
                // carries the server's error text along with its headers.
                response = new NetworkResponse<>(okHttpResponse.getCode(),
                        new IOException(Converters.getString(okHttpResponse)), headers2Map(okHttpResponse.getHeaders()));
            } else {
                T content = (T) Converters.getConverter(clazz).convert(okHttpResponse);
                response = new NetworkResponse<>(okHttpResponse.getCode(), content, headers2Map(okHttpResponse.getHeaders()));
            }
        } catch (IOException |
                RuntimeException e) {
            // An exception from a canceled call is reported as -2 without error logging. Any other
            // IOException or RuntimeException is logged and reported as -1.
            if (call.isCanceled()) {
                response = new NetworkResponse<>(-2, e);
            } else {
                PhX.log().e(TAG, "", e);
                response = new NetworkResponse<>(-1, e);
            }

            removeTask(tag);
        }

        PhX.log().i(TAG, NetworkUtils.buildEnd(OkHttpHelper.class, "execute", response.code));
        return response;
    }

    /**
     * Queued request: results reach callback through sendResponseCallback or sendFailCallback.
     * startTime, taken by the caller, is carried to the delivery step so the elapsed time can be
     * logged.
     */
    public final void execute(OkHttpRequest request, final NetworkCallback callback, String simpleName, String methodName,
                              long startTime) {

        // Decided once here from the callback, so every outcome of this call is delivered on the
        // same kind of thread.
        final boolean isMainThread = NetworkUtils.callbackIsInMainThread(callback);
        Request okHttpRequest = request.getRequest();
        final String tag = request.getRequest().getHeaders().get("tag");
        final StringBuilder traceId = new StringBuilder();
        // The log id is the tag header when it is present, otherwise the traceId header.
        traceId.append(TextUtils.isEmpty(tag) ? request.getRequest().getHeaders().get("traceId") : tag);
        PhX.log().i(TAG, PxStringUtils.formatWithDefault("traceId = %s, uuid = %s", traceId.toString(),
                okHttpRequest.getHeaders().get("uuid")));

        Call3 call = getClient(request).newCall(okHttpRequest);

        final String taskId = request.getRequest().getHeaders().get("taskId");
        // Unlike the blocking path, registration uses the taskId header, so a queued call is
        // canceled by its taskId value.
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (this) {
                requests.put(taskId, call);
            }
        }

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call3 call, Response2 response) throws IOException {

                PhX.log().i(TAG, PxStringUtils.formatWithDefault("traceId = %s, url = %s", traceId.toString(),
                        call.request().getUrl().url()));

                // The entry is removed before any result handling, so a later cancel no longer
                // finds a finished call.
                removeTask(taskId);
                Object content = null;
                try {
                    if (call.isCanceled()) {
                        response.close();
                        final Exception e = new IOException("Canceled!");
                        OkHttpHelper.this.sendFailCallback(isMainThread, -2, e, callback, simpleName, methodName, startTime);
                        return;
                    }

                    if (!response.isSuccessful()) {
                        int code = response.getCode();
                        final Exception e = new IOException(Converters.getString(response));

                        OkHttpHelper.this.sendFailCallback(isMainThread, code, e, callback, simpleName, methodName, startTime);
                        return;
                    }

                    // With no callback, nothing is converted and content stays null, and
                    // sendResponseCallback then posts nothing.
                    if (callback != null) {
                        content = Converters.getConverter(callback).convert(response);
                    }
                    OkHttpHelper.this.sendResponseCallback(isMainThread, OkHttpHelper.this.headers2Map(response.getHeaders()), content, callback, simpleName,
                            methodName, startTime);
                } catch (Exception e) {
                    // Conversion or delivery failures are reported as -1, or as -2 if the call was
                    // canceled in the meantime.
                    int errorCode = -1;
                    if (call.isCanceled()) {
                        errorCode = -2;
                    }
                    OkHttpHelper.this.sendFailCallback(isMainThread, errorCode, e, callback, simpleName, methodName, startTime);
                    removeTask(taskId);
                }
            }

            @Override
            public void onFailure(Call3 call, Throwable e) {
                // Transport failure: the throwable is replaced by a plain Exception that keeps
                // only its message, with -2 for a canceled call and -1 otherwise.
                removeTask(taskId);
                if (call.isCanceled()) {
                    final Exception ex = new Exception("user cancled");
                    OkHttpHelper.this.sendFailCallback(isMainThread, -2, ex, callback, simpleName, methodName, startTime);
                } else {
                    final Exception ex = new Exception(e.getMessage());
                    OkHttpHelper.this.sendFailCallback(isMainThread, -1, ex, callback, simpleName, methodName, startTime);
                }
            }
        });
    }

    /**
     * Logs the code and exception even when callback is null, then queues an InnerFailCallback on
     * the Dispatcher.
     */
    public final void sendFailCallback(boolean isMainThread, final int code, final Exception e, final NetworkCallback callback, String simpleName, String methodName, long startTime) {
        PhX.log().i(TAG, NetworkUtils.buildEnd(OkHttpHelper.class, "sendFailCallback", code, e));
        if (callback != null) {
            mDispatcher.execute(isMainThread, new InnerFailCallback(callback, code, e, startTime));
        }
    }

    /**
     * Posts the counts as an InnerProgressCallback, for example 512 of 2048 bytes; a null callback
     * is skipped.
     */
    public final void sendProgressCallback(boolean isMainThread, long progress, long total, final NetworkProgress callback) {
        if (callback != null) {
            mDispatcher.execute(isMainThread, new InnerProgressCallback(callback, progress, total));
        }
    }

    public final void sendResponseCallback(boolean isMainThread, final Map<String, String> headers, final Object content,
                                      final NetworkCallback callback, String simpleName, String methodName, final long startTime) {
        if (callback != null) {
            mDispatcher.execute(isMainThread, new Runnable() {
                @Override
                public void run() {
                    // The log oid is stored with PxOidManager before onSuccess and removed after
                    // it. The logged cost is the time from the caller's startTime to the end of
                    // onSuccess.
                    String pxTraceId = PxLog.getOid();
                    PxOidManager.getInstance().put(pxTraceId);
                    callback.onSuccess(headers, content);
                    long costTime = System.currentTimeMillis() - startTime;
                    PhX.log().i("Network", "OkHttpHelper.sendResponseCallback cost time: " + costTime);
                    PxLog.removeOid();
                }
            });
        }
    }

    /**
     * Carries one progress report to the thread the Dispatcher chooses.
     */
    public static class InnerProgressCallback implements Runnable {
        public NetworkProgress callback;
        public long byteCount;
        public long total;

        public InnerProgressCallback(final NetworkProgress callback, long byteCount, long total) {
            this.callback = callback;
            this.byteCount = byteCount;
            this.total = total;
        }

        @Override
        public void run() {
            callback.onProgress(byteCount, total);
        }
    }

    public static class InnerFailCallback implements Runnable {
        public NetworkCallback callback;
        public int code;
        public Exception e;
        public long startTime;

        public InnerFailCallback(final NetworkCallback callback, final int code, final Exception e, long startTime) {
            this.callback = callback;
            this.code = code;
            this.e = e;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            String pxTraceId = PxLog.getOid();
            PxOidManager.getInstance().put(pxTraceId);
            // e + "" passes the exception's toString text, the class name plus the message, such
            // as "java.io.IOException: Canceled!". The oid handling and cost logging follow the
            // same order as on the success path.
            callback.onFailure(code, e + "");
            long costTime = System.currentTimeMillis() - startTime;
            PhX.log().i("Network", "OkHttpHelper.sendFailCallback cost time: " + costTime);
            PxLog.removeOid();
        }
    }
}
