/*
 * Carries a getBundleInfo reply: a numeric status code, a message and one application's info, read
 * through getters over public fields with no checks.
 */
package com.huawei.cbg.phoenix.update.plugin.bean;

import com.huawei.cbg.phoenix.modules.IPhxAppManagement;

/**
 * Reply of the app manager's getBundleInfo call.
 */
public class BundleInfoResponse {
    public int code;
    public String message;
    public IPhxAppManagement.PhxApplicationInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public IPhxAppManagement.PhxApplicationInfo getData() {
        return data;
    }
}
