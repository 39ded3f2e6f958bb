/*
 * Shared constants for the forum WebView screens: local page addresses, preference file and key
 * names, JSON field names, intent keys, size limits, and integer codes for handlers, activity
 * requests and results. The page addresses are built by appending a page file name to URL_ROOT, so
 * URL_BBS_CH is the asset root followed by "bbs.html". Integer codes are only distinct within
 * their own group: FAIL and REQUESTACTIVITY_BBSPostActivity are both 0, so code that handles both
 * kinds in one switch must tell them apart by context and not by value.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 常量类
 */
public class BBSConstants {

    /**
     * JS调用Native 图片地址
     */
    public final static String URL_ROOT = "file:///android_asset/bbs/";

    /**
     * WebView 加载内置论坛页面地址
     */
    public final static String URL_ROOT_CH = URL_ROOT + "index.html";

    /**
     * WebView 加载内置论坛页面地址
     */
    public final static String URL_BBS_CH = URL_ROOT + "bbs.html";

    /**
     * shared preferences 保存用户信息
     */
    public final static String USERINFO = "user_info";
    /**
     * 引入userId
     */
    public final static String USER_ID = "userid";

    /**
     * WebView 加载app上架页面地址
     */
    public final static String URL_NEWS_CH = URL_ROOT + "news.html";

    /**
     * WebView 加载产品页面地址
     */
    public final static String URL_GOODS_CH = URL_ROOT + "goods.html";

    /**
     * FROM_JAVA RequestCode
     */

    public final static int REQUESTCODE_FLAGS_LOGIN = 0x1111;

    /**
     * FROM_JAVA RequestCode
     */

    public final static int REQUESTCODE_FLAGS_REPLY = 0x0111;


    /**
     * COMPONENT_CHOOSE_IMG_RESULT
     */
    public final static String COMPONENT_CHOOSE_IMG_RESULT = "COMPONENT_CHOOSE_IMG_RESULT";

    /**
     * COMPONENT_CHOOSE_KEEP_HISTORY
     */
    public final static String COMPONENT_CHOOSE_KEEP_HISTORY = "COMPONENT_CHOOSE_KEEP_HISTORY";

    /**
     * COMPONENT_CHOOSE_KEEP_HISTORY_NUMBER
     */
    public final static String COMPONENT_CHOOSE_KEEP_HISTORY_NUMBER = "COMPONENT_CHOOSE_KEEP_HISTORY_NUMBER";

    /**
     * LOAD_FAIL
     */
    public final static int LOADING_FAIL = 0x66;

    /**
     * LOAD_SUC
     */
    public final static int LOADING_FINISH = 0x67;

    /**
     * LOADING
     */
    public final static int LOADING = 0x64;
    /**
     * LOADING_NEW_SUCCESS
     */
    public final static int LOADING_NEW_SUC = 0x3F3;

    /**
     * REQUESTACTIVITY_BBSPostActivity
     */
    public final static int REQUESTACTIVITY_BBSPostActivity = 0x00;
    /**
     * REQUESTACTIVITY_HomePageActivity
     */
    public final static int REQUESTACTIVITY_HomePageActivity = 0x11111;

    /**
     * 默认图
     */
    public final static int DEFAULT_IMG_ALL = R.drawable.ic_default_img;

    /**
     * 黑名单用户id
     */
    public final static int BLACK_USERID = 601;

    /**
     * Upper bound of 300 for the quoted part of a reply, kept beside the quote keys QUOTE_CONTENT
     * and QUOTE_REPLY_ID below.
     */
    public final static int REPLY_QUOTE_CONTENT_MAX_SIZE = 300;

    /**
     * SharedPreferences
     */
    public static final String SP_NAME_SETTING = "setting";

    /**
     * Fixed value "Others", with no prefix or separator added.
     */
    public final static String OTHERS = "Others";

    /**
     * 语言key
     */
    public static final String SP_KEY_LANGUAGE = "language";

