/*
 * Stands in for the report record of the Huawei HMS network-common library (not served by a
 * registry): ordered key/value pairs, values kept as strings.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public HianalyticsBaseData put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public HianalyticsBaseData put(String key, Object value) {
        return put(key, String.valueOf(value));
    }

    public HianalyticsBaseData put(Map<String, String> values) {
        if (values != null) {
            data.putAll(values);
        }
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }
}
