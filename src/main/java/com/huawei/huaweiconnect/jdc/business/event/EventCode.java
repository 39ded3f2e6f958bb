/*
 * Holds only int constants used as event identifiers. The class has no methods or state, so each
 * value means only what the code that sends and matches it decides. Every constant has a distinct
 * value from 1 to 52, so no two events can be confused by number.
 */
package com.huawei.huaweiconnect.jdc.business.event;

/**
 * Each event is identified only by its int value, and receivers compare these numbers directly. A
 * new code should take the next number after the highest one here, which is 52.
 */
public class EventCode {

  /**
   * Codes 1 to 9 are written in hex, but 0x1 to 0x9 equal decimal 1 to 9, so the run continues at
   * decimal 10 with no gap.
   */
  public static final int CONVERSATION_ACTIVITY_GET_CONVERSATION_LIST = 0x1;
  public static final int MQTT_RECEIVE_MESSAGE = 0x2;
  public static final int CHAT_ACTIVITY_GET_MESSAGE_LIST = 0x3;
  public static final int GET_CLIENTID_SUCCESS = 0x4;
  public static final int PUBLISH_MESSAGE_CALLBACK = 0x5;
  public static final int GET_NEW_UNREAD_MESSAGE = 0x6;
  public static final int CONVERSATION_PUBLISH_MESSAGE_CALLBACK = 0x7;
  public static final int CONVERSATION_PUBLISH_MESSAGE_CALLBACK_FROM_DB = 0x8;
  public static final int CHAT_ACTIVITY_GET_MESSAGE_FROM_DB = 0x9;
  public static final int CONVERSATION_MQTT_RECEIVE_MESSAGE = 10;
  public static final int SUBCRIBE_SUCCESS = 11;
  public static final int UNSUBCRIBE_SUCCESS = 12;
  public static final int UNSUBCRIBE_FAIL = 13;
  /**
   * SUBCRIBE_FAIL is grouped with the subscription codes but holds 52, while the next line
   * continues the main run at 14; any check over a numeric range of codes has to account for this
   * one.
   */
  public static final int SUBCRIBE_FAIL = 52;
  public static final int UPDATE_CONVERSATION_UNREAD_STATUS_BY_CONVERSATIONID = 14;
  public static final int DELETE_MESSAGE_AND_REFRESH_ACTIVITY = 15;
  public static final int MAIN_ACTHVITY_RECEIVE_MESSAGE = 16;
  public static final int DELETE_MESSAGE_AND_REFRESH_CONVERSATION_ACTIVITY = 17;
  public static final int MQTT_SERVER_LOST_CONNECT = 18;
  public static final int PHOTO_OPERATION_EXAMINE = 19;
  public static final int PHOTO_OPERATION_EXAMINE_SUCCESS = 20;
  public static final int PHOTO_OPERATION_SAVE = 21;
  public static final int PHOTO_OPERATION_EXAMINE_SUCCESS_CLOSE = 22;
  public static final int GET_CLIENTID_FAIL = 23;
  public static final int MQTT_LAND_SUCCESS = 24;
  // 获取新消息
  public static final int CHAT_GET_NEW_MESSAGE_FROM_SERVER = 25;
  public static final int SEND_CHAT_MESSAGE = 26;

  /** 点赞发帖号回复成功 */
  public static final int THREAD_ADOPT_SUCCESS = 27;
  // 跳楼公共事件
  public static final int THREAD_JUMP_FLOOR = 28;

  /* ############################ 微信海报分享模块事件START ############################ */
  /** 通知微信分享模块开始生成海报 */
  public static final int SHARE_WECHAT_POSTER = 29;
  /**
   * 29 to 32 form one contiguous block for the poster sharing steps, from the request to generate
   * a poster through the share result or cancel.
   */
  public static final int SHARE_WECHAT_POSTER_SUCCESS = 30;
  public static final int SHARE_WECHAT_SHARE_SUCCESS = 31;
  public static final int SHARE_WECHAT_SHARE_CANCEL = 32;
  /* ############################ 微信海报分享模块事件END ############################ */

  /** 业务操作之后的广播，例如转发，点赞，角色变更 */
  public static final int BUSINESS_OPERATE_BROADCAST = 33;

  /** 上传图片的回调 */
  public static final int ACTIVITY_UPDATA_PHOTO_SUCCEED = 34;

  /** 版块更新成功 */
  public static final int CLASSIFY_OPERATE_SUCCESS = 35;

  /** 帐号绑定时，华为个人空间切换到极入行帐号 */
  public static final int GET_BIND_ACCOUNT = 36;

  /* 跳转绑定帐号界面 */
  public static final int BIND_ACCOUNT = 37;

  /** 跳过可以帐号界面 */
  public static final int BIND_ACCOUNT_SKIP = 38;

  /**
   * Success and failure codes sit in adjacent pairs (39/40, 41/42, 49/50), and 43 to 45 cover the
   * three loading states; nothing links the members of a pair, so a receiver has to match each
   * value on its own.
   */
  public static final int LOGIN_SUCCESS = 39;
  public static final int LOGIN_FAIL = 40;

  public static final int AUTO_LOGIN_SUCCESS = 41;
  public static final int AUTO_LOGIN_FAIL = 42;

  public static final int LOADING = 43;
  public static final int LOAD_SUCCESS = 44;
  public static final int LOAD_FAIL = 45;

  /* 隐私设置 */
  public static final int PRIVACY_SETTING_BASEINFO = 46;
  public static final int PRIVACY_SETTING_PERSONAL = 47;

  /**
   * 更新群列表
   */
  public static final int UPDATE_GROUPLIST_DATA = 48;

  public static final int RECOMMEND_GROUP_LIST = 49;
  public static final int RECOMMEND_GROUP_LIST_FAIL = 50;

  /**
   * 隐私协议提交
   */
  public static final int SUBMIT_PROTOCOL = 51;
}
