/*
 * Mutable per-request record of URL, IP, error code, start and end stamps, network type, retry
 * count and an ordered event list. Getters expose it through RouteHolderEntry, and plain setters
 * fill it. Defaults mark unset values: -1 for the numbers, "unknown" for ip and netType, and an
 * empty string for url.
 */
package syvirel.metrics;

import java.util.ArrayList;
import java.util.List;

public class RequestInfoData extends Exchange.RouteHolderEntry {
    /**
     * Created once and never replaced; getEvents returns this same list, so callers that add to it
     * change the record just as addEvent does.
     */
    public final List<String> events = new ArrayList<>();
    public String url = "";
    public String ip = "unknown";
    /**
     * -1 means not set; the getters return the raw fields, so readers need to check for -1 before
     * treating a value as a real code, count or time.
     */
    public int errorCode = -1;
    public long startTime = -1L;
    public long endTime = -1L;
    public String netType = "unknown";
    public int retryCount = -1;

    public RequestInfoData() {
    }

    @Override
    public List<String> getEvents() {
        return this.events;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public String getNetType() {
        return this.netType;
    }

    @Override
    public String getIp() {
        return this.ip;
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
    public String getUrl() {
        return this.url;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public void addEvent(String event) {
        this.events.add(event);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
