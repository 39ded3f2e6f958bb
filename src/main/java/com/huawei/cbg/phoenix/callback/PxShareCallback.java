package com.huawei.cbg.phoenix.callback;

/**
 * 分享渠道选择回调
 */
public interface PxShareCallback extends Callback {

    /**
     * 分享渠道选择
     * @param shareChannel 分享渠道
     */
    void shareChoose(String shareChannel);
}
