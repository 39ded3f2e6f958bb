package com.huawei.cbg.phoenix.update.remoteconfig.bean;

import java.util.List;

/**
 * Reply of the config center: code "200" on success, the items in data.
 */
public class PhxConfigDataBean {
    public String code;
    public String message;
    public List<PhxConfigItemBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PhxConfigItemBean> getData() {
        return data;
    }
}
