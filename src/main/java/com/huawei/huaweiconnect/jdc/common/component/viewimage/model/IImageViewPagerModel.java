package com.huawei.huaweiconnect.jdc.common.component.viewimage.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * 图片预览界面数据接口
 */
public interface IImageViewPagerModel
{
    /**
     * isShowLoading asks for a loading state while the request runs; the outcome goes to callback.
     */
    void postAttachExamine(Map<String, Object> params, boolean isShowLoading, CustomCallback callback);

    void deleteAttachExamine(Map<String, Object> params, boolean isShowLoading, CustomCallback callback);
}
