/*
 * Single-use call: execute() runs synchronously, while enqueue() submits an AsyncCall to the
 * CallExecutor, and both build the interceptor chain in getResponseWithInterceptorChain. The chain
 * runs client interceptors, the retry interceptor, config, host-route, pre-connect and extension
 * interceptors when no event sink is given, network interceptors, and BridgeInterceptor last. A
 * TimeoutHandler armed by enter() cancels the call when it fires. Failures become IOExceptions,
 * replaced by a timeout InterruptedIOException when exit() reports true. Cancellation state lives
 * in retryInterceptor, whose call's exchange is reported to the request's connection holder on
 * success and failure.
 */
package app.net.call;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import app.core.ClientConfigInterceptor;
import app.net.call.extension.ExtensionInterceptor;
import app.net.call.hostroute.HostRouteInterceptor;
import app.net.call.preconnect.PreConnectInterceptor;
import app.net.call.timeout.TimeoutHandler;
import net.http.listener.EventSink;
import syvirel.metrics.BaseRequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.EventListener;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestFinishedInfo;

public class RealCall implements Call3
{
    /**
     * Armed by enter() at the start of execute or AsyncCall.run; its timedOut override calls
     * cancel(), and exit() is consulted on failure to decide whether the timeout caused it.
     */
    public final TimeoutHandler callTimeout;

    public StreamAllocation2 streamAllocation;

    public EventSink eventSink;

    public Request originalRequest;

    public RetryInterceptor retryInterceptor;

    public EventListener eventListener;

    @GuardedBy("this")
    public boolean executed;

    @Override
    public void enqueue(Callback resultCallback)
    {
        // 将此Call加入执行池，异步执行
        synchronized(this)
        {
            if(this.executed)
            {
                throw new IllegalStateException("Already Executed");
            }
            this.executed = true;
        }

        // 通知请求开始
        this.eventListener.callStart();

        if(resultCallback == null)
        {
            throw new NullPointerException("ResultCallback cannot be null");
        }

        // 将异步回调任务加入全局执行线程池
        CallExecutor.getInstance().execute(new AsyncCall(resultCallback));
    }

    @Override
    public void cancel()
    {
        this.eventListener.cancel();
        // Cancellation is recorded in retryInterceptor, which isCanceled reads; the chain start
        // and AsyncCall.run both check it.
        this.retryInterceptor.cancel();
    }

    @Override
    public Response2 execute() throws IOException
    {
        Response2 response;

        synchronized(this)
        {
            // 将此Call加入执行池，同步执行
            synchronized(this)
            {
                if(this.executed)
                {
                    throw new IllegalStateException("Already Executed");
                }

                this.executed = true;
            }

            // 开启超时监控任务
            this.callTimeout.enter();

            // 通知请求开始
            this.eventListener.callStart();

            try
            {
                // 执行请求
                response = this.getResponseWithInterceptorChain();
                this.eventListener.callEnd(response);

                // 超时监控通知正常返回结果了
                this.callTimeout.exit();
            }
            catch(Throwable e)
            {
                // 判断是否是因为请求超时关闭了socket，导致的错误
                IOException e1 = this.transformException(e);
                // Order matters: a non-IO throwable is first reported and wrapped as an
                // IOException, and only then may the timeout check replace it, keeping the wrapped
                // error as cause.
                IOException e2 = this.timeoutExceptionIfNeeded(e1);
                this.eventListener.callFailed(e2);
                throw e2;
            }
        }

        return response;
    }

    public RealCall(StreamAllocation2 streamAllocation, Request request, EventSink eventSink)
    {
        // 初始化成员属性
        this.streamAllocation = streamAllocation;
        this.originalRequest = request;
        this.eventSink = eventSink;
        // The listener is created per call with this call passed in, so each clone gets its own
        // listener.
        this.eventListener = streamAllocation.getEventListenerFactory().create(this);
        this.retryInterceptor = new RetryInterceptor();
        // The handler cancels the call when it times out; its limit is set below from the
        // request's connect timeout, in milliseconds.
        this.callTimeout = new TimeoutHandler()
        {
            @Override
            public void timedOut()
            {
                RealCall.this.cancel();
            }
        };

        // 设置超时时间
        this.callTimeout.timeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
    }

    @Override
    public Request request()
    {
        return this.originalRequest;
    }

    @Override
    public Call3 clone()
    {
        // Shares the stream allocation, request and event sink, but gets a new listener, retry
        // interceptor and timeout and starts unexecuted.
        return new RealCall(this.streamAllocation, this.originalRequest, this.eventSink);
    }

