package com.huawei.huaweiconnect.jdc.business.home.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

/**
 * Model contract for the home screen. Results arrive through the callback, not a return value.
 */
public interface IMainFragmentModel
{
    
    /**
     * 获取圈子轮播图片
     * 
     * @param callback
     */
    void obtainBannerImages(CustomCallback callback);
}
