/*
 * Defines a call that runs a Request with a CallContext into a Response2, can be cancelled or
 * cloned, and exposes its call info and RequestFinishedInfo; Factory creates new calls.
 */
package app.net.call;

import java.io.IOException;

import app.net.call.info.CallInfo;
import app.net.context.CallContext;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestFinishedInfo;

public interface Call2 {
    Response2 execute(Request request, CallContext context) throws IOException;

    CallInfo getCallInfo();

    RequestFinishedInfo getExchange();

    void cancel();

    Call2 clone();

    boolean isCanceled();

    Request request();

    interface Factory {
        Call2 newCall();
    }
}
