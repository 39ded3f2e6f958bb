/*
 * Plain holder for one option offered when rating, pairing its text with an int score; the fields
 * are public and also reachable through getters and setters.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

/**
 * Description: 评分时的一个可选项（说明与分值）
 */
public class CreditOption {

    /**
     * 选项说明
     */
    public String desc;

    /**
     * 选项分值
     */
    public int value;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
