/*
 * Declares the model call that fetches the carousel banner images, reporting through an
 * OkHttpResponseCallback.
 */
package com.huawei.huaweiconnect.jdc.business.home.model;

import app.fragment.base.callback.OkHttpResponseCallback;

public interface IMainFragmentModel
{
    
    /**
     * 获取圈子轮播图片
     * 
     * @param callback
     */
    void obtainBannerImages(OkHttpResponseCallback callback);
}
