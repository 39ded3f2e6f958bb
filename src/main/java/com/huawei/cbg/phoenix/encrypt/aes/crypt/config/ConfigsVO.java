package com.huawei.cbg.phoenix.encrypt.aes.crypt.config;

/**
 * The key configuration: the work key (hex) that the CBC helper encrypts with.
 */
public class ConfigsVO {
    public final String workKey;

    public ConfigsVO(String workKey) {
        this.workKey = workKey;
    }

    public String getWorkKey() {
        return workKey;
    }
}
