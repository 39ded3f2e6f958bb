/*
 * Carries a listBundles reply: a numeric status code, a message and the list of application infos,
 * read through getters over public fields with no checks.
 */
package com.huawei.cbg.phoenix.update.plugin.bean;

import com.huawei.cbg.phoenix.modules.IPhxAppManagement;

import java.util.List;

/**
 * Reply of the app manager's listBundles call.
 */
public class BundleListResponse {
    public int code;
    public String message;
    public List<IPhxAppManagement.PhxApplicationInfo> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<IPhxAppManagement.PhxApplicationInfo> getData() {
        return data;
    }
}