    /**
     * 新名称key
     */
    public static final String SP_KEY_NEW_NAME = "newName";

    /**
     * 密码key
     */
    public static final String SP_KEY_NEW_PSD = "newAccountPsw";

    /**
     * 缺省值
     */
    public static final int GET_DATA_FOR_NULL = 0x78;

    /**
     * 服务器忙
     */
    public static final int SERVER_EXCEPTION = 0x79;

    /**
     * Json报错关键字 ErrorCode
     */
    public static final String KEY_ERRORCODE = "errorCode";
    /**
     * Json返回消息 msg
     */
    public static final String KEY_MSG = "msg";

    /**
     * Json返回通信状态 statuecode
     */
    public static final String KEY_STATUSCODE = "statueCode";

    /**
     * 验证码
     */
    public static final String KEY_VT = "vt";
    /**
     * 验证码
     */
    public static final String KEY_VT_VALUE = "supportMobile-E";

    /**
     * The only negative code in this class, so it cannot equal any of the zero or positive literal
     * codes declared here.
     */
    public final static int RCODE_NET_ERROR = -9;

    /**
     * 论坛主题内容的最大长度
     */
    public final static int GROUPSPACE_TOPIC_CONTENT_LENGHT = 3000;

    /**
     * 引入Item_type
     */
    public final static String ITEM_TYPE = "itemType";
    /**
     * 引入Item_type
     */
    public final static String ITEM_TYPE_TOPIC = "topic";
    /**
     * 引入Item_type
     */
    public final static String ITEM_TYPE_REPLY = "reply";
    /**
     * 引入Item_type
     */
    public final static String ITEM_TYPE_FAV = "fav";

    /**
     * Intent key for the id of the topic a reply targets; REPLY_REPLY_ID below carries the id of
     * the reply being answered.
     */
    public static final String REPLY_TOPIC_ID = "replyTopicId";

    /**
     * Intent key for the id of the reply being answered, used alongside REPLY_TOPIC_ID.
     */
    public static final String REPLY_REPLY_ID = "replyReplyId";

    /**
     * Intent key under which the topic itself is passed between screens.
     */
    public static final String INTENT_TOPIC_DATA = "topicData";

    /**
     * 被回复且需要显示的内容的id
     */
    public static final String QUOTE_REPLY_ID = "quoteReplyId";

    /**
     * 被回复且需要显示的内容
     */
    public static final String QUOTE_CONTENT = "quoteContent";

    /**
     * 被回复人
     */
    public static final String QUOTE_REPLY_USER = "quoteReplyUser";

    /**
     * 被回复时间
     */
    public static final String QUOTE_REPLY_TIME = "quoteReplyTime";

    /**
     * Message code for a finished image compression; its large hex value keeps it apart from the
     * small LOADING codes and from SUCCESS and FAIL.
     */
    public final static int COMPRESS_IMAGE_SUCCESSFUL = 0x777777;

    /**
     * ALERT_DIALOG
     */
    public static final int ALERT_DIALOG = 0x110110;

    /**
     * Handler,Request 失败的Code
     */
    public final static int FAIL = 0x00;

    /**
     * Handler,Request 成功的Code
     */
    public final static int SUCCESS = 0x04;

    /**
     * Broadcast action string for removing a favourite; senders and receivers must use this exact
     * string to match.
     */
    public final static String DELETE_FAV_RECEIVER = "com.huawei.hedex.mobile.enterprise.bbs.delete.fav";

    /**
     * Custom permission name in the "android.permission." form, kept next to the delete-favourite
     * broadcast action.
     */
    public final static String PERMISSION_DELETE_FAV = "android.permission.delete_fav";

    /**
     * Custom result code with the value 1000, which differs from Activity.RESULT_OK (-1), so a
     * result check must compare against this constant.
     */
    public final static int REPLY_RESULT_OK = 1000;


}