    /**
     * 执行请求，包含所有的请求逻辑
     *
     * @return
     * @throws IOException
     */
    public final Response2 getResponseWithInterceptorChain() throws IOException
    {
        // Precondition: the client must have both a trust manager and an SSL socket factory,
        // otherwise the call fails before any listener acquire event.
        if(this.streamAllocation.getTrustManager() == null || this.streamAllocation.getSslSocketFactory() == null)
        {
            throw new IOException("The trustManager or sslSocketFactory of httpClient is null");
        }

        this.eventListener.acquireRequestStart();
        Request request = this.request();
        this.eventListener.acquireRequestEnd(request);

        // 请求是否被取消
        if(this.isCanceled())
        {
            // A call cancelled before the chain starts fails here without running any interceptor.
            throw new IOException("Canceled");
        }

        // 将客户端的所有interceptor加入到集合中
        List interceptors = new ArrayList<>(this.streamAllocation.interceptors());
        // The retry interceptor follows every client interceptor and precedes all the others, so
        // everything after it runs inside its handling.
        interceptors.add(this.retryInterceptor);

        // 如果监听事件为空
        if(this.eventSink == null)
        {
            // These three are added only when no event sink was supplied; ExtensionInterceptor
            // also requires HttpClientHolder to be ready.
            interceptors.add(new ClientConfigInterceptor(this.streamAllocation.getClientConfig()));
            interceptors.add(new HostRouteInterceptor());
            interceptors.add(new PreConnectInterceptor());

            if(HttpClientHolder.getInstance().isReady())
            {
                interceptors.add(new ExtensionInterceptor());
            }
        }

        interceptors.addAll(this.streamAllocation.networkInterceptors());
        // Added last, so it sees the request after every other interceptor and performs the actual
        // execution through the chain's call.
        interceptors.add(new BridgeInterceptor(this.eventSink));

        // 创建拦截器链来执行请求
        RealInterceptorChain realInterceptorChain = new RealInterceptorChain(this.streamAllocation, request, interceptors, this.eventListener, 0, null);

        try
        {
            // 执行请求，返回结果
            Response2 response = realInterceptorChain.proceed(request);
            // Reporting happens only when the retry interceptor holds a call; its exchange
            // receives the response, or the exception below, when it is a BaseRequestFinishedInfo,
            // and is reported to the original request's connection holder either way.
            if(this.retryInterceptor.getCall() != null)
            {
                RequestFinishedInfo exchange = this.retryInterceptor.getCall().getExchange();

                if(exchange instanceof BaseRequestFinishedInfo)
                {
                    ((BaseRequestFinishedInfo)exchange).setRequestInfo(response);
                }

                this.originalRequest.getConnectionHolder().report(exchange);
            }
            return response;
        }
        catch(Exception e)
        {

            if(this.retryInterceptor.getCall() != null)
            {
                RequestFinishedInfo exchange = this.retryInterceptor.getCall().getExchange();

                if(exchange instanceof BaseRequestFinishedInfo)
                {
                    ((BaseRequestFinishedInfo)exchange).setException(e);
                }

                this.originalRequest.getConnectionHolder().report(exchange);
            }
            // 抛出异常
            throw e;
        }
    }

    @Override
    public boolean isCanceled()
    {
        return this.retryInterceptor.isCanceled();
    }

    /**
     * 将非IOException的异常转换为IOException
     *
     * @param e
     * @return
     */
    public final IOException transformException(Throwable e)
    {
        IOException e1;

        // IOExceptions pass through unreported. Any other throwable is wrapped with its message
        // and cause, then reported under the syvirel_catched_exception tag.
        if(e instanceof IOException)
        {
            e1 = (IOException)e;
        }
        else
        {
            // Example: a RuntimeException with message "x" becomes IOException("x") with that
            // RuntimeException as cause.
            e1 = new IOException(e.getMessage(), e);
            HianalyticsHelper.getInstance().reportException(e, "syvirel_catched_exception");
        }

        return e1;
    }

    /**
     * 判断是否是因为请求超时而关闭了socket
     * @param e
     * @return
     */
    @Nullable
    public IOException timeoutExceptionIfNeeded(@Nullable IOException e)
    {
        // exit() ends the monitoring; a true result means the error becomes
        // InterruptedIOException("timeout") with e as cause when e exists, otherwise e is returned
        // unchanged, including null.
        if(!this.callTimeout.exit())
        {
            return e;
        }
        else
        {
            InterruptedIOException interruptedIOException = new InterruptedIOException("timeout");

            if(e != null)
            {
                interruptedIOException.initCause(e);
            }

            return interruptedIOException;
        }
    }

    public class AsyncCall implements Runnable
    {
        // 回调
        public Callback responseCallback;

        public AsyncCall(Callback responseCallback)
        {
            this.responseCallback = responseCallback;
        }

        /**
         * 获取正在执行的Call
         *
         * @return
         */
        public Call3 call()
        {
            return RealCall.this;
        }

        @Override
        public void run()
        {
            // Becomes true once a response exists and the call was not cancelled, just before
            // onResponse; any later exception, including one thrown by onResponse, is only logged,
            // so onFailure never follows onResponse.
            boolean flag = false;
            Response2 response = null;

            // 开启超时监控
            RealCall.this.callTimeout.enter();

            try
            {
                response = RealCall.this.getResponseWithInterceptorChain();

                // A cancel that lands while the chain runs still fails the call even though a
                // response came back; that response is closed in the catch block.
                if(RealCall.this.isCanceled())
                {
                    throw new IOException("Canceled");
                }

                flag = true;

                // 返回响应
                this.responseCallback.onResponse(this.call(), response);
                // 通知请求结束
                RealCall.this.eventListener.callEnd(response);
                // 超时监控通知正常返回结果了
                RealCall.this.callTimeout.exit();
            }
            catch(Throwable e)
            {
                // 判断是否是因为请求超时关闭了socket，导致的错误
                IOException e1 = RealCall.this.transformException(e);
                IOException e2 = RealCall.this.timeoutExceptionIfNeeded(e1);

                // Any response obtained before the failure is closed, whether cancellation or the
                // callback caused the failure.
                if(response != null)
                {
                    try
                    {
                        response.close();
                    }
                    catch(IOException ex)
                    {
                        Logger.w("BuildInSubmit", "close response catch IOException", ex);
                    }
                }

                if(flag)
                {
                    Logger.w("BuildInSubmit", "catch Exception", e2);
                }
                else
                {
                    // Failures before delivery reach the callback first, then the listener's
                    // callFailed.
                    this.responseCallback.onFailure(this.call(), e2);
                    // 通知请求失败
                    RealCall.this.eventListener.callFailed(e2);
                }
            }
        }
    }
}
