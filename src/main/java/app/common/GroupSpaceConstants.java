/*
 * Shared values that the rest of the app reads by name: drawable ids for placeholders, the
 * database name and version, intent extra keys, broadcast actions, handler message codes,
 * text-length limits, preference and cache keys, message-type strings and status codes. Callers
 * read the public static fields directly, and there are no methods or instance state. Most fields
 * are String or int literals, which javac copies into each caller, so a changed value only takes
 * effect in code that is recompiled. Three storage paths differ: they are built in the static
 * initializer from the running application's package name, and the two nested enums are separate
 * classes.
 */
package app.common;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;

/**
 * Loading this class runs the static initializer, which calls
 * GroupSpaceApplication.getCtx().getPackageName() for BASE_SD_DIR, so reading BASE_SD_DIR,
 * SD_PIC_DIR or SD_DOWN_DIR needs the application context to exist already. If getCtx() returns
 * null at that moment, the initializer throws and every later access to the class fails with
 * NoClassDefFoundError. Reading only a literal constant does not trigger this, because its value
 * is already copied into the caller. For package name p, the paths are Download/p,
 * Download/p/picture and Download/p/download. They are relative, with no leading slash, so a
 * caller must resolve them against a root directory.
 */
public class GroupSpaceConstants {

    /**
     * DEFAULT_IMG_ALL and DEFAULT_IMG_GS_LOGO take the same drawable, so they show the same image
     * until one of them is given a different resource id here.
     */
    public static final int DEFAULT_IMG_ALL = R.drawable.ic_default_img;
    public static final int DEFAULT_IMG_GS_LOGO = R.drawable.ic_default_img; // groupspace的默认logo
    /**
     * User photos get their own placeholder, separate from the generic image above.
     */
    public static final int DEFAULT_IMG_USER_PHOTO = R.drawable.default_user_2;

    /**派券列表的默认logo*/
    public static final int TASKS_DEFAULT_LOGO = R.drawable.tasks_defaul;

    /**
     * 组空间数据库版本
     */
    public static final int DBVERSION = 47;
    /**
     * DBNAME is a bare name with no extension or directory. DBVERSION above is a literal, so a new
     * schema level only reaches code that is recompiled against it.
     */
    public static final String DBNAME = "groupspace";

    /**
     * 组空间登陆成功广播
     */
    public static final String ACTIVITY_GROUPSPACE_LOGIN_SUCCEED = "activity_groupspace_login_succeed";

    /**
     * 加载状态
     */
    public static final int LOADING = 100;
    /**
     * The loading codes are not contiguous: no constant here takes 101, and the three success
     * codes 1011 to 1013 sit far from 100 to 104. Handlers must therefore match each value exactly
     * rather than test a range.
     */
    public static final int LOADING_FAIL = 102;
    public static final int LOADING_FINISH = 103;
    public static final int LOADING_ADD_MEMBER = 104;
    public static final int LOADING_NEW_SUC = 1011;
    public static final int LOADING_LOCAL_SUC = 1012;
    public static final int LOADING_OLD_SUC = 1013;
    public static final String SUC = "success";

    /**
     * 详情页进入方式
     */
    public static final String ACTIVITY_GROUPSPACE_DETAIL_PUTEXTRA = "groupSpace";
    /**
     * Intent extra keys are case-sensitive. DETAIL uses "groupSpace", while DESCRIPTION and
     * TOPICLIST both use "groupspace". The first is a different key from the other two, and the
     * latter two are interchangeable for whoever reads the extra.
     */
    public static final String ACTIVITY_GROUPSPACE_DESCRIPTION_PUTEXTRA = "groupspace";
    public static final String ACTIVITY_GROUPSPACE_TOPICLIST_GROUPSPACE_PUTEXTRA = "groupspace";
    /**
     * ACTIVITY_GROUPSPACE_INVITE_PUTEXTRA below holds the same "groupSpaceId" key, so an intent
     * filled using either constant can be read with the other.
     */
    public static final String ACTIVITY_GROUPSPACE_GROUPSPACE_ID_PUTEXTRA = "groupSpaceId";
    public static final String ACTIVITY_COLLECTION_TOPICLIST_PUTEXTRA = "collectionId";

