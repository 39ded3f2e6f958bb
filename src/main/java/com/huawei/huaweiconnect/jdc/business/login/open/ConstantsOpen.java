/*
 * Compile-time keys and settings for the WeChat, QQ, microblog and push logins, plus the key names
 * used to hand a message, title and thumbnail data to a message screen.
 */
package com.huawei.huaweiconnect.jdc.business.login.open;

public interface ConstantsOpen {
    // 微信
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    // 百度推送
    public static final String BAIDU_PUSH_APPKEY = "YOUR_BAIDU_PUSH_APPKEY";
    // qq
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    // weixin
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    // weibo
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * SCOPE is a single comma-separated string; every concatenated piece except the last ends with
     * a comma, so no empty permission entry is produced.
     */
    public static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write," 
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";
    
    class ShowMsgActivity {
        public static final String S_MESSAGE = "showmsg_message";
        public static final String S_TITLE = "showmsg_title";
        public static final String BA_THUMB_DATA = "showmsg_thumb_data";
    }
}
