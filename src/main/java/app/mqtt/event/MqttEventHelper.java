/*
 * Turns MQTT connection error codes into a reconnect-or-stop decision on MqttManager plus a user
 * message or log line, builds chat topic strings, and wraps business results into event objects
 * posted on the default EventBus. getMqttErrorInfoByCode picks a string resource and a stop flag,
 * then setType applies them. The postEvent overloads all funnel into the four-argument form, which
 * sends list payloads as BindAccountEvent and everything else as EventMessage.
 */
package app.mqtt.event;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;

import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.common.AppUtils;
import app.mqtt.client.MqttManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MqttEventHelper {

	public static final String CHAT_TYPE_SINGLE = "im/s/";

	public static final String CHAT_TYPE_GROUP = "im/g/";
	/**
	 * 成功连接
	 */
	public static final int CONNECTION_ACCEPTED=0;
	/**
	 * 不支持的协议版本
	 */
	public static final int UNNACEPTABLE_PROTOCOL_VERSION=1;
	/**
	 * 不允许的用户标识
	 */
	public static final int IDENTIFIER_REJECTED=2;
	/**
	 * 服务器不可用
	 */
	public static final int SERVER_UNAVAILABLE=3;
	/**
	 * 用户名或密码错误
	 */
	public static final int BAD_USERNAME_OR_PASSWORD=4;
	/**
	 * 访问限制
	 */
	public static final int ACCESS_LIMITED=6;
	/**
	 * 不允许清除会话错误
	 */
	public static final int NOT_ALLOW_CLEANSESSION = 7;
	/**
	 * 不支持保留错误
	 */
	public static final int NOT_SUPPORT_RETAIN = 8;
	/**
	 * 不支持遗言错误
	 */
	public static final int NOT_SUPPORT_WILL = 9;
	/**
	 * 被踢下线
	 */
	public static final int IS_OTHER_LOGIN = 10;
	/**
	 * 重复连接mqtt
	 */
	public static final int MQTT_ALREADY_CONNECT = 32100;
	public static final int MQTT_DISCONNECT = 32109;

	/**
	 * With flage true the connection is not restarted here: only MQTT_ALREADY_CONNECT keeps the
	 * disconnect type at reconnect, every other code marks it no-more-connect, and the message is
	 * shown to the user. With flage false a new connect is started and the message only goes to
	 * the error log.
	 */
	public static void setType(boolean flage, final int errorCode, final int errorMsg){
		if (flage) {
			if (errorCode == MQTT_ALREADY_CONNECT) {
				MqttManager.getInstance().setDisconnectType("disconnect_reconnect");
			} else {
				MqttManager.getInstance().setDisconnectType("disconnect_no_more_connect");
			}
			AppUtils.showMsg(GroupSpaceApplication.getCtx().getResources().getString(errorMsg));
		} else {
			MqttManager.getInstance().startConnect();
			MqttManager.getInstance().setDisconnectType("disconnect_reconnect");
			LogUtils.getIns(MqttEventHelper.class).e(GroupSpaceApplication.getCtx().getResources().getString(errorMsg));
		}
	}

	public static void getMqttErrorInfoByCode(int errorCode){

		Map<Integer, Integer> errMap = new HashMap<>();
		boolean flage = false;
		// The generic server-exception text covers SERVER_UNAVAILABLE and every code without its
		// own case; unlisted codes and MQTT_DISCONNECT leave flage false, so they lead to a
		// reconnect. Example: code 4 picks the username-or-password text with flage true, so
		// setType stops reconnecting and shows it; code 32109 restarts the connection and only
		// logs.
		int errorMsg=R.string.mqtt_server_exception;
		switch (errorCode){
			case SERVER_UNAVAILABLE:
				flage = true;
				break;
			case BAD_USERNAME_OR_PASSWORD:
				errorMsg = R.string.mqtt_username_or_password_error;
				flage=true;
				break;
			case ACCESS_LIMITED:
				errorMsg = R.string.mqtt_access_limited;
				flage=true;
				break;
			case IS_OTHER_LOGIN:
				errorMsg = R.string.mqtt_is_other_login;
				flage=true;
				break;
			case MQTT_DISCONNECT:
				errorMsg = R.string.mqtt_disconnect;
				break;
			case MQTT_ALREADY_CONNECT:
				errorMsg = R.string.mqtt_already_connect;
				flage=true;
				break;
			default:
				break;
		}
		setType(flage, errorCode, errorMsg);
	}

	/**
	 * 发送Topic
	 * @param send 发送者 uid
	 * @param receive  接收者 uid
	 * @return 发送Topic
	 */
	public static String makeTopic(String send,String receive) {
		return makeTopic(CHAT_TYPE_SINGLE,send,receive);
	}

	/**
	 * 发送Topic
	 * @param pre im/s或im/g
	 * @param send 发送者 uid
	 * @param receive  接收者 uid
	 * @return 发送Topic
	 */
	public static String makeTopic(String pre,String send,String receive) {
		// The receiver comes before the sender, so makeTopic("a", "b") gives "im/s/b/a".
		return pre+receive+"/"+send;
	}

	public static String getTargetUid(String send, String receive) {
		String uid = String.valueOf(GroupSpaceApplication.getCurrentUid());
		// send must be non-null; when it equals the current user's uid the receiver is the other
		// party, otherwise the sender is.
		return send.equals(uid)?receive:send;
	}

	/**
	 * 传递event
	 */
	public static void postEvent(int action) {
		postEvent(action, null, 0, null);
	}

	/**
	 * 传递event
	 * @param isSuccess true表示成功  false表示失败
	 */
	public static void postEvent(int action, boolean isSuccess) {
		// success is 2 for true and 1 for false.
		postEvent(action, null, isSuccess?2:1, null);
	}

	/**
	 * 传递event
	 * @param o 业务带过来的数据
	 */
	public static <T> void postEvent(int action, T o) {
		postEvent(action, o, 0, null);
	}

	/**
	 * 传递event
	 * @param o 业务带过来的数据
	 * @param topic
	 */
	public static <T> void postEvent(int action, T o, String topic) {
		postEvent(action, o, 0, topic);
	}

	/**
	 * 传递event
	 * @param o 业务带过来的数据
	 * @param isSuccess true表示成功  false表示失败
	 */
	public static <T> void postEvent(int action, T o, boolean isSuccess) {
		postEvent(action, o, isSuccess?2:1, null);
	}

	/**
	 * 传递event
	 * @param action 业务id
	 * @param o 业务带过来的数据
	 * @param success 成功与否：0表示不需要判断成功或者失败；1表示失败，2表示成功
	 * @param topic
	 */
	public static <T> void postEvent(int action, T o, int success, String topic){
		// A null payload is not a List, so it takes the entity path with no data set.
		if( o!=null && o instanceof List ){
			postEventList(action, o, success, topic);

		}else{
			postEventEntity(action, o, success, topic);
		}
	}

	public static <T> void postEventEntity(int action, T o, int success, String topic){
		EventMessage<T> msg = new EventMessage<>();
		msg.setCode(action);
		if (o != null) {
			msg.setData(o);
		}
		// 0 leaves the status unset, 1 sets it false, and any other non-zero value sets it true.
		if (success != 0) {
			msg.setStatus(success != 1);
		}
		// A topic is attached only when StringUtils.isNoBlank accepts it, so the null topic from
		// the shorter overloads is dropped.
		if(StringUtils.isNoBlank(topic)){
			msg.setTopic(topic);
		}
		EventBus.getDefault().post(msg);
	}

	public static <T> void postEventList(int action, T o, int success, String topic){
		BindAccountEvent<T> msg = new BindAccountEvent<>();
		msg.setCode(action);
		if (o != null) {
			// The payload is known to be a List here and is passed to setDatas through an
			// unchecked cast.
			msg.setDatas((List<T>) o);
		}
		if (success != 0) {
			msg.setStatus(success != 1);
		}
		if(StringUtils.isNoBlank(topic)){
			msg.setTopic(topic);
		}
		EventBus.getDefault().post(msg);
	}
}
