/*
 * Singleton that keeps protocol info in preferences: a tids string with its outer characters
 * trimmed and a showProtocol flag. It also reads the current user's version details from
 * HomeNewsManager's shared map and requests home news with os set to android. Finally, it shows or
 * hides a message badge based on unread counts from the message stores. showMessageCount does
 * nothing until setMessageView has supplied a badge.
 */
package com.huawei.huaweiconnect.jdc.business.main.manager;

import android.content.Context;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import app.conversation.db.MessageDao;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.login.HomeNewsManager;
import app.net2.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * NoticeNewsHelper Note the status of the bell.
 */
@SuppressWarnings("deprecation") public class NoticeNewsHelper {

    public static final String MESSAGE_MODEL_ROUNDCLOUD = "rongcloud";
    public static final String MESSAGE_MODEL_CHAT = "chat";

    /**
     * Supplied by setMessageView; while it is null, showMessageCount does nothing.
     */
    protected BadgeView messageView;

    private GsPreferences preferences = null;

    private static NoticeNewsHelper instance = null;

    /**
     * getInstance builds the instance from the application context, so the preferences are not
     * tied to any one screen.
     */
    private NoticeNewsHelper(Context context) {
        preferences = new GsPreferences(context);
    }

    public static NoticeNewsHelper getInstance() {
        if (instance == null) {
            instance = new NoticeNewsHelper(GroupSpaceApplication.getCtx());
        }
        return instance;
    }

    public Map<String, Object> getNoticeNewsMap() {
        return HomeNewsManager.getInstance().getNoticeNewsMap();
    }

    public void saveProtocolInfo(String tids, int showProtocol) {
        // Drops the first and last character when the length is above 1, so "[1,2]" is stored as
        // "1,2" and "[]" as an empty string. A one-character value is stored as it is.
        if (tids.length() > 1) {
            tids = tids.substring(1, tids.length() - 1);
        }
        // Each value is committed separately, so the two writes are not a single atomic update.
        preferences.putString("tids", tids).commit();
        preferences.putInt("showProtocol", showProtocol).commit();
    }

    public boolean isShowProtocol() {
        int showProtocol = preferences.getInt("showProtocol", 0);
        // Only a positive stored value counts; the default 0 means false.
        return showProtocol > 0;
    }

    public boolean isHaveTids() {
        String tids = preferences.getString("tids", "");
        return StringUtils.isNoBlank(tids);
    }

    public Map<String, Object> getProtocolInfo() {
        Map<String, Object> protocolInfo = new HashMap<>();
        String tids = preferences.getString("tids", "");
        int showProtocol = preferences.getInt("showProtocol", 0);
        protocolInfo.put("tids", tids);
        protocolInfo.put("showProtocol", showProtocol);
        return protocolInfo;
    }

    public VersionDetail getAPKInfo() {
        VersionDetail apkInfo = null;
        Map<String, Object> noticeNewsMap = HomeNewsManager.getInstance().getNoticeNewsMap();
        // The key is per user ("apkInfo_data_" plus the current uid); the method returns null when
        // the key is missing or maps to null.
        if (noticeNewsMap.containsKey("apkInfo_data_" + GroupSpaceApplication.getCurrentUid()) && noticeNewsMap.get("apkInfo_data_" + GroupSpaceApplication.getCurrentUid()) != null) {
            apkInfo = (VersionDetail) noticeNewsMap.get("apkInfo_data_" + GroupSpaceApplication.getCurrentUid());
        }
        return apkInfo;
    }

    public void getHomeNews(OkHttpResponseCallback callBack, String className) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("os", "android");
        // The callback and className are passed unchanged to OkHttpManager, which handles the
        // response.
        OkHttpManager.getInstance().get("URL_HOME_NEWS", null, paramsMap, false, callBack, className);
    }

    public void setMessageView(BadgeView messageView) {
        this.messageView = messageView;
    }

    public void showMessageCount() {
        if (null != messageView) {
            MessageDB db = new MessageDB(GroupSpaceApplication.getCtx());
            int messageCount = 0;
            // Adds system and topic counts, then personal unread messages from just one source,
            // picked by whether MQTT mode is on.
            messageCount += db.getSystemMessageCount();
            messageCount += db.getTopicMessageCount();
            if (GroupSpaceApplication.getInstanse().isMqttModel()) {
                messageCount += MessageDao.getInstance().getUnreadMessageCount();
            } else {
                messageCount += db.getPersonalMessageCount();
            }

            // The badge is shown without a number, only as an on or off sign that unread items
            // exist.
            if (messageCount > 0) {
                messageView.show();
            } else {
                messageView.hide();
            }
        }
    }
}
