/*
 * Callback that only logs the outcome of an asynchronous call; on success it also closes the
 * response, since nothing else reads it.
 */
package app.net.call;

import com.huawei.hms.framework.common.Logger;

import java.io.IOException;

public class NoopCallback implements Callback
{
    @Override
    public void onFailure(Call3 call, Throwable th)
    {
        // 请求失败，打印log日志
        Logger.e("WorkQueue", "Noop request onFailure.");
    }

    @Override
    public void onResponse(Call3 call, Response2 response) throws IOException
    {
        // 请求成功，关闭响应
        Logger.e("WorkQueue", "Noop request onResponse.");
        response.close();
    }
}
