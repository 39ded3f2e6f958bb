/*
 * Pairs one request with the start time of its exchange. Both are fixed at construction, and the
 * getters return them unchanged.
 */
package app.net.call.info;

import app.net.call.Request;

/**
 * What one exchange sent and when it started.
 */
public final class CallInfo {
    public final Request request;
    public final long startTime;

    public CallInfo(Request request, long startTime) {
        this.request = request;
        this.startTime = startTime;
    }

    public Request getRequest() {
        return request;
    }

    public long getStartTime() {
        return startTime;
    }
}
