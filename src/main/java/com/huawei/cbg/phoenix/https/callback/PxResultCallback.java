/*
 * Adapts the REST client's result callback to an IPxRestClientCb, so every outcome reaches it as
 * onResult(value, null) or onResult(null, error). A response body is either passed on as raw text
 * or parsed into responseType. Failures are wrapped into PxWebServiceException by reportError, so
 * callers see a single error type. The parser is created on the first non-string response and
 * reused after that.
 */
package com.huawei.cbg.phoenix.https.callback;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.face.network.IPxResponseParse;
import com.huawei.cbg.phoenix.face.network.IPxRestClientCb;
import com.huawei.cbg.phoenix.https.parse.PxResponseParse;
import com.huawei.cbg.phoenix.https.parse.PxWebServiceException;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;

import java.lang.reflect.Type;

/**
 * 返回结果处理
 */
public final class PxResultCallback<T> implements ResultCallback<T> {
    /**
     * Callback may be null; onResponse and onFailure then discard results, but reportError calls it
     * directly.
     */
    public IPxRestClientCb callback;
    public final Type responseType;// 具体业务返回体类型
    /**
     * Stays null until the first non-string response, then gets a PxResponseParse, unless a parser
     * was assigned before that.
     */
    public IPxResponseParse responseParse;
    public final String tag;

    public PxResultCallback(IPxRestClientCb cb, Type responseType, String tag) {
        this.responseType = responseType;
        this.tag = tag;
        this.callback = cb;
    }

    /**
     * 构造出通用异常类
     *
     * @param errCode 错误码
     * @param msg 原始错误信息
     * @param friendlyMsg 用户错误信息
     * @return 异常
     */
    public static Throwable buildError(int errCode, String msg, String friendlyMsg) {
        return new PxWebServiceException(errCode, msg, friendlyMsg);
    }

    /**
     * 组装错误码和错误信息
     * 1.PxWebServiceException
     * 2.其它异常
     *
     * @param callback 回调
     * @param errCode 全局错误码
     * @param throwable 异常
     */
    public static void reportError(IPxRestClientCb callback, int errCode, Throwable throwable) {
        // A PxWebServiceException passes through unchanged, so its own code and messages survive.
        // Any other throwable is rewrapped with errCode and its message, or with the text "null"
        // when the throwable itself is null.
        if (throwable instanceof PxWebServiceException) {
            callback.onResult(null, throwable);
        } else {
            callback.onResult(null, new PxWebServiceException(errCode,
                    (throwable == null) ? "null" : throwable.getMessage()));
        }
    }

    /**
     * 网络请求失败时的接口回调
     *
     * @param throwable 异常
     */
    @Override
    public final void onFailure(Throwable throwable) {
        if (callback != null) {
            // Transport failures are reported with code -1.
            reportError(callback, -1, throwable);
        }
    }

    /**
     * 网络请求成功时的接口回调
     *
     * @param response 请求响应实体
     */
    @Override
    public final void onResponse(Response response) {
        // A missing or empty body counts as an error. When the response itself is null there is no
        // code to report, so only the log line is written.
        if (response == null || response.getBody() == null
                || TextUtils.isEmpty(response.getBody().toString())) {
            if (callback != null && response != null) {
                callback.onResult(null, buildError(response.getCode(),
                        "response body is null, no data", ""));
            }

            PhX.log().e("PxResultCallback", "response body is null, no data" + tag);
            return;
        }

        String resultStr = response.getBody().toString();
        // String responses skip parsing and receive the raw body text.
        if (responseType.toString().contains("java.lang.String")) {
            if (callback != null) {
                callback.onResult(resultStr, null);
            }
            return;
        }

        T result;
        try {
            if (responseParse == null) {
                responseParse = new PxResponseParse();
            }
            result = (T) responseParse.parse(resultStr, responseType);
        } catch (Throwable throwable) {
            // Any throwable raised while parsing is reported with code 10002.
            reportError(callback, 10002, throwable);
            return;
        }
        if (callback != null) {
            callback.onResult(result, null);
        }
    }
}
