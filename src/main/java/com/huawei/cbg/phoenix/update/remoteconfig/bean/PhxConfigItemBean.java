/*
 * One entry of a remote configuration reply, with both key and value kept as text.
 */
package com.huawei.cbg.phoenix.update.remoteconfig.bean;

/**
 * One remote configuration entry.
 */
public class PhxConfigItemBean {
    public String key;
    public String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
