package app.net.call.info;

import app.net.call.Request2;

/**
 * What one exchange sent and when it started.
 */
public final class CallInfo {
    public final Request2 request;
    public final long startTime;

    public CallInfo(Request2 request, long startTime) {
        this.request = request;
        this.startTime = startTime;
    }

    public Request2 getRequest() {
        return request;
    }

    public long getStartTime() {
        return startTime;
    }
}