    public static final String ACTIVITY_GROUPSPACE_INVITE_PUTEXTRA = "groupSpaceId";
    public static final String ACTIVITY_GROUPSPACE_TOPIC_GROUPSPACE_PUTEXTRA = "groupSpaceTopic";

    public static final String ACTIVITY_GROUPSPACE_POST_GROUPSPACE_PUTEXTRA = "groupSpacePost";
    public static final String ACTIVITY_GROUPSPACE_CATEGORIES_PUTEXTRA = "categories";
    public static final String ACTIVITY_WECHAT_SHARE_PUTEXTRA = "shareEntity";

    /**
     * 话题详情进入方式
     */
    public static final String ACTIVITY_TOPTC_DETAIL_PUTEXTRA = "topicData";

    /**
     * 投票
     */
    public static final String ACTIVITY_TOPTC_POLL_OPTIONS_PUTEXTRA = "pollOptions";

    /**
     * These message codes are not listed in numeric order (112 comes before 110 and 111), and none
     * of 110 to 116 collides with the loading codes above.
     */
    public static final int CHNAGE_NICKNAME_SUCCEED = 112; //昵称修改成功 自定义的msg
    public static final int SUBMIT_SUCCEED = 110; //评论成功 自定义的msg
    public static final int SUBMIT_FAIL = 111; //评论失败 自定义的msg
    public static final int MEDAL_APPLAY_SUCCESS = 113; //勋章申请成功 自定义的msg
    public static final int MEDAL_APPLAY_FAIL = 114; //勋章申请失败 自定义的msg
    public static final int MEDAL_SHARE_SUCCESS = 115; //勋章分享成功
    public static final int MEDAL_SHARE_FAIL = 116; //勋章分享失败

    /**
     * 话题id
     */
    public static final String ACTIVITY_TOPTC_TOPICID = "topicId";

    /**
     * 话题评论内容id
     */
    public static final String ACTIVITY_TOPTC_POSTID = "postId";

    /**
     * 话题评论返回传递结果
     */
    public final static String ACTIVITY_TOPTC_REPLY_RETURN_EXTRA = "commitStatus";

    /**
     * 群空间邀请
     */
    public static final String ACTIVITY_GROUPSPACE_INVITE_MEMBER = "activity_groupspace_invite_member";

    /**
     * 常用联系人存储
     */
    public static final String PREFRENCE_KEY_FREQUENT_USED_CONTACT = "frequent_used_contact";
    /**
     * Share target types are the Strings "1" and "2", not ints, so comparisons must use String
     * equality.
     */
    public static final String MYSHARE_TYPE_USERS = "1";
    public static final String MYSHARE_TYPE_EMAIL = "2";
    /**
     * In ASCII and Unicode order "!" sorts before digits and letters. An entry whose sort index is
     * this string therefore comes first in an ascending sort of index strings, ahead of, for
     * example, "A" or "0".
     */
    public static final String FREQUENT_USED_CONTACT_SORT_INDEX = "!";

    /**
     * 结果码
     */
    public static final int RESULTCODE_DEL_POST = 1;

    /**
     * 回帖最大长度
     */
    public static final int GROUPSPACE_TOPIC_REPLY_CONTENT_LENGTH = 3000;
    /**
     * The topic body shares the 3000 limit with replies, while titles are held to 80.
     */
    public static final int GROUPSPACE_TOPIC_CONTENT_LENGHT = 3000;
    public static final int GROUPSPACE_TOPIC_TITLE_LENGTH = 80;
    public static final int GROUPSPACE_SUGGEST_LENGTH = 2000;
    public static final int GROUPSPACE_TOPIC_REPORT_LENGHT = 200;
    public static final int GROUPSPACE_TOPIC_COMMENT_LENGHT = 200;
    public static final int GROUPSPACE_TOPIC_SHARE_TITLE_LENGTH = 150;
    public static final int GROUPSPACE_TOPIC_SHARE_CONTENT_LENGTH = 200;
    public static final int GROUPSPACE_INVITE_TITLE_LENGTH = 150;
    public static final int GROUPSPACE_INVITE_CONTENT_LENGTH = 500;
    public static final int GROUPSPACE_USER_NICKNAME_LENGTH = 50;
    public static final int GROUPSPACE_USER_TAG = 200;
    public static final int GROUPSPACE_USER_SIGN_LENGTH = 1200;
    /**
     * The nickname-change range of 4 to 30 is tighter than GROUPSPACE_USER_NICKNAME_LENGTH of 50
     * above. A length of 40 is within the 50 limit but outside 4 to 30.
     */
    public static final int CHANGE_NICKNAME_LENGTH_MAX = 30;
    public static final int CHANGE_NICKNAME_LENGTH_MIN = 4;

