/*
 * Turns the result of an MQTT unsubscribe request into an EventBus post, with code 12 on success
 * and 13 on failure, so subscribers react by code.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.content.Context;

import app.api.response.EventMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.EventBus;

/**
 * 取消订阅回调
 */
public class UnSubcribeCallBackHandler implements IMqttActionListener {
    public final Context context;

    public UnSubcribeCallBackHandler(Context context) {
        this.context = context;
    }


    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        EventBus.getDefault().post(new EventMessage<>(12, "取消订阅成功"));
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // The exception is dropped, so listeners see only code 13 and its text.
        EventBus.getDefault().post(new EventMessage<>(13, "取消订阅失败"));
    }
}
