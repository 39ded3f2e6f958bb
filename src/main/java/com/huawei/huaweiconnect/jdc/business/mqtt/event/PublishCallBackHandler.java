/*
 * Paho listener for a single publish that carries the MessageEntity being sent, so the outcome can
 * be posted as event 5 with that entity and a success flag.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.utils.MqttUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * <p>文件名称: PublishCallBackHandler.java</p>
 * <p>功能说明: 消息发布 回调</p>
 */
public class PublishCallBackHandler implements IMqttActionListener {

    private MessageEntity entity;

    private final Context context;


    public PublishCallBackHandler(Context context, MessageEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        // A success callback still reports false and logs the message when the token is not
        // complete.
        if (iMqttToken.isComplete()) {
            MqttUtils.postEvent(5, entity, true);
        } else {
            MqttUtils.postEvent(5, entity, false);
            LogUtils.getIns(this.getClass()).e("发送失败：" + entity.getContent() + "时间：" + entity.getCreateTime() + "iMqttToken:" + iMqttToken);
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // Failure always posts false before logging; the cause is logged only when one is given.
        MqttUtils.postEvent(5, entity, false);
        LogUtils.getIns(this.getClass()).e("发送失败：" + entity.getContent() + "时间：" + entity.getCreateTime());
        if (throwable != null) {
            LogUtils.getIns(this.getClass()).e("失败原因：" + throwable.toString());
        }

    }


}