    /**
     * 登录类型
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     * WECHAT_LOGIN_TYPE holds the same "wechat" string as LOGINTYPE_WECHAT near the end, but the
     * keys differ: LOGIN_TYPE is "login_type" and KEY_LOGINTYPE is "logintype".
     */
    public static final String QQ_LOGIN_TYPE = "qq";
    public static final String WEIBO_LOGIN_TYPE = "weibo";
    public static final String WECHAT_LOGIN_TYPE = "wechat";

    /**
     * personal:个人话题
     * system：后台话题
     */
    public static enum TopicScope {
        /**
         * The enum ordinals are TOPIC=0, SYSTEM=1 and PERSONAL=2, which do not match the int
         * constants TOPIC=1, SYSTEM=2 and PERSONAL=0 later in this class. Converting with
         * ordinal() turns PERSONAL into 2, which those ints read as SYSTEM, so map between the two
         * by name.
         */
        TOPIC,
        SYSTEM,
        PERSONAL;
    }

    public static final String TEST_IMAGE = "http://images.example/m/img/logo_w3.png";
    public static final String TEST_APK = "http://203.0.113.10:9080/groupspace/groupspace.apk";

    public static final String MYFORUM_TYPE = "myForumType";

    /**
     * 文件目录
     */
    public static final String BASE_SD_DIR = "Download/" + GroupSpaceApplication.getCtx().getPackageName();
    /**
     * 图片存放地址
     */
    public static final String SD_PIC_DIR = BASE_SD_DIR + "/picture";
    /**
     * 文件下载地址
     */
    public static final String SD_DOWN_DIR = BASE_SD_DIR + "/download";


    public static final String TYPE_COLUMN_MAIN = "column_main";
    public static final String TYPE_COLUMN_DETAIL = "column_detail";

    /**息边栏，会话item,group消息类型*/
    public static final String SEND_MESSAGE = "send_message";
    /**
     * JOIN_FAVOR's value "myfavor" does not follow its constant name, so search for the literal
     * when tracing where stored values come from.
     */
    public static final String JOIN_GROUP = "join_group";
    public static final String POST_TOPIC = "post_topic";
    public static final String ADD_FRIEND = "add_friend";
    public static final String SIGN_IN = "sign_in";
    public static final String JOIN_FAVOR = "myfavor";

    /** 竞拍在会话列表显示 */
    public static final String AUCTION_LOSE = "n_auction_lose";
    public static final String AUCTION_GET = "n_auction_get";

    /** 信件请求在会话列表显示 */
    public static final String FRIENDREQUEST = "friendrequest";
    public static final String INVITE_GROUP = "invite_group";
    public static final String AGREE_FRIEND = "agree_friend";

    /**
     * The _BY_YOU values extend AGREE_FRIEND and INVITE_GROUP: "agree_friend" is a prefix of
     * "agree_friend_by_you". A startsWith test would match both, so compare whole values.
     */
    public static final String AGREE_FRIEND_BY_YOU = "agree_friend_by_you";
    public static final String INVITE_GROUP_BY_YOU = "invite_group_by_you";

    /** 被邀请加入组提示 */
    public static final String GROUP_INVITE_CHECK = "group_invite_check";
    /** 申请加入组待审核提示 */
    public static final String GROUP_INVITE_CHECKING = "group_checking";
    /** 被拒绝加入组提示 */
    public static final String GROUP_INVITE_CHECKING_FAIL= "group_check_failed";

    /** 组主邀请消息 */
    public static final String GROUP_ADMIN_INVITE = "group_admin_invite";
    /** 成员邀请id消息 */
    public static final String GROUP_FRI_INVITE = "group_fri_invite_in";
    /** 成员加入消息 */
    public static final String GROUP_JOIN = "group_join";

