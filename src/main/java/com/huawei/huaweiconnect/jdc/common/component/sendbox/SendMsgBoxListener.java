package com.huawei.huaweiconnect.jdc.common.component.sendbox;

/**
 * 回复消息输入框
 */
public interface SendMsgBoxListener {

    /**
     * 发送
     *
     * @param htmlMsg String
     *
     * @return boolean
     */
    boolean send(String htmlMsg);

}
