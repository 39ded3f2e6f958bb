package com.huawei.huaweiconnect.jdc.business.mypage.entity;

/**
 * One base info privacy item (filled by Gson): type is the item's key (industry, company, sex...),
 * name the shown value and value the visibility (a number as text).
 */
public class PrivacyBaseInfoEntity {

    private String type;

    private String name;

    private String value;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
