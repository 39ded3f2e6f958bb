package com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * 此类表示评分和打赏操作需要的接口
 *
 *
 */
public interface IGradeView extends CommonViewInterface {
    /**
     * 打赏或者评分成功的回调
     */
    void submitSuccess(Bundle data);

    /**
     * 打赏或者评分失败的回调
     */
    void submitFail(Bundle data);

}