    /** 消息在数据库表示*/
    public static final String MESSAGE_RECEIVED_MSG = "0";
    /**
     * Message direction is the String "0" for received and "1" for sent, not an int.
     */
    public static final String MESSAGE_MY_SEND_MSG = "1";

    /** 消息 是否删除 1 已删除 0 未删除 */
    public static final String MESSAGE_ISDEL = "1";
    /**
     * MESSAGE_ISDEL, MESSAGE_ISDELETE further down and MESSAGE_READ all hold "1". A stored "1"
     * means deleted or read only because of the column it sits in.
     */
    public static final String MESSAGE_UNDELETE = "0";

    //增加聊天消息删除广播
    public static final String DELELT_CHAT_MESSAGE = "broadcast.delete.chat.message";

    /** 消息 是否阅读 0 未读 1 已读 */
    public static final String MESSAGE_READ = "1";
    public static final String MESSAGE_UNREAD = "0";

    /**
     * Chat and notice states reuse the literals "0" and "1", the same as the read and delete
     * flags, so these constants only make sense next to the field they fill.
     */
    public static final String MESSAGE_TYPE_STATE_CHAT = "0";
    public static final String MESSAGE_TYPE_STATE_NOTICE = "1";

    /** 消息删除广播 */
    public static final String MESSAGE_DELETE_BROADCAST = "message_delete_broadcast";
    public static final String IMAGES = "images";

    public static final String CONTACT_MY_GS_UPDATE_SERVICE_TIME_KEY = "contact_my_gs_update_service_time";
    public static final String CONTACT_MY_GS_UPDATE_TIME_KEY = "contact_my_gs_update_time";
    public static final String VERSION_UPDATE_TIME = "version_update_time";

    public static final String T_GROUP_SPACE = "t_gs";
    public static final String T_GROUP_VEDIO = "t_gs_topic";

    /**消息在数据库标识是否已删除*/
    public static final String MESSAGE_ISDELETE = "1";


    /**最后更新时间的存储key*/
    public static final String JF_LAST_UPDATE_TIME_KEY = "mf_last_update_time";
    public static final String NOTIFY_LAST_UPDATE_TIME_KEY = "notify_last_update_time";
    public static final String SYSTEMNOTICE_LAST_UPDATE_TIME_KEY = "sysnotice_last_update_time";
    public static final String GROUPTITLE_LAST_UPDATE_TIME_KEY = "grp_title_last_update_time";
    public static final String HOTGROUP_LAST_UPDATE_TIME_KEY = "hotgrp_last_update_time";
    public static final String GROUPMEMBER_LAST_UPDATE_TIME_KEY = "grpmb_last_update_time";
    public static final String GROUPSPACE_TOPIC_LAST_UPDATE_TIME_KEY = "groupspace_topic_last_update_time";

    /**从服务器获取的数据缓存在本地的key前缀*/
    public static final String CACHE_KEY_PRE_HOT_TOPICS = "hot_topics";
    /**
     * These are key prefixes, and none of the five is a prefix of another. A key built from one
     * therefore cannot be mistaken for a key built from a different prefix by a startsWith check.
     */
    public static final String CACHE_KEY_PRE_FORUM_TOPICS = "forum_topics";
    public static final String CACHE_KEY_PRE_FORUM_COMMUNITIES = "forum_communities";
    public static final String CACHE_KEY_PRE_RECOMMEND_GROUPS = "recommend_groups";
    public static final String CACHE_KEY_PRE_MY_GROUPS = "my_groups";


    public static final String CURRENT_UID = "currentUid";
    public static final String SESSIONID = "SESSIONID";

    /**
     * 页面加载方式
     */
    public static enum LoadMode {
        /**
         * LOAD_MORE is declared first, so its ordinal is 0 and RELOAD's is 1. Storing or comparing
         * by name keeps working if the order changes.
         */
        LOAD_MORE,
        RELOAD
    }

