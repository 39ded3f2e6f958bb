/*
 * Parses the login-time home response into a process-wide map that holds version, task, notice and
 * protocol data. saveHomeNewsData runs four parsers in a fixed order, and each parser catches its
 * own JSONException, so one malformed section leaves the others intact. Most keys end with the
 * current uid, so the same map can hold entries for several users. The protocol values are stored
 * under fixed keys and are also passed to NoticeNewsHelper. Fetching goes through NoticeNewsHelper
 * as well; this class only stores what it is given.
 */
package app.login;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.home.entity.NoticeInfoEntity;
import com.huawei.huaweiconnect.jdc.business.task.entity.TipEntity;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取并存储登陆拉取的系统信息数据
 */
public class HomeNewsManager {
    /**
     * Created lazily by getInstance with no locking; clear() only drops this reference.
     */
    public static HomeNewsManager instance = null;
    public Context context = null;
    public ContactMember contactMember = null;
    public static HomeNewsManager getInstance(){
        if (instance == null) {
            instance = new HomeNewsManager();
        }
        return instance;
    }

    public LogUtils logUtils = LogUtils.getIns(HomeNewsManager.class);
    public HomeNewsManager() {
        context = GroupSpaceApplication.getCtx();
    }

    /**
     * The next getInstance builds a fresh manager, but NOTICE_NEWS_MAP is static and keeps every
     * stored entry.
     */
    public void clear() {
        instance = null;
    }


    public void getHomeNews(OkHttpResponseCallback callback, String type) {
        NoticeNewsHelper.getInstance().getHomeNews(callback, type);
    }

    /**
     * Static, so its contents outlive clear(); getNoticeNewsMap returns this same mutable map, not
     * a copy.
     */
    public static final Map<String, Object> NOTICE_NEWS_MAP = new HashMap<String, Object>();

    public Map<String, Object> getNoticeNewsMap() {
        return NOTICE_NEWS_MAP;
    }


    /**
     * The caller passes the top-level object that holds the versionInfo, taskInfo, noticeInfo and
     * protocolInfo sections; a missing section stores empty defaults rather than leaving old
     * values.
     */
    public void saveHomeNewsData(JSONObject responseData) {
        getAppInfo(responseData);
        getListData(responseData, "taskInfo", TipEntity.class);
        getListData(responseData, "noticeInfo", NoticeInfoEntity.class);
        getProtocol(responseData);
    }



    /**
     * Writes apkInfo_updateTime_<uid> and apkInfo_data_<uid>; the "null" check catches a JSON
     * null, because org.json getString turns it into the text "null".
     */
    private void getAppInfo(JSONObject jsonObject) {

        // APK更新
        try {
            if (jsonObject.has("versionInfo")  &&  !jsonObject.getString("versionInfo").equalsIgnoreCase("null")) {
                JSONObject itemObject = jsonObject.getJSONObject("versionInfo");
                String updateTime = "";
                if (itemObject.has("updateTime")) {
                    updateTime = itemObject.getString("updateTime");
                }
                VersionDetail info = null;
                if (itemObject.has("data")  &&  !itemObject.getString("data").equalsIgnoreCase("null")) {
                    JSONObject dataObject = itemObject.getJSONObject("data");
                    info = JsonUtils.ObjectParser(dataObject, VersionDetail.class);
                }

                // Only a parsed detail with a blank version clears both entries; if data is
                // absent, info stays null and the else branch still keeps updateTime, so
                // {updateTime:"t1"} stores "t1" with null data.
                if (info != null && StringUtils.isBlank(info.getVersion())) {
                    NOTICE_NEWS_MAP.put("apkInfo_updateTime_"+ GroupSpaceApplication.getCurrentUid(), "");
                    NOTICE_NEWS_MAP.put("apkInfo_data_"+ GroupSpaceApplication.getCurrentUid(), null);
                } else {
                    NOTICE_NEWS_MAP.put("apkInfo_updateTime_"+ GroupSpaceApplication.getCurrentUid(), updateTime);
                    NOTICE_NEWS_MAP.put("apkInfo_data_"+ GroupSpaceApplication.getCurrentUid(), info);
                }
            } else {
                NOTICE_NEWS_MAP.put("apkInfo_updateTime_"+ GroupSpaceApplication.getCurrentUid(), "");
                NOTICE_NEWS_MAP.put("apkInfo_data_"+ GroupSpaceApplication.getCurrentUid(), null);
            }
        } catch (JSONException e) {
            logUtils.e("--getHomeNews:"+e.getMessage());
        }
    }

    private void getProtocol(JSONObject jsonObject) {
        try {
            String tids = "";
            int showProtocol = 0;
            // Both tids and showProtocol must be present; with only one of them the defaults ""
            // and 0 are stored.
            if (jsonObject.has("protocolInfo")  &&  !jsonObject.getString("protocolInfo").equalsIgnoreCase("null")) {
                JSONObject itemObject = jsonObject.getJSONObject("protocolInfo");
                if (itemObject != null) {
                    if (itemObject.has("tids") && itemObject.has("showProtocol")) {
                        // Stores the array as its JSON text, so ids 1 and 2 become the string
                        // "[1,2]".
                        tids = itemObject.getJSONArray("tids").toString();
                        showProtocol = itemObject.getInt("showProtocol");
                    }

                }
            }
            NOTICE_NEWS_MAP.put("tids", tids);
            NOTICE_NEWS_MAP.put("showProtocol", showProtocol);
            // Saved through NoticeNewsHelper as well as in the map. After an exception, neither is
            // written.
            NoticeNewsHelper.getInstance().saveProtocolInfo(tids, showProtocol);
        } catch (JSONException e) {
            logUtils.e("--getProtocol:"+e.getMessage());
        }
    }

    /**
     * Generic list parser shared by the task and notice sections; the key doubles as the prefix of
     * the stored map keys.
     */
    private <T> void getListData(JSONObject jsonObject, String key, Class<T> classType) {
        try {
            List<T> list = null;
            String updateTime = "";
            if (jsonObject.has(key)  &&  !jsonObject.getString(key).equalsIgnoreCase("null")) {
                JSONObject itemObject = jsonObject.getJSONObject(key);
                if (itemObject != null) {
                    if (itemObject.has("updateTime")) {
                        updateTime = itemObject.getString("updateTime");
                    }
                    if (itemObject.has("data")  &&
                            !itemObject.getString("data").equalsIgnoreCase("null")) {
                        list = JsonUtils.listParser(itemObject.getJSONArray("data"), classType);
                    }
                }
            }
            // For key "taskInfo" this writes taskInfo_updateTime_<uid> and taskInfo_list_<uid>;
            // the list stays null when data is missing or JSON null, and a JSONException skips
            // both writes.
            NOTICE_NEWS_MAP.put(key + "_updateTime_" + GroupSpaceApplication.getCurrentUid(), updateTime);
            NOTICE_NEWS_MAP.put(key + "_list_" + GroupSpaceApplication.getCurrentUid(), list);
        } catch (JSONException e) {
            logUtils.e("--getListData:" + e.getMessage());
        }
    }


}
