/*
 * Carries a checkUpdate reply: a numeric status code, a message and the update info, read through
 * getters over public fields with no checks.
 */
package com.huawei.cbg.phoenix.update.plugin.bean;

import com.huawei.cbg.phoenix.modules.IPhxAppManagement;

/**
 * Reply of the app manager's checkUpdate call.
 */
public class BundleUpdateResponse {
    public int code;
    public String message;
    public IPhxAppManagement.PhxUpdateInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public IPhxAppManagement.PhxUpdateInfo getData() {
        return data;
    }
}
