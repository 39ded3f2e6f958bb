/*
 * Remote configuration contract. fetch and fetchNow deliver the key/value map through a callback,
 * the typed getters read one named value, and setDefault returns the module so defaults can be
 * chained.
 */
package com.huawei.cbg.phoenix.modules;

import com.huawei.cbg.phoenix.callback.Callback;

import java.util.Map;

/**
 * Remote configuration module (PhX.remoteConfig()).
 */
public interface IPhxRemoteConfig extends IPhxModule {
    void fetch(long timeSegment, Callback<Map<String, String>> callback);

    void fetchNow(Callback<Map<String, String>> callback);

    Boolean getValueAsBoolean(String configName);

    Double getValueAsDouble(String configName);

    Integer getValueAsInteger(String configName);

    Long getValueAsLong(String configName);

    String getValueAsString(String configName);

    IPhxRemoteConfig setDefault(String configName, String configValue);
}
