/*
 * Maps a system-message notify type string to an Android string resource, then resolves that
 * resource to display text. One shared instance holds a fixed array of type and resource pairs.
 * getResIdByNotifyType scans that array, and both getContentByNotifyType overloads build on the
 * scan, turning an unknown type into an empty string. The table is filled at construction and
 * cannot be added to.
 */
package com.huawei.huaweiconnect.jdc.business.message.manager;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;

/**
 * 系统消息类型和含义对应表
 */
public class NotifyTypeResIdMap {
	
	/**
	 * Created when the class loads; its constructor fills the table below, so the table exists
	 * before getInstance can return it.
	 */
	private static NotifyTypeResIdMap instance = new NotifyTypeResIdMap();
	
	private NotifyTypeResIdMap() {
		
	}
	
	public static NotifyTypeResIdMap getInstance() {
		return instance;
	}
	
	/**
	 * 根据消息类型获取其对应的资源ID
	 * @param notifyType
	 * @return
	 */
	public int getResIdByNotifyType(String notifyType) {
		// -1 means no match. The scan is linear and the first match wins; a null notifyType never
		// matches, since entity.notifyType.equals(null) is false.
		int retResId = -1;
		for(NotifyTypeResIdMapEntity entity : notifyTypeResIdMap) {
			if(entity.notifyType.equals(notifyType)) {
				retResId = entity.resId;
				break;
			}
		}
		return retResId;
	}
	
	/**
	 * 根据消息类型获取其对应的含义
	 * @param systemMessageEntity 系统通知实体
	 * @param context
	 * @return
	 */
	public String getContentByNotifyType(SysMessageEntity systemMessageEntity, Context context) {
		// The entity must not be null; its notify type is passed through unchanged.
		return getContentByNotifyType(systemMessageEntity.getNotifyType(), context);
	}
	
	/**
	 * 根据消息类型获取其对应的含义
	 * @param notifyType
	 * @param context
	 * @return
	 */
	public String getContentByNotifyType(String notifyType, Context context) {
		String retstr = "";
		int resId = getResIdByNotifyType(notifyType);
		// Resource ids are positive, so the -1 from an unknown type falls through to the empty
		// string. Example: "at" resolves message_topic_at, while "friendrequest", which is not in
		// this table, gives "".
		if(resId > 0) {
			retstr = context.getResources().getString(resId);
		}
		return retstr;
	}
	
	
	/**
	 * No key appears twice, but some types share one resource: invite_group and
	 * invite_group_by_you share one, and so do post_moderate_DIG and post_moderate_EDI.
	 */
	private NotifyTypeResIdMapEntity[] notifyTypeResIdMap = {
  		new NotifyTypeResIdMapEntity("group_member_join", R.string.groupspace_new_member_system),
  		new NotifyTypeResIdMapEntity("col_check", R.string.collection_check),
  		new NotifyTypeResIdMapEntity("invite_group", R.string.message_system_invite_group),
  		new NotifyTypeResIdMapEntity("invite_group_by_you", R.string.message_system_invite_group),
  		new NotifyTypeResIdMapEntity("group_join", R.string.message_system_group_join),
  		new NotifyTypeResIdMapEntity("group_admin_invite", R.string.message_system_group_admin_invite),
  		new NotifyTypeResIdMapEntity("group_fri_invite_in", R.string.message_system_group_fri_invite),
  		new NotifyTypeResIdMapEntity("group_invite_check", R.string.message_system_group_invite_check),
  		new NotifyTypeResIdMapEntity("group_checking", R.string.message_system_group_invite_checking),
  		new NotifyTypeResIdMapEntity("group_check_failed", R.string.message_system_group_check_fail),
  		new NotifyTypeResIdMapEntity("newreport", R.string.message_system_report),
  		new NotifyTypeResIdMapEntity("share_group", R.string.message_system_share_group_join),
  		new NotifyTypeResIdMapEntity("recommend_register_award", R.string.message_system_recommend_register_award),
  		new NotifyTypeResIdMapEntity("reward_invite", R.string.message_system_reward_invite),
  		new NotifyTypeResIdMapEntity("add_good", R.string.message_topic_dig),
  		new NotifyTypeResIdMapEntity("favorite", R.string.message_topic_collect),
  		new NotifyTypeResIdMapEntity("post_quote", R.string.message_topic_reply_comment),
  		new NotifyTypeResIdMapEntity("post_post", R.string.message_topic_reply),
  		new NotifyTypeResIdMapEntity("sharenotice", R.string.message_topic_shared),
  		new NotifyTypeResIdMapEntity("at", R.string.message_topic_at),
  		new NotifyTypeResIdMapEntity("post_forward", R.string.message_topic_forward),
  		new NotifyTypeResIdMapEntity("pcomment", R.string.message_topic_comment),
  		new NotifyTypeResIdMapEntity("post_moderate_DIG", R.string.message_topic_digest), 
  		new NotifyTypeResIdMapEntity("post_moderate_UDG", R.string.message_topic_cancel_digest),
  		new NotifyTypeResIdMapEntity("post_moderate_EDI", R.string.message_topic_digest),
  		new NotifyTypeResIdMapEntity("post_moderate_TYP", R.string.message_topic_classify),
  	};
	
	
	/**
	 * Inner non-static pair of one notify type and one string resource id, whose fields are read
	 * directly by the outer class's scan.
	 */
	private class NotifyTypeResIdMapEntity {
		
		private String notifyType;
		
		int resId;

		private NotifyTypeResIdMapEntity(String notifyType, int resId) {
			this.notifyType = notifyType;
			this.resId = resId;
		}
		
	}
	

}
