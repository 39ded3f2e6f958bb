/*
 * Holds the request details, exception and host name shared by finished-request records, and
 * exposes them through the Exchange getters. Subclasses fill these fields through the setters, and
 * setHostFromUrl derives the host from a URL string.
 */
package syvirel.metrics;

import com.huawei.hms.framework.common.Logger;

import app.net.call.Response2;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 公共信息
 *
 */
public abstract class BaseRequestFinishedInfo extends Exchange {

    public Response2 requestInfo;

    public Exception exception;

    public String host;

    @Override
    public Exception getException() {
        return this.exception;
    }

    @Override
    public String getHost2() {
        return host;
    }

    @Override
    public Response2 getRequestInfo() {
        return this.requestInfo;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setRequestInfo(Response2 requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setHostFromUrl(String url) {
        try {
            URL httpUrL = new URL(url);
            host = httpUrL.getHost();
        } catch (MalformedURLException e) {
            Logger.i("BaseRequestFinishedInfo", "fail to get hostname from url");
        }
    }
}
