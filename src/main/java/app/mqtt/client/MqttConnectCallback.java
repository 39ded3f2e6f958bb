/*
 * Receives the outcome of MqttManager's connect call. On success it marks the disconnect type as
 * reconnect, subscribes to the user's chat topic, posts event 24 and resets the retry counter. On
 * failure it parses an error code from the exception text and passes it to MqttEventHelper, as
 * long as a static counter shared by all instances allows.
 */
package app.mqtt.client;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.mqtt.event.MqttEventHelper;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * ConnectCallBackHandler 连接回调
 */
public class MqttConnectCallback implements IMqttActionListener {

    public Context context;
    /**
     * Static, so failures are counted across every instance; only onSuccess resets it.
     */
    public static int restartCount=0;
    public final static int MAX_RESTART_COUNT=5;

    public MqttConnectCallback() {
        this.context = GroupSpaceApplication.getCtx();
    }

    @Override public void onSuccess(IMqttToken asyncActionToken) {
        LogUtils.getIns(MqttConnectCallback.class).e("mqtt ConnectCallBackHandler : onSuccess  连接成功! ");
        MqttManager.getInstance().setDisconnectType(MqttManager.DISCONNECT_RECONNECT);
        // the user's own chat topic im/s/<uid>/<sender> (MqttEventHelper.makeTopic), from any sender
        MqttManager.getInstance().subscriber(MqttEventHelper.makeTopic("+", String.valueOf(GroupSpaceApplication.getCurrentUid())));
        MqttEventHelper.postEvent(24);
        restartCount=0;
    }

    @Override public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        LogUtils.getIns(MqttConnectCallback.class).d("mqtt ConnectCallBackHandler : onFailure 连接失败 ");
        // 如果重试次数 大于5 不在尝试
        if(restartCount>MAX_RESTART_COUNT){
            return ;
        }

        String errorTemp = exception.toString();
        // Without parentheses the method returns before incrementing, so such failures do not use
        // up attempts.
        if (!errorTemp.contains("(") || !errorTemp.contains(")")) {
            return;
        }
        // 从异常信息的括号中解析错误码
        try {
            int codeIndex = errorTemp.indexOf("(");
            int codeIndex2 = errorTemp.indexOf(")");
            String errorCode = errorTemp.substring(codeIndex + 1, codeIndex2).trim();
            if(restartCount<MAX_RESTART_COUNT) {
                MqttEventHelper.getMqttErrorInfoByCode(Integer.valueOf(errorCode));
            }
            // Skipped when parsing or Integer.valueOf throws, so a malformed code does not advance
            // the counter either.
            restartCount++;
        } catch (Exception e) {
            MqttManager.getInstance().setDisconnectType(MqttManager.DISCONNECT_RECONNECT);
            LogUtils.getIns(MqttConnectCallback.class).e("mqtt MqttCallbackHandler Exception : connectionLost " + e.getMessage());
        }
    }
}
