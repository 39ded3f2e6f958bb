package com.huawei.huaweiconnect.jdc.common.component.viewutils;

/**
 * 播放器接口
 */
public interface PlayListener
{
    /**
     *播放开始方法
     */
    void start();

    /**
     *播放暂停方法
     */
    void pause();
}
