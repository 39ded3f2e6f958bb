package com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * 此类提供GsVideo附件审核结果的view回调
 */
public interface IGsVideoView extends CommonViewInterface {
    /**
     * 附件审核成功回调，通知到View层
     */
    void attachExamineSuccess(String videoId);

    /**
     * 附件审核失败回调
     */
    void attachExamineFail(Bundle bundle);
}
