/*
 * Receives the result of one publish started by MqttManager.publishMessage and reports it as event
 * 5, carrying the message entity and a success flag. A completed token counts as success; an
 * incomplete token or a failure is reported as false and logged with the message content and time.
 */
package app.mqtt.client;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;

import app.mqtt.event.MqttEventHelper;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttPublishCallback implements IMqttActionListener {
    public final Context context;
    public MessageEntity entity;

    public MqttPublishCallback(Context context, MessageEntity messageEntity) {
        this.context = context;
        this.entity = messageEntity;
    }

    /**
     * @Summary 消息发布操作完成时调用，按token是否完成通知发送结果
     */
    @Override public void onSuccess(IMqttToken iMqttToken) {
        // The token is checked because onSuccess alone does not mark the message as sent here.
        if (iMqttToken.isComplete()) {
            MqttEventHelper.postEvent(5, this.entity, true);
        } else {
            MqttEventHelper.postEvent(5, this.entity, false);
            LogUtils.getIns(MqttPublishCallback.class).e("发送失败：" + this.entity.getContent() + "时间：" + this.entity.getCreateTime() + "iMqttToken:" + iMqttToken);
        }

    }

    /**
     * @Summary 被调用的消息发送失败, 请查阅失败原因
     */
    @Override public void onFailure(IMqttToken iMqttToken, Throwable exception) {
        MqttEventHelper.postEvent(5, this.entity, false);
        LogUtils.getIns(MqttPublishCallback.class).e("发送失败：" + this.entity.getContent() + "时间：" + this.entity.getCreateTime());
        // The cause is logged only when one is given; the event is posted either way.
        if (exception != null) {
            LogUtils.getIns(MqttPublishCallback.class).e("失败原因：" + exception.toString());
        }
    }

}
