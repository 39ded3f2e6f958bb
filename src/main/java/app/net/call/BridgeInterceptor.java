/*
 * Ensures each request carries a User-Agent header, runs it through the call held by the chain
 * with this interceptor's event sink, and stamps the response with send and receive times.
 * withUserAgent only adds the header when none is present; intercept then executes the call and
 * rebuilds the response. The cast in intercept means the chain must be a RealInterceptorChain.
 */
package app.net.call;

import com.huawei.hms.framework.common.StringUtils;

import java.io.IOException;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;
import app.net.UserAgentUtil;
import net.http.listener.EventSink;
import com.huawei.hms.framework.common.ContextHolder;

public class BridgeInterceptor implements Interceptor
{
    // 监听事件
    public EventSink eventSink;

    public BridgeInterceptor(EventSink eventSink)
    {
        this.eventSink = eventSink;
    }

    public Request withUserAgent(Request request)
    {
        // 获取请求头
        Headers headers = request.getHeaders();
        // Set once any header name equals User-Agent in any letter case, such as "user-agent" or
        // "USER-AGENT".
        boolean flag = false;

        // 遍历请求头
        for(int i = 0; i < headers.size(); ++i)
        {
            // 获取第i个请求头的名字
            String headerName = headers.name(i);

            // 请求头名字不为空且为User-Agent
            if(headerName != null && StringUtils.toLowerCase(headerName).equals("user-agent"))
            {
                flag = true;
                // One match is enough, so the remaining headers are not checked.
                break;
            }
        }

        // 请求头里没有User-Agent，需要加上User-Agent请求头
        if(!flag)
        {
            Request.Builder requestBuilder = request.toBuilder();
            // The value comes from UserAgentUtil with the application context; an existing
            // User-Agent is never replaced or duplicated.
            requestBuilder.addHeader("User-Agent", UserAgentUtil.getUserAgent(ContextHolder.getAppContext()));
            request = requestBuilder.build();
        }

        return request;
    }

    /**
     * 调用真正的处理逻辑来处理请求
     *
     * @param chain
     * @return
     * @throws IOException
     */
    @Override
    public Response2 intercept(Interceptor.Chain chain) throws IOException
    {
        // 记录开始时间
        long nowMillis = System.currentTimeMillis();
        // 使用用户代理后的请求
        Request req = chain.request();
        // Times are taken around header handling and the whole call execution, so received minus
        // sent covers both.
        req = this.withUserAgent(req);
        // 通过拦截器链持有的调用来执行请求
        Response2 response2 = ((RealInterceptorChain)chain).getCall().execute(req, this.eventSink);

        if(response2 == null)
        {
            // A null result passes through unchanged, without timestamps.
            return null;
        }
        else
        {
            Response2.Builder builder = response2.newBuilder();
            // 设置请求开始的时间
            builder.sentRequestAtMillis(nowMillis);
            // 设置返回结果的时间
            builder.receivedResponseAtMillis(System.currentTimeMillis());
            response2 = builder.build();
            return response2;
        }
    }
}
