package app.net.call;

import java.io.IOException;

/**
 * RealCall invokes exactly one of these per enqueued call, on the executor thread. It does not
 * close a response it has delivered.
 */
public interface Callback
{
    /**
     * 请求失败
     *
     * @param call 正在执行的call
     * @param th 异常详情
     */
    void onFailure(Call3 call, Throwable th);

    /**
     * 请求成功
     *
     * @param call 正在执行的call
     * @param response 返回结果
     * @throws IOException
     */
    void onResponse(Call3 call, Response2 response) throws IOException;
}