    /**
     * Both protocol pages are read from the app's bundled assets through the Android asset URI
     * scheme. The EN and ZH variants differ only in file name.
     */
    public static final String GROUPSPACE_USER_PROTOCOL_EN = "file:///android_asset/userprotocol_en.html";
    public static final String GROUPSPACE_USER_PROTOCOL_ZH = "file:///android_asset/userprotocol_zh.html";
    /**隐私声明 开源声明 用户协议**/
    public static final String KEY_PRIVACY_POLICY_AGREE = "privacy_policy_agreee";
    /**
     * LAW_INFO_TYPE is the key, and the three LAW_INFO_TYPE_ values below are the page identifiers
     * placed under it.
     */
    public static final String LAW_INFO_TYPE = "law_info_type";
    public static final String LAW_INFO_TYPE_PRIVACY_POLICY = "privacypolicy";
    public static final String LAW_INFO_TYPE_SOFTWARE_LICENCE = "softwarenotice";
    public static final String LAW_INFO_TYPE_USER_AGREEMENT = "userlicense";

    public static final String MESSAGE_COUNT = "MESSAGE_COUNT";
    /**
     * Status codes "1" to "5" are Strings. Comparing them by order needs parsing first, although
     * with single digits a String comparison gives the same order.
     */
    public static final String STATUS_ACCEPT = "1";
    public static final String STATUS_GOTO = "2";
    public static final String STATUS_AWARD = "3";
    public static final String STATUS_DONE = "4";
    public static final String STATUS_UNABLE = "5";

    /** 邀请信息已经被接受或拒绝 */
    public static final int MSG_ON_SELECTED = 24;
    public static final int MSG_OFF_SELECTED = 32;
    /** 消息类型 */
    public static final String MESSAGE_SYSTEM_NOTIFICATION = "MESSAGE_SYSTEM_NOTIFICATION";
    public static final String MESSAGE_SIGN_NOTIFICATION = "MESSAGE_SIGN_NOTIFICATION";

    /**
     * These type strings are matched whole. "moderate_DEL" and "moderate_DLP" differ only in their
     * last two letters, and "moderate_WRN" below shares the "moderate_" prefix. A test on that
     * prefix alone cannot tell topic deletion, post deletion and a warning apart.
     */
    public static final String MESSAGE_SYSTEM_NOTIFY_FORWARD = "post_forward";//转发提醒
    public static final String MESSAGE_SYSTEM_NOTIFY_NEW_MEMBER_EXAMINE = "group_member_join";//新成员加入
    public static final String MESSAGE_SYSTEM_NOTIFY_DELETE_TOPIC = "moderate_DEL";//删除话题消息
    public static final String MESSAGE_SYSTEM_NOTIFY_DELETE_POST = "moderate_DLP";//删除帖子消息
    public static final String MESSAGE_SYSTEM_NOTIFY_DIG = "add_good";//点赞提醒
    public static final String MESSAGE_SYSTEM_NOTIFY_COMMENT = "pcomment";//评论提醒
    public static final String MESSAGE_SYSTEM_NOTIFY_REPLY_TOPIC = "post_post";//回复话题消息
    public static final String MESSAGE_SYSTEM_NOTIFY_REPLY_FLOOR = "post_quote";//回复楼层消息
    public static final String MESSAGE_SYSTEM_NOTIFY_REPORT = "newreport";//新增举报消息
    public static final String MESSAGE_SYSTEM_SHARE_GROUP = "share_group";
    public static final String MESSAGE_SYSTEM_NOTIFY_SHARED = "sharenotice";//分享提醒
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECT = "favorite";//收藏提醒
    public static final String MESSAGE_SYSTEM_NOTIFY_RECOMMEND_REGISTER_AWARD = "recommend_register_award";//推荐注册奖励
    public static final String MESSAGE_SYSTEM_NOTIFY_REWARD_INVITE = "reward_invite";//邀请注册奖励

    /**
     * Every collection notice starts with "col_". startsWith("col_") selects exactly these six
     * among the constants in this class, since "column_main" and "column_detail" have 'u' rather
     * than '_' after "col".
     */
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECTION_CHECK = "col_check";//合集确认通知
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECTION_INCLUDE = "col_include";//包含于合集消息
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECTION_ADOPT = "col_adopt";//合集采纳消息
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECTION_UPDATE = "col_update";//合集的更新通知
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECTION_MANAGE = "col_manage";//合集管理通知
    public static final String MESSAGE_SYSTEM_NOTIFY_COLLECTION_CREATE = "col_create";//新合集的生成通知

