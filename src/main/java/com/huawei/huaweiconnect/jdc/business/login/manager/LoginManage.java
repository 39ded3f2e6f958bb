/*
 * Parses the home-news JSON into a static map that other code reads through getNoticeNewsMap.
 * saveHomeNewsData runs four parsers in a fixed order: app version, tasks, notices, then the
 * protocol prompt. The first three write keys suffixed with the current user id; the protocol
 * parser writes fixed keys and also saves its values through NoticeNewsHelper. Each parser catches
 * its own JSONException, so a malformed section keeps that section's earlier values and the
 * remaining parsers still run.
 */
package com.huawei.huaweiconnect.jdc.business.login.manager;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.home.entity.NoticeInfoEntity;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import com.huawei.huaweiconnect.jdc.business.task.entity.TipEntity;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManage {
    private static LoginManage instance = null;

    /**
     * Static, so its entries outlive clear() and any new instance; keys look like taskInfo_list_u1
     * for updateKey taskInfo and user id u1.
     */
    private static final Map<String, Object> NOTICE_NEWS_MAP = new HashMap();
    private Context context = null;
    public ContactMember contactMember = null;
    private LogUtils logUtils = LogUtils.getIns(getClass());

    private LoginManage() {
        context = GroupSpaceApplication.getCtx();
    }

    public static LoginManage getInstance() {
        if (instance == null) {
            instance = new LoginManage();
        }
        return instance;
    }

    /**
     * Hands out the live map itself, so callers see, and can change, the shared entries.
     */
    public Map<String, Object> getNoticeNewsMap() {
        return NOTICE_NEWS_MAP;
    }

    public void getHomeNews(CustomCallback customCallback, String userName) {
        NoticeNewsHelper.getInstance().getHomeNews(customCallback, userName);
    }

    /**
     * 获取当前是否弹窗信息
     *
     * @param retJson
     */
    private void getProtocol(JSONObject retJson) {
        // These defaults are stored when the section is absent or incomplete: empty tids and
        // showProtocol 0.
        String tids = "";
        int showProtocol = 0;
        try {
            // A JSON null reads back through getString as the text null, so that case counts as
            // absent; both tids and showProtocol must exist for either one to be taken.
            if (retJson.has("protocolInfo") && !retJson.getString("protocolInfo").equalsIgnoreCase("null")) {
                JSONObject object_protocolInfo = retJson.getJSONObject("protocolInfo");
                if (object_protocolInfo != null && object_protocolInfo.has("tids")) {
                    if (object_protocolInfo.has("showProtocol")) {
                        JSONArray jsonArray = object_protocolInfo.getJSONArray("tids");
                        // The tids array is kept as its JSON text; for example, the array [3,7]
                        // becomes the string [3,7].
                        tids = jsonArray.toString();
                        showProtocol = object_protocolInfo.getInt("showProtocol");
                    }
                }
            }
            NOTICE_NEWS_MAP.put("tids", tids);
            NOTICE_NEWS_MAP.put("showProtocol", showProtocol);
            // An exception earlier in the block skips these writes, leaving both the map and the
            // saved protocol info unchanged.
            NoticeNewsHelper.getInstance().saveProtocolInfo(tids, showProtocol);
        } catch (JSONException e) {
            logUtils.e("--getProtocol:" + e.getMessage());
        }
    }

    /**
     * 获取apk更新的相关信息
     *
     * @param retJson
     */
    private void getAppInfo(JSONObject retJson) {
        try {
            // An absent or null versionInfo clears both version keys for the current user.
            if (retJson.has("versionInfo") && !retJson.getString("versionInfo").equalsIgnoreCase("null")) {
                JSONObject object_appinfo = retJson.getJSONObject("versionInfo");
                if (object_appinfo != null) {
                    String update_time = "";
                    if (object_appinfo.has("updateTime")) {
                        update_time = object_appinfo.getString("updateTime");
                    }
                    VersionDetail apkInfo = null;
                    if (object_appinfo.has("data") && !object_appinfo.getString("data").equalsIgnoreCase("null")) {
                        apkInfo = JsonUtils.ObjectParser(object_appinfo.getJSONObject("data"), VersionDetail.class);
                    }
                    // Version data without a non-blank version counts as no update: the keys are
                    // cleared rather than holding a partial record.
                    if(apkInfo == null || StringUtils.isBlank(apkInfo.getVersion())){
                        NOTICE_NEWS_MAP.put("apkInfo_updateTime_" + GroupSpaceApplication.getCurrentUid(), "");
                        NOTICE_NEWS_MAP.put("apkInfo_data_" + GroupSpaceApplication.getCurrentUid(), null);
                    }else{
                        NOTICE_NEWS_MAP.put("apkInfo_updateTime_" + GroupSpaceApplication.getCurrentUid(), update_time);
                        NOTICE_NEWS_MAP.put("apkInfo_data_" + GroupSpaceApplication.getCurrentUid(), apkInfo);
                    }

                }
            }else{
                NOTICE_NEWS_MAP.put("apkInfo_updateTime_" + GroupSpaceApplication.getCurrentUid(), "");
                NOTICE_NEWS_MAP.put("apkInfo_data_" + GroupSpaceApplication.getCurrentUid(), null);
            }
        } catch (JSONException e) {
            logUtils.e("--getHomeNews:" + e.getMessage());
        }
    }

    /**
     * 获取列表相关信息
     *
     * @param retJson
     * @param updateKey
     * @param clazz
     * @param <T>
     */
    private <T> void getListData(JSONObject retJson, String updateKey, Class<T> clazz) {
        try {
            if (retJson.has(updateKey) && !retJson.getString(updateKey).equalsIgnoreCase("null")) {
                JSONObject object = retJson.getJSONObject(updateKey);
                if (object != null) {
                    String update_time = "";
                    if (object.has("updateTime")) {
                        update_time = object.getString("updateTime");
                    }
                    List<T> list = null;
                    // Unlike the version section, a missing or null data field still stores the
                    // update time, paired with a null list.
                    if (object.has("data") && !object.getString("data").equalsIgnoreCase("null")) {
                        list = JsonUtils.listParser(object.getJSONArray("data"), clazz);
                    }
                    NOTICE_NEWS_MAP.put(updateKey + "_updateTime_" + GroupSpaceApplication.getCurrentUid(), update_time);
                    NOTICE_NEWS_MAP.put(updateKey + "_list_" + GroupSpaceApplication.getCurrentUid(), list);
                }
            } else {
                NOTICE_NEWS_MAP.put(updateKey + "_updateTime_" + GroupSpaceApplication.getCurrentUid(), "");
                NOTICE_NEWS_MAP.put(updateKey + "_list_" + GroupSpaceApplication.getCurrentUid(), null);
            }
        } catch (JSONException e) {
            logUtils.e("--getListData:" + e.getMessage());
        }
    }

    /**
     * 缓存到本地
     *
     * @param retData
     */
    public void saveHomeNewsData(JSONObject retData) {
        // Each call handles one section of the same response object, and none reads what another
        // wrote.
        getAppInfo(retData);
        getListData(retData, "taskInfo", TipEntity.class);
        getListData(retData, "noticeInfo", NoticeInfoEntity.class);
        getProtocol(retData);
    }

    public void clear() {
        // Drops only the singleton: the next getInstance builds a new one, while the static map
        // keeps its entries.
        instance = null;
    }
}
