/*
 * Reports the outcome of compressing a photo, giving a file path either way.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.entity;

public interface PersonalPhotoCallback {
    void success(String resultPath);
    void fail(String resultPath);
}