    public static final String MESSAGE_SYSTEM_NOTIFY_MODERATE_WRN = "moderate_WRN";//警告


    /**
     * Four of these start with "post_moderate_", while "post_post" and "post_quote" above also
     * start with "post_". Separating the two groups needs the full "post_moderate_" prefix.
     */
    public static final String MESSAGE_TOPIC_NOTIFY_EDI = "post_moderate_EDI";//编辑提醒
    public static final String MESSAGE_TOPIC_NOTIFY_DIG = "post_moderate_DIG";//点赞话题
    public static final String MESSAGE_TOPIC_NOTIFY_TYP = "post_moderate_TYP";//权限降低
    public static final String MESSAGE_TOPIC_NOTIFY_UDG = "post_moderate_UDG";//升级提醒
    public static final String MESSAGE_TOPIC_NOTIFY_AT = "at";//@提醒
    /**
     * "removerate" ends with "rate", so telling these two apart needs equality rather than
     * endsWith or contains.
     */
    public static final String MESSAGE_TOPIC_NOTIFY_RATE = "rate";//加分话题
    public static final String MESSAGE_TOPIC_NOTIFY_REMOVERATE = "removerate";//减分话题

    public static final int IDENTITY_VERIFY_REQUEST_CODE = 1002;

    /**
     * TOPIC here also equals TOP_TOPIC and JOIN_GROUP_STATUS_JOINED, all 1, so the number alone
     * does not say which meaning is intended.
     */
    public static final int TOPIC = 1;
    public static final int SYSTEM = 2;
    public static final int PERSONAL = 0;

    /** 话题置顶 / 取消置顶 */
    public static final int TOP_TOPIC = 1;
    public static final int TOP_TOPIC_CANCEL = 0;

    /** 帖子分页大小 */
    public static final int POST_PAGE_SIZE = 20;

    /**
     * JOIN_GROUP_STATUS_* and JOINED_TYPE_* below use the same 0/1/2 mapping, so a value from one
     * set compares equal to its counterpart in the other.
     */
    public static final int JOIN_GROUP_STATUS_NOT_JOINED = 0;
    public static final int JOIN_GROUP_STATUS_JOINED = 1;
    public static final int JOIN_GROUP_STATUS_CHECKING = 2;

    public static final int JOINED_TYPE_NOT = 0;
    public static final int JOINED_TYPE_JOINED = 1;
    public static final int JOINED_TYPE_CHECKING = 2;

    public static final String  COMPONENT_BUCKET_IMG_LIST = "COMPONENT_BUCKET_IMG_LIST";
    public static final String  COMPONENT_CHOOSE_IMG_RESULT = "COMPONENT_CHOOSE_IMG_RESULT";
    public static final String  COMPONENT_CHOOSE_KEEP_HISTORY = "COMPONENT_CHOOSE_KEEP_HISTORY";
    public static final String  COMPONENT_CHOOSE_MAX_PIC = "COMPONENT_CHOOSE_MAX_PIC";

    public static final String GS_MESSAGE_TABLE = "t_chat_msg";

    public static final String BROADCAST_DELETE_SUCCESS = "broadcast_del_topic_success";
    public static final String BROADCAST_SIGN_SUCCESS = "broadcast_sign_success";
    public static final String PH_TOKON = "phtoken";
    //会话类型
    public static final String CONVERSATION_TYPE_PRIVATE = "private";
    public static final String CONVERSATION_TYPE_DISCUSSION = "discussion";

    /** 讨论组操作类型 */
    public static final int DISCUSSION_TYPE_CREATE = 1;
    public static final int DISCUSSION_TYPE_ADD = 2;

    public static final String CURRENT_USERNAME = "currentUserName";
    public static final String CURRENT_USERID = "currentUserId";

