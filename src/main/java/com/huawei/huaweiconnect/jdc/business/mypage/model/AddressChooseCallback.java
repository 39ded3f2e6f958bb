/*
 * Callback contract that hands a chosen address back as an array of strings.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model;

public interface AddressChooseCallback {
    void addressChooseCallback(String[] data);
}
