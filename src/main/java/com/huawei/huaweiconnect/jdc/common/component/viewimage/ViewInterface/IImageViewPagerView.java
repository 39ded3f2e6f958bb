package com.huawei.huaweiconnect.jdc.common.component.viewimage.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * 图片预览界面接口
 */
public interface IImageViewPagerView extends CommonViewInterface
{
    /**
     * 图片加载完之后的回调方法
     */
    void imageLoadingFinish();
}
