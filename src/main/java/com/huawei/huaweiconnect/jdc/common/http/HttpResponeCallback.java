/*
 * Receives a request's outcome: the converted result, or an error code with a message.
 */
package com.huawei.huaweiconnect.jdc.common.http;

public interface HttpResponeCallback<Result> {

    public void onSuccess(Result result);

    public void onFail(int errcode, String errmsg);

}
