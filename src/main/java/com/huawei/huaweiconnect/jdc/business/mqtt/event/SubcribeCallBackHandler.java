package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.content.Context;

import app.api.response.EventMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.EventBus;

/**
 * 订阅回调
 */
public class SubcribeCallBackHandler implements IMqttActionListener {
    /**
     * Kept but never read by either callback.
     */
    public final Context context;

    public SubcribeCallBackHandler(Context context) {
        this.context = context;
    }


    /**
     * Reports success as an EventMessage with code 11; the token is not inspected.
     */
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // 订阅成功
        EventBus.getDefault().post(new EventMessage<>(11, "订阅成功"));
    }

    /**
     * Reports failure as code 52; the exception is dropped, so listeners see only the code and
     * text.
     */
    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // 订阅失败
        EventBus.getDefault().post(new EventMessage<>(52, "订阅失败"));
    }
}
