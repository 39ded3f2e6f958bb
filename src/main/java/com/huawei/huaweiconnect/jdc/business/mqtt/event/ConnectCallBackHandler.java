/*
 * Reacts to the outcome of an MQTT connect attempt as a Paho action listener. Its failure counter
 * is a static field, so every instance shares it. A success resets the counter, sets MqttManager's
 * disconnect type to reconnect and posts event code 24. A failure pulls the number out of the
 * exception text so MqttUtils can look it up, but only for a limited run of failures.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.utils.MqttUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * <p>文件名称: ConnectCallBackHandler.java</p>
 * <p>功能说明: mqtt连接 回调</p>
 */
public class ConnectCallBackHandler implements IMqttActionListener {

    /**
     * mqtt重连的最大次数
     */
    private static final int MAX_RESTART_COUNT = 5;

    /**
     * mqtt重连的次数
     */
    private static int restartCount = 0;

    private Context context;

    public ConnectCallBackHandler() {
        context = GroupSpaceApplication.getCtx();
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        LogUtils.getIns(this.getClass()).e("mqtt ConnectCallBackHandler : onSuccess  连接成功! ");
        MqttManager.getInstance().setDisconnectType(MqttManager.DISCONNECT_RECONNECT);
        MqttUtils.postEvent(24);
        // Resetting here gives the next run of failures their five code lookups again.
        restartCount = 0;
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        LogUtils.getIns(this.getClass()).d("mqtt ConnectCallBackHandler : onFailure 连接失败 ");
        // Counter values 0 to 4 get a lookup and 5 only increments to 6; from then on every
        // failure does nothing until a success resets it.
        if (restartCount <= MAX_RESTART_COUNT) {
            String errorCode = throwable.toString();
            // Without both parentheses the failure is ignored and the counter stays put; for
            // example, text containing "(7)" yields 7.
            if (errorCode.contains("(") && errorCode.contains(")")) {
                try {
                    // 取括号中的错误码
                    errorCode = errorCode.substring(errorCode.indexOf("(") + 1, errorCode.indexOf(")")).trim();

                    if (restartCount < MAX_RESTART_COUNT) {
                        MqttUtils.getMqttErrorInfoByCode(Integer.valueOf(errorCode));
                    }
                    restartCount++;
                } catch (Exception e) {
                    // A non-numeric code, or a ")" before the first "(", ends up here, and the
                    // counter is not incremented.
                    MqttManager.getInstance().setDisconnectType(MqttManager.DISCONNECT_RECONNECT);
                    LogUtils.getIns(this.getClass()).e("mqtt MqttCallbackHandler Exception : connectionLost " + e.getMessage());
                }
            }
        }
    }
}