    /**
     * The chat-info and contact-info extras both use the key "uid". An intent built with one
     * constant carries exactly the value read through the other.
     */
    public static final String ACTIVITY_GROUPSPACE_CHAT_INFO_PUTEXTRA = "uid";
    public static final String ACTIVITY_GROUPSPACE_CONTACT_INFO_PUTEXTRA = "uid";
    public static final String ACTIVITY_TOPIC_GRADE_SUCCESS = "gradeOperate";
    public static final String ACTIVITY_JOIN_OR_OUT_GROUPSPACE = "activity.join.or.out.groupspace";
    public static final String ACTIVITY_UPDATA_PHOTO_SUCCEED = "activity.updata.photo.succeed";
    public static final String ACTIVITY_ADD_FRIEND_SUCCEED = "activity.add.friend.succeed";
    public static final String ACTIVITY_DELETE_FRIEND_SUCCEED = "activity.delete.friend.succeed";
    public static final String ACTIVITY_FINISH_MEMBERLIST = "activity.finish.memberlist";
    public static final String ACTIVITY_FINISH_CONVERSATION = "activity.finish.conversation";
    public static final String ACTIVITY_SELECT_MEMBER_TYPE = "selectMemType";
    /**
     * SELECT_MEMBER_TYPE_DEFAULT (0) and SELECT_MEMBER_TYPE_AT (1) are ints, while their key
     * ACTIVITY_SELECT_MEMBER_TYPE is a String. MAX_SELECT_MEMBER is 50.
     */
    public static final int SELECT_MEMBER_TYPE_DEFAULT = 0;
    public static final int SELECT_MEMBER_TYPE_AT = 1;
    public static final int MAX_SELECT_MEMBER = 50;
    public static final String BUSINESS_OPERATE_BROADCAST = "business.operate.broadcast";
    /**
     * MEMBER_EXAMINE_RETURNBACK shares 100 with LOADING above, so the two cannot be handled in one
     * switch without colliding.
     */
    public static final int MEMBER_EXAMINE_RETURNBACK = 100;//审核成员
    public static final String IS_JUMP_SET_NICKNAME = "IS_JUMP_SET_NICKNAME";
    public static final String ACTIVITY_MYGROUPSPACE_FROM_DETAIL_PUTEXTRA = "isFromQuit";
    public static final String ACTIVITY_MYGROUPSPACE_FROM_DETAIL_ID_PUTEXTRA = "quitGroupSpaceId";
    public static final String ACTIVITY_MYGROUPSPACE_FROM_DETAIL_NAME_PUTEXTRA = "quitGroupSpaceName";
    /**
     * LOAD_IMG_SUCC_TAG is the only negative literal in this class, which keeps it apart from
     * every other int code here.
     */
    public static final int LOAD_IMG_SUCC_TAG = -1;
    public static final String ACTIVITY_GROUPSPACE_DETAIL_IS_DESCRIPTION_PUTEXTRA = "isDescription";
    // START:消息跳通信录组信息推送
    public static final String ACTION_SERVICE_MSG ="ACTION_SERVICE_MSG";
    public static final String ACTION_RONGCLOUD_READY ="ACTION_RONGCLOUD_READY";
    public static final String ACTION_PUSH="com.huawei.huaweiconnect.jdc.push";
    public static final String ACTIVITY_RONGCLOUD_READY_PUTEXTRA = "isRongCloudReady";
    public static final String MESSAGE_HAS_LOAD_HISTORY = "msgHasLoadHistory";
    // END:消息跳通信录组信息推送

    public static final int FRIEND_REQUEST_TYPE_ADD = 1;//添加好友(包括交换通讯录)
    /**
     * Friend request types 1 and 2 are the same numbers as DISCUSSION_TYPE_CREATE and
     * DISCUSSION_TYPE_ADD above, so only the field they belong to tells them apart.
     */
    public static final int FRIEND_REQUEST_TYPE_CANCEL = 2;//取消请求
    public static final int FRIEND_REQUEST_TYPE_ACCEPT = 3;// 接受请求;

    /**
     * KEY_LOGINTYPE ("logintype") is a different preference key from LOGIN_TYPE ("login_type")
     * above, even though LOGINTYPE_WECHAT and WECHAT_LOGIN_TYPE hold the same "wechat" value.
     */
    public static final String KEY_LOGINTYPE = "logintype";
    public static final String LOGINTYPE_UNIPORTAL = "uniportal";
    public static final String LOGINTYPE_WECHAT = "wechat";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_UNIONID = "unionid";
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String LAST_LOGIN_SUC_TIME = "lastLoginSucTime";

}
