/*
 * Single-method callback reporting through a boolean whether the image download succeeded.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage;

/**
 * 下载图片后保存成功回调
 */
public interface ImageDownloadCallback
{
    void finshDownloadImage(boolean isSuccess);
}
