/*
 * Extends the common view with the callbacks TransmitCategoryPresenter.transmitTopic calls when a
 * rebroadcast succeeds or fails.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * 此类表示转播二级分类界面需要的接口
 *
 *
 */
public interface ITransmitCategoryView extends CommonViewInterface {
    void transmitTopicSuccess(Bundle data);

    void transmitTopicFail(Bundle data);
}
