package com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * 此类表示发帖或回帖界面操作需要的接口
 *
 *
 */
public interface IPostView extends CommonViewInterface {
    /**
     * 取消对话框
     */
    void cancelDialog();

}
