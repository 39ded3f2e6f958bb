/*
 * Sends and syncs one-to-one chat messages between me and other, both of which must be set through
 * their setters before use. sendPrivateChatMessage posts the text. On success, handleSucess stamps
 * the message with the server ids and time and broadcasts it on EventBus as code 26; on failure,
 * the text is handed back to ChatMsgActivity. syncNewMsg fetches a page of messages within a time
 * window and posts a code 25 BindAccountEvent carrying the list and a status flag.
 * makePersonalData turns a message plus both parties into the conversation summary row.
 */
package com.huawei.huaweiconnect.jdc.business.message.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.ui.ChatMsgActivity;

import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.net2.OkHttpManager;
import app.common.DateUtil;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgPresenter {
	public Context context;
	public ContactMember me;
	public ContactMember other;
	public LogUtils logUtils = LogUtils.getIns(ChatMsgPresenter.class);
	
	public ChatMsgPresenter(Context context){
		this.context = context;
	}
	
	public void setMe(ContactMember me) {
		this.me = me;
	}
	
	public void setOther(ContactMember other) {
		this.other = other;
	}

	private void handleSucess(JSONObject json, ChatMessageEntity msg){
		// These defaults survive a parse failure. If "data" is missing, all three stay 0 or "" and
		// the event is still posted; if only pmid is missing, plid is already set and pmid stays
		// 0.
		int plid = 0;	
		int pmid = 0;
		String createTime = "";
		try{
			JSONObject data = json.getJSONObject("data");
			plid = data.getInt("plid");
			pmid = data.getInt("pmid");
			if(data.has("createTime")){
				createTime = data.getString("createTime");
			}else{
				createTime = DateUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss");
			}
		}catch(JSONException e){
			logUtils.e("protected void sendPrivateChatMessage: JSONException ");
		}
		msg.setPlid(plid);
		msg.setPmid(pmid);
		LogUtils.getIns(ChatMsgPresenter.class).i("ChatMsgListActivity  信息发送成功-plid="+plid+
				"@pmid:"+pmid+"-createTime="+createTime);
		// Marks the message "1" and stores the server time, or the fallback time, before it is
		// broadcast.
		msg.setFlags("1");
		msg.setCreateTime(createTime);
		

		EventMessage<ChatMessageEntity> event = new EventMessage<ChatMessageEntity>();
		event.setCode(26);
		event.setData(msg);
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 封装 PersonalMessageEntity
	 * @param msg
	 * @return
	 */
	public PersonalMessageEntity makePersonalData(PersonalMessageEntity pm, ChatMessageEntity msg){
		// A new summary gets flags "1". An existing one keeps its flags but is always reset to
		// isDel "0".
		if(pm == null){
			pm = new PersonalMessageEntity();
			pm.setFlags("1");
		}
		
		pm.setIsDel("0");
		pm.setPlid(msg.getPlid());
		pm.setCreateTime(StringUtils.isNoBlank(msg.getCreateTime()) ? msg.getCreateTime() : DateUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
		// Receiver fields come from other, and the sender id and avatar come from me, so both
		// setters must have run first. A null party, or a uid that is null or not an integer,
		// throws here.
		pm.setReceiver(other.getUserName());
		pm.setReceiverNickname(other.getNickname());
		pm.setReceiverId(Integer.parseInt(other.getUid()));
		pm.setReceiverImageUrl(other.getUserImageUrl());
		// Sender name and nickname come from the message's creator fields, not from me.
		pm.setSender(msg.getCreator());
		pm.setSenderNickname(msg.getCreatorNickname());
		pm.setSenderId(Integer.parseInt(me.getUid()));
		pm.setSenderImageUrl(me.getUserImageUrl());
		pm.setLastMessageContent(msg.getMessage());
		return pm;
	}
	
	/**
	 * 发送私信
	 * @param receiver 接收人ID
	 * @param msg 消息对象
	 */
	public void sendPrivateChatMessage(final int receiver,final ChatMessageEntity msg) {
			// Only the receiver id and the text are sent. plid, pmid and createTime arrive in the
			// response and are applied in handleSucess.
			Map<String, Object> params = new HashMap<>();
			params.put("receiver", receiver);
			params.put("content", msg.getMessage());
	
			OkHttpManager.getInstance().post("URL_RESTFUL_USER_MESSAGE", null, params, false, new OkHttpResponseCallback(new ResultCallback() {
				@Override public void onLoading() {}
	
				@Override public void onSuccess(JSONObject out) {
					handleSucess(out,msg);
				}
	
				@Override public void onFailure(int code, String errMsg) {
					ErrorCode.toastMsg(context, code);
					// The unsent text is put back through restoreMessage only when the presenter
					// was built with a ChatMsgActivity as its context.
					if ( context instanceof ChatMsgActivity){
						((ChatMsgActivity)context).restoreMessage(msg.getMessage());
					}
				}
			}),ChatMsgPresenter.class.getName());
	}
	
	/**
	 * 先同步服务器数据
	 * @param messageStartTime
	 * @param methodStartTime
	 */
	public void syncNewMsg(final int plid, String messageStartTime, String methodStartTime){
		Map<String, Object> params = new HashMap<>();
		// Asks for messages of conversation plid between messageStartTime and methodStartTime,
		// first page only: start 0, size 10.
		params.put("plid", plid);
		params.put("startTime", messageStartTime);
		params.put("endTime", methodStartTime);
		params.put("start",  0);
		params.put("size",  10);
		// One event object is created per call and shared by every callback path, and each path
		// posts it with its status set.
		final BindAccountEvent event = new BindAccountEvent<>();
		event.setCode(25);
		
		OkHttpManager.getInstance().get("URL_RESTFUL_USER_MESSAGE",  null, params, false, new OkHttpResponseCallback(new ResultCallback() {
			@Override public void onLoading() {}
			@Override public void onSuccess(JSONObject out) {
				try {
					Gson parse = new Gson();
					// The "data" string is parsed by Gson into a list. A missing "data" key raises
					// JSONException, which posts status false with no list set.
					List<ChatMessageEntity> messages = parse.fromJson(out.getString("data"),
							new TypeToken<List<ChatMessageEntity>>(){}.getType());
					event.setDatas(messages);
					event.setStatus(true);
					EventBus.getDefault().post(event);
				} catch (JSONException e) {
					logUtils.e(e.getMessage());
					event.setStatus(false);
					EventBus.getDefault().post(event);
				}
			}
			@Override public void onFailure(int code, String msg) {
				// Any failure, with or without a message, posts status false.
				if(StringUtils.isBlank(msg)){
					event.setStatus(false);
					EventBus.getDefault().post(event);
					return ;
				}
				event.setStatus(false);
				EventBus.getDefault().post(event);
			}
		}),ChatMsgPresenter.class.getName());
	}
}
