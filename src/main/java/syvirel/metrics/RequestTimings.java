/*
 * Collects timestamps for the phases of a request. Each record method stores currentTime() into
 * its own field, so calling it again overwrites the earlier stamp, and a field whose method was
 * never called stays 0. useWallClock, fixed at construction, is passed to Utils.getCurrentTime to
 * pick the clock, so all stamps from one instance come from the same clock and can be subtracted.
 * Subclasses read values through the Exchange.Timings getters, and resolveTime supplies a live end
 * for intervals that are still open.
 */
package syvirel.metrics;

import com.huawei.hms.framework.common.Utils;

public abstract class RequestTimings extends Exchange.Timings {
    /**
     * baseTime, duration and endTime can also be set through setters; in this class the other
     * stamp fields are written only by their record methods.
     */
    public long baseTime;
    public long startTime;
    public long waitTime;
    public long connectTime;
    public long finishTime;
    public long duration;
    public long queueTime;
    public long responseTime;
    public long receiveTime;
    public long retryTime;
    public long cacheTime;
    public long parseTime;
    public long endTime;
    public long closeTime;
    public long lastByteTime;
    public long sendTime;
    public long sslTime;
    public long renderTime;
    public long decodeTime;
    public long dnsTime;

    /**
     * Defaults to false, and the no-argument constructor keeps that value.
     */
    public boolean useWallClock = false;

    public RequestTimings(boolean useWallClock) {
        this.useWallClock = useWallClock;
    }

    public RequestTimings() {
    }

    public void recordStartTime() {
        this.startTime = this.currentTime();
    }

    public void recordWaitTime() {
        this.waitTime = this.currentTime();
    }

    public void recordConnectTime() {
        this.connectTime = this.currentTime();
    }

    public void recordReceiveTime() {
        this.receiveTime = this.currentTime();
    }

    public void recordFinishTime() {
        this.finishTime = this.currentTime();
    }

    public void recordDnsTime() {
        this.dnsTime = this.currentTime();
    }

    public void recordQueueTime() {
        this.queueTime = this.currentTime();
    }

    public void recordEndTime() {
        this.endTime = this.currentTime();

    }

    /**
     * Stores a length computed by the caller as given; no stamp is taken and no other field is
     * derived from it.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void recordResponseTime() {
        this.responseTime = this.currentTime();
    }

    public void recordCacheTime() {
        this.cacheTime = this.currentTime();
    }

    public void recordRetryTime() {
        this.retryTime = this.currentTime();
    }

    public void recordParseTime() {
        this.parseTime = this.currentTime();
    }

    public void recordCloseTime() {
        this.closeTime = this.currentTime();
    }

    public void recordRenderTime() {
        this.renderTime = this.currentTime();
    }

    public void recordDecodeTime() {
        this.decodeTime = this.currentTime();
    }

    public void recordLastByteTime() {
        this.lastByteTime = this.currentTime();
    }

    public void recordSendTime() {
        this.sendTime = this.currentTime();
    }

    public void recordSslTime() {
        this.sslTime = this.currentTime();
    }

    /**
     * Overwrites any value from recordEndTime; whichever of the two runs last wins.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public long getEndTime() {
        return this.endTime;
    }

    @Override
    public long getWaitTime() {
        return this.waitTime;
    }

    @Override
    public long getConnectTime() {
        return this.connectTime;
    }

    @Override
    public long getReceiveTime() {
        return this.receiveTime;
    }

    @Override
    public long getDnsTime() {
        return this.dnsTime;
    }

    @Override
    public long getQueueTime() {
        return this.queueTime;
    }

    @Override
    public long getParseTime() {
        return this.parseTime;
    }

    @Override
    public long getCloseTime() {
        return this.closeTime;
    }

    @Override
    public long getRenderTime() {
        return this.renderTime;
    }

    @Override
    public long getDecodeTime() {
        return this.decodeTime;
    }

    @Override
    public long getLastByteTime() {
        return this.lastByteTime;
    }

    @Override
    public long getSendTime() {
        return this.sendTime;
    }

    @Override
    public long getSslTime() {
        return this.sslTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    // an end that was never recorded after a recorded start falls back to the current time
    public long resolveTime(long start, long end) {
        // For start=1000 and end=0 the result is the clock reading taken now; for start=0 and
        // end=0, or for any non-zero end, end is returned unchanged.
        if ((start != 0L) && (end == 0L)) {
            end = Utils.getCurrentTime(this.useWallClock);
        }
        return end;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    /**
     * Every record method goes through this, so all stamps use the same clock choice as
     * resolveTime.
     */
    public long currentTime() {
        return Utils.getCurrentTime(this.useWallClock);
    }

    public long getDuration() {
        return this.duration;
    }

    public long getResponseTime() {
        return this.responseTime;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public long getRetryTime() {
        return this.retryTime;
    }

}
