/*
 * Holds the request fields shared by the app and plugin version checks, and the failure path they
 * all report through. invalidArgument requires appName and then appVersion, and reports the first
 * one missing as code 16001. failureCallback logs the reason, calls onFailure, then logs the end
 * time.
 */
package com.huawei.hae.mcloud.bundle.base.upgrade;

import com.huawei.hae.mcloud.bundle.base.common.Callback;
import app.picker.DateUtils;
import com.huawei.hae.mcloud.bundle.base.util.StringUtils;
import com.huawei.hae.mcloud.bundle.log.MLog;

import java.util.List;
import java.util.Map;

/**
 * get app version
 */
public class BaseCheckVersion {
    public int storeType;

    public String appName;

    public String appVersion;

    public String client;

    public String device;

    public String lang;

    public Callback callback;

    public List<Map<String, String>> pluginList;

    /**
     * Returns true only after reporting a failure; appVersion is checked only when appName is
     * present. A null callback is passed to StringUtils.illegalArgument before the field checks
     * run.
     */
    public boolean invalidArgument(String des) {
        boolean invalid = false;

        if (callback == null) {
            StringUtils.illegalArgument("The params of callback can not be null");
        }

        if (StringUtils.isEmpty(appName)) {
            failureCallback(callback, des, 16001, "The params of appName can not be null");
            invalid = true;

        } else if (StringUtils.isEmpty(appVersion)) {
            failureCallback(callback, des, 16001, "The params of appVersion can not be null");
            invalid = true;
        }

        return invalid;
    }

    public static void failureCallback(Callback callback, String des, int code, String message) {
        MLog.p("Upgrade", StringUtils.formatWithDefault("%s:code = %d, message = %s", des, code, message));
        callback.onFailure(code, message);
        MLog.p("Upgrade", "BaseCheckVersion endTime:" + DateUtils.getCurrentTime());
    }

}
