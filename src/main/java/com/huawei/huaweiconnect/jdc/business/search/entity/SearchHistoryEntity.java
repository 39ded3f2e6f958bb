package com.huawei.huaweiconnect.jdc.business.search.entity;

/**
 * One search history entry: the searched key and when it was last searched (milliseconds).
 * Stored as a JSON array in the cache, read back through its getters and setters.
 */
public class SearchHistoryEntity {

    private String key;

    private long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
