/*
 * Stands in for the call event listener of the Huawei HMS network kit (hwhttp, not served by a
 * registry): HttpClient calls these at each stage of a call; all do nothing unless overridden.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;

import app.net.call.Call2;
import app.net.call.Call3;
import app.net.call.Request;
import app.net.call.Response2;

public abstract class EventListener {
    public static final EventListener NONE = new EventListener() {
    };

    public void callStart() {
    }

    public void acquireRequestStart() {
    }

    public void acquireRequestEnd(Request request) {
    }

    public void convertGrsStart(String url) {
    }

    public void convertGrsEnd(String url) {
    }

    /**
     * One attempt of the call starts on the given exchange.
     */
    public void retryInterceptorStart(Request request, Call2 call) {
    }

    public void retryInterceptorEnd(Response2 response) {
    }

    public void retryInterceptorFailed(IOException exception) {
    }

    public void callEnd(Response2 response) {
    }

    public void callFailed(Exception exception) {
    }

    public void cancel() {
    }

    /**
     * The network layer has finished with the call (its metrics are complete).
     */
    public void callFinishAtNetLib() {
    }

    public interface Factory {
        EventListener create(Call3 call);
    }
}
