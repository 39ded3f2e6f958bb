/*
 * Wraps the user-profile and daily sign-in REST calls behind Handler messages. Each request method
 * builds its parameters and hands an OkHttpResponseCallback to OkHttpManager. The callback turns
 * the JSON reply or error into a Message posted to the handler given at construction. Sign-in
 * query and submit both parse the same data fields into a Map carried as Message.obj. Profile
 * queries deliver a Bundle instead, and also refresh the process-wide current-user state and the
 * cached industry list that getCachedIndustryList reads back. The handler and context must be set
 * through the two-argument constructor before any method that sends a request runs.
 */
package app.mypage.request;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.RewardEntity;

import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.common.AppUtils;
import app.common.DateUtil;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.login.HomeNewsManager;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;

import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager
{
    /**
     * Message.what codes for the sign-in flows, codes 3 to 7. Query results use GET_SIGN_SUCCESS
     * or GET_SIGN_FAIL; submit results use the three SUMBIT_SIGN codes, with FAIL_NULL meaning no
     * usable reply body could be parsed.
     */
    public static final int GET_SIGN_SUCCESS = 3;

    public static final int GET_SIGN_FAIL = 4;

    public static final int SUMBIT_SIGN_SUCCESS = 5;

    public static final int SUMBIT_SIGN_FAIL = 6;

    public static final int SUMBIT_SIGN_FAIL_NULL = 7;

    public LogUtils logUtil = LogUtils.getIns(UserInfoManager.class);

    /**
     * Receives every result message; it is read inside network callbacks, so it must stay non-null
     * for as long as requests are in flight.
     */
    public Handler handler;

    /**
     * Used for the request tag, the screen size, the WebView user agent and the member controller,
     * so it must be set before those methods run.
     */
    public Context context;

    /**
     * Leaves handler and context null. Only checkRegular, the industry-list methods and the
     * methods that take their own Context work on an instance built this way.
     */
    public UserInfoManager()
    {
    }

    public UserInfoManager(Handler handler, Context context)
    {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Blank input is rejected outright. Otherwise the whole string must consist of 2 to 24
     * characters, each from the given ideograph range, ASCII letters, digits, underscore or dot.
     * For example "ab_1" passes, while "a" (too short) and "a b" (space) fail.
     */
    public boolean checkRegular(String aboutMeString)
    {
        if (!StringUtils.isBlank(aboutMeString))
        {
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5A-Za-z0-9_.]{2,24}");
            if (!pattern.matcher(aboutMeString).matches())
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the JSON array string that setUserInfo stores under "industryList", so this returns
     * null until a profile reply carrying that field has been cached.
     */
    public LinkedHashMap<String, String> getCachedIndustryList()
    {
        ACache cache = ACache.get(GroupSpaceApplication.getCtx());
        String industryListJson = cache.getAsString("industryList");
        return getIndustryList(industryListJson);
    }

    /**
     * Builds a name-to-id map in array order. Empty or null input gives null. If the JSON fails to
     * parse midway, the entries read so far are returned rather than null. A repeated industryName
     * keeps its first position but takes the later id.
     */
    public LinkedHashMap<String, String> getIndustryList(String industryListJson)
    {
        if (TextUtils.isEmpty(industryListJson))
        {
            return null;
        }
        LinkedHashMap<String, String> industryList =
                new LinkedHashMap<String, String>();
        JSONArray array;
        try
        {
            array = new JSONArray(industryListJson);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.getJSONObject(i);
                industryList.put(obj.getString("industryName"), obj.getString("industryId"));
            }
        } catch (JSONException e)
        {
            logUtil.d("JSONException");
        }
        return industryList;
    }

    /**
     * 获取或提交签到信息
     */
    public void getSignInfo(String info)
    {
        // Any value other than "get" triggers a submit, and a null info throws a
        // NullPointerException, so callers must pass a non-null string.
        if (info.equals("get"))
        {
            getSignInfo();
        } else
        {
            submitSign();
        }
    }

    /**
     * 查询用户信息
     *
     * @param userId 用户id，为 0 或当前用户id 时同时更新当前用户数据
     */
    public void getUserInfo(final String userId, boolean isloading)
    {
        // The user id becomes the single path id of the URL_RESTFUL_USER request.
        List<Object> urlIds = new ArrayList<Object>();
        urlIds.add(userId);
        OkHttpResponseCallback okHttpCallBack = new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                Bundle bundle = new Bundle();
                try
                {
                    // setUserInfo posts message 1011 itself on success. Any exception it throws,
                    // including a non-numeric userId or uid in Integer.parseInt, is turned into
                    // failure message 102 here.
                    setUserInfo(response, bundle, userId);
                } catch (Exception e)
                {
                    bundle.putBoolean("success", false);
                    AppUtils.sendMessage(handler, 102, bundle);
                    logUtil.d("public ContactMember getUserInfo: NumberFormatException");
                }
            }

            @Override
            public void onFailure(final int errorCode, String msg)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putInt("code", errorCode);
                // Network failures also use message 102, with "success" false plus the error code,
                // so the handler tells them apart from parse failures only by the presence of
                // "code".
                AppUtils.sendMessage(handler, 102, bundle);
            }

            @Override
            public void onLoading()
            {
            }

        });
        OkHttpManager.getInstance().get("URL_RESTFUL_USER", urlIds, null,
                isloading, okHttpCallBack, context.toString());
    }

    /**
     * 获取版本名称
     */
    public String getVersionName(Context context)
    {
        // Stays empty when the package lookup throws, so callers get "" rather than null on
        // failure.
        String version = "";
        try
        {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo;

            packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packInfo.versionName;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 保存用户信息
     *
     * @param key   字段名
     * @param value 字段值
     */
    public void saveUserInfo(final String key, String value)
    {
        // Only the single given field is posted, so each profile edit is a separate request
        // against the current user's resource.
        Map<String, Object> keyValue = new HashMap<String, Object>();
        keyValue.put(key, value);
        Bundle bundle = new Bundle();
        OkHttpResponseCallback okHttpCallBack = new OkHttpResponseCallback(new ResultCallback()
        {

            @Override
            public void onSuccess(JSONObject response)
            {
                // Echoing the field name as "type" lets the handler of message 112 know which
                // field was saved.
                bundle.putString("type", key);
                AppUtils.sendMessage(handler, 112, bundle);
            }

            @Override
            public void onFailure(final int errorCode, String msg)
            {
                // Failure sends message 111 with the error code and text packed by
                // ActivityBundleUtil.
                AppUtils.sendMessage(handler, 111, ActivityBundleUtil.putDataToBundle(errorCode, msg));
            }

            @Override
            public void onLoading()
            {
            }

        });
        List<Object> urlIds = new ArrayList<Object>();
        urlIds.add(GroupSpaceApplication.getCurrentUid());
        OkHttpManager.getInstance().post("URL_RESTFUL_USER",
                urlIds, keyValue, true, okHttpCallBack, context.getClass().getName());
    }

    /**
     * Builds the bury statistics parameters, encodes them and sends the request.
     */
    public void sendBuryRequest()
    {
        // A uid of 0 means no user is set, so no statistics request is sent.
        if(GroupSpaceApplication.getCurrentUid() == 0){
            LogUtils.getIns(UserInfoManager.class).e("sendBuryRequest uid = 0");
            return;
        }
        try
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ti", "ti44");
            params.put("vsid", "vsid44");
            params.put("sid", "sid44");
            params.put("s", "s44");
            params.put("app_version", getVersionName(context));
            params.put("app", "ExampleApp");
            params.put("l", "zh");
            params.put("vt", "pv");
            params.put("res", AppUtils.getWidthPixels(context) + "x" + AppUtils.getHeightPixels(context));
            // A throwaway WebView is created only to read the default user-agent string, and it is
            // destroyed right away.
            WebView wb = new WebView(context);
            String userAgent = wb.getSettings().getUserAgentString();
            wb.destroy();
            // The user agent, page URL and timestamp are URL-encoded as GBK; an encoding failure
            // is caught below and the request is then not sent.
            params.put("ua", URLEncoder.encode(userAgent, "GBK"));
            params.put("url", URLEncoder.encode("http://support.example/appconnect/jdc/com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity",
                    "GBK"));
            params.put("vtime", URLEncoder.encode(DateUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss:SSS"), "GBK"));
            params.put("user_id", GroupSpaceApplication.getUniportalId());
            // Results are only logged and no handler message is posted, so callers get no feedback
            // from this request.
            OkHttpManager.getInstance().get("bury_url", null, params, false,
                    new OkHttpResponseCallback(new ResultCallback()
                    {

                        @Override
                        public void onSuccess(JSONObject response)
                        {
                            LogUtils.getIns(getClass()).e("sendBuryRequest 统计在线时长成功");
                        }

                        @Override
                        public void onFailure(int errorCode, String msg)
                        {
                            LogUtils.getIns(getClass()).e("sendBuryRequest 统计在线时长失败");
                        }

                        @Override
                        public void onLoading()
                        {

                        }
                    }), getClass().getName());
        } catch (Exception e)
        {
            // Any exception while building the parameters, including WebView creation, is logged
            // and swallowed.
            LogUtils.getIns(UserInfoManager.class).e(e.getMessage());
        }
    }

    public void sendEmailVerify(final String email, final String type)
    {
        Map<String, Object> keyValue = new HashMap<String, Object>();
        keyValue.put("email", email);
        keyValue.put("type", type);
        Bundle bundle = new Bundle();
        OkHttpResponseCallback okHttpCallBack = new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                // Success sends message 110 with an empty bundle; failure shares code 111 with
                // saveUserInfo.
                AppUtils.sendMessage(handler, 110, bundle);
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                AppUtils.sendMessage(handler, 111, ActivityBundleUtil.putDataToBundle(errorCode, msg));
            }

            @Override
            public void onLoading()
            {
            }

        });
        OkHttpManager.getInstance().post("URL_SENDEMAIL", null, keyValue, true,
                okHttpCallBack, UserInfoManager.class.getName());
    }

    public void sendMessage(int what, Bundle bundle)
    {
        // The handler must be non-null. A null bundle sends the message without data rather than
        // failing.
        Message msg = handler.obtainMessage(what);
        if (bundle != null)
        {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }

    /**
     * 发送广播，通知头像更新成功
     */
    public void updataUserInfo(Context context)
    {
        // The broadcast is sent through LocalBroadcastManager, so only receivers registered with
        // it in this process see the photo-updated action.
        Intent intent = new Intent();
        intent.setAction("activity.updata.photo.succeed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获取签到信息
     */
    private void getSignInfo()
    {
        // The Message is obtained before the request and filled in by the callback. On a parse
        // failure it is left unsent and an empty GET_SIGN_FAIL is sent instead.
        final Message message = handler.obtainMessage();
        OkHttpResponseCallback okHttpCallBack = new OkHttpResponseCallback(new ResultCallback()
        {

            @Override
            public void onSuccess(JSONObject response)
            {
                JSONObject data;
                try
                {
                    Map<String, Object> map = new HashMap<String, Object>();
                    data = response.getJSONObject("data");
                    message.what = GET_SIGN_SUCCESS;
                    // isSignIn, totalDays, mdays and rewards are required; a missing key throws
                    // JSONException and ends in GET_SIGN_FAIL. absenceDays and fullTimeRewards are
                    // optional.
                    int isSignIn = data.getInt("isSignIn");
                    int totalDays = data.getInt("totalDays");
                    map.put("totalDays", totalDays);
                    map.put("mdays", data.getInt("mdays"));
                    List<RewardEntity> rewardEntity = JsonUtils.listParser(data.getJSONArray("rewards"),
                            RewardEntity.class);
                    map.put("rewards", rewardEntity);
                    if (data.has("absenceDays"))
                        map.put("absenceDays", data.getInt("absenceDays"));
                    if(data.has("fullTimeRewards")){
                        List<RewardEntity> fullTimeReward = JsonUtils.listParser(data.getJSONArray("fullTimeRewards"),
                                RewardEntity.class);
                        map.put("fullTimeRewards", fullTimeReward);
                    }
                    map.put("isSignIn", isSignIn);
                    message.obj = map;
                    handler.sendMessage(message);
                } catch (JSONException e)
                {
                    logUtil.e(e.getMessage());
                    handler.sendEmptyMessage(GET_SIGN_FAIL);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                handler.sendEmptyMessage(GET_SIGN_FAIL);
            }

            @Override
            public void onLoading()
            {
            }
        });
        // A plain GET with no ids or parameters reads the sign-in state; submitSign POSTs to the
        // same endpoint.
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_SIGN", null, null, false,
                okHttpCallBack, context.getClass().getName());
    }

    /**
     * 提交签到信息
     */
    private void submitSign()
    {
        final Message message = handler.obtainMessage();
        OkHttpResponseCallback okHttpCallBack = new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                try
                {
                    // handlerSuccess sends SUMBIT_SIGN_SUCCESS or SUMBIT_SIGN_FAIL itself; only a
                    // malformed reply reaches the catch below.
                    handlerSuccess(response, message);
                } catch (JSONException e)
                {
                    handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
                    logUtil.e(e.getMessage());
                }

            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                Map<String, Object> map = new HashMap<String, Object>();
                // A blank error body is reported as SUMBIT_SIGN_FAIL_NULL.
                if (StringUtils.isNoBlank(msg))
                {
                    // A non-blank error body is parsed by setMapData, which sends SUMBIT_SIGN_FAIL
                    // or, on bad JSON fields, SUMBIT_SIGN_FAIL_NULL.
                    setMapData(map, msg, message);
                } else
                {
                    handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
                }
            }

            @Override
            public void onLoading()
            {
            }

        });
        // The POST carries no body; the server identifies the user from the session.
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_SIGN", null, null, false,
                okHttpCallBack, context.getClass().getName());
    }

    /**
     * 处理提交签到信息数据回调
     *
     * @param response 返回数据，data 中含 isSignIn、totalDays、mdays、rewards 等
     * @param message  待发送的消息
     * @throws JSONException 数据解析失败
     */
    private void handlerSuccess(JSONObject response, Message message)
            throws JSONException
    {
        // optString yields "" when "message" is absent, whereas "resultmsg" and the data fields
        // use getters that throw when missing.
        String error_message = response.optString("message");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultmsg", response.getString("resultmsg"));
        JSONObject data = response.getJSONObject("data");
        int isSignIn = data.getInt("isSignIn");
        int totalDays = data.getInt("totalDays");
        map.put("isSignIn", isSignIn);
        map.put("totalDays", totalDays);
        map.put("mdays", data.getInt("mdays"));
        map.put("message", error_message);
        List<RewardEntity> rewardEntity = JsonUtils.listParser(data.getJSONArray("rewards"),
                RewardEntity.class);
        map.put("rewards", rewardEntity);
        if (data.has("absenceDays"))
            map.put("absenceDays", data.getInt("absenceDays"));
        if(data.has("fullTimeRewards")){
            List<RewardEntity> fullTimeReward = JsonUtils.listParser(data.getJSONArray("fullTimeRewards"),
                    RewardEntity.class);
            map.put("fullTimeRewards", fullTimeReward);
        }
        message.obj = map;
        // Only isSignIn equal to 1 counts as success. Any other value, for example 0, sends what 6
        // (SUMBIT_SIGN_FAIL) but still carries the full map.
        if (isSignIn == 1)
        {
            message.what = SUMBIT_SIGN_SUCCESS;
        } else
        {
            message.what = SUMBIT_SIGN_FAIL;
        }
        handler.sendMessage(message);

    }

    /**
     * 处理提交签到信息错误回调
     */
    private void setMapData(Map<String, Object> map, String msg, Message message)
    {
        // When msg is not parseable JSON, jsonObjectFormat returns null and the raw text is passed
        // on under "resultmsg".
        JSONObject jsonObject = JsonUtils.jsonObjectFormat(msg);
        if (jsonObject != null)
        {
            try
            {
                // resultmsg, message and the data key itself are required. If any is missing, or
                // data is not an object, the handler gets SUMBIT_SIGN_FAIL_NULL with no map.
                map.put("resultmsg", jsonObject.getString("resultmsg"));
                map.put("message", jsonObject.getString("message"));
                // data is only read when its text form passes isNoBlankAndNullStr; every field
                // inside it is then optional.
                if (StringUtils.isNoBlankAndNullStr(jsonObject.get("data").toString())){
                    JSONObject data = jsonObject.getJSONObject("data");
                    if(data.has("isSignIn"))
                        map.put("isSignIn", data.getInt("isSignIn"));
                    if(data.has("totalDays"))
                        map.put("totalDays", data.getInt("totalDays"));
                    if(data.has("mdays"))
                        map.put("mdays", data.getInt("mdays"));
                    // 缺勤天数
                    if(data.has("absenceDays"))
                        map.put("absenceDays", data.getInt("absenceDays"));
                    if(data.has("rewards")){
                        List<RewardEntity> rewardEntity = JsonUtils.listParser(data.getJSONArray("rewards"),
                                RewardEntity.class);
                        map.put("rewards", rewardEntity);
                    }
                    if(data.has("fullTimeRewards")){
                        List<RewardEntity> fullTimeReward = JsonUtils.listParser(data.getJSONArray("fullTimeRewards"),
                                RewardEntity.class);
                        map.put("fullTimeRewards", fullTimeReward);
                    }
                }
            } catch (JSONException e)
            {
                handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
                logUtil.e(e.getMessage());
                return;
            }
        } else
        {
            map.put("resultmsg", msg);
        }
        // Both the parsed-JSON and the raw-text cases end here with SUMBIT_SIGN_FAIL and the
        // collected map.
        message.obj = map;
        message.what = SUMBIT_SIGN_FAIL;
        handler.sendMessage(message);
    }

    /**
     * 设置用户数据
     *
     * @throws JSONException 数据解析失败
     */
    private void setUserInfo(JSONObject response, Bundle bundle, String userId) throws JSONException
    {
        JSONObject data = response.getJSONObject("data");
        String dataString = data.toString();
        Gson parser = new Gson();
        // Gson fills most fields; Title_name and the nested industry name are then set by hand
        // from the raw JSON.
        ContactMember member = parser.fromJson(dataString, ContactMember.class);
        if (data.has("Title_name"))
        {
            member.setTitle_name(data.getString("Title_name"));
        }
        if (data.has("industry"))
        {
            // A malformed industry entry is only logged, so the rest of the profile still loads.
            try
            {
                member.setIndustryName(data.getJSONObject("industry").optString("industryName"));
            } catch (JSONException e2)
            {
                logUtil.d("JSONException:industry");
            }
        }
        if (data.has("industryList"))
        {
            String industryList = data.getString("industryList");
            bundle.putString("industryList", industryList);
            ACache cache = ACache.get(GroupSpaceApplication.getCtx());
            // Caching the raw list string is what getCachedIndustryList later parses. It is
            // written before the current-user update, so it persists even if a later parse throws.
            cache.put("industryList", industryList);
        }
        bundle.putParcelable("data", member);
        bundle.putBoolean("success", true);
        if (data.has("isPrivacyStatementVerified"))
        {
            int privacyStatementStatus = data.getInt("isPrivacyStatementVerified");
            bundle.putInt("isPrivacyStatementVerified",
                    privacyStatementStatus);
        }
        if (data.has("privacyStatementLabel"))
        {
            int PrivacyStatementLabel = data.getInt("privacyStatementLabel");
            bundle.putInt("privacyStatementLabel", PrivacyStatementLabel);
        }
        // Id 0 and the current uid both mean the signed-in user. For example, calling with "0" at
        // start-up sets the current uid from the returned member's uid, which must be numeric.
        if (Integer.parseInt(userId) == 0
                || Integer.parseInt(userId) == GroupSpaceApplication.getCurrentUid())
        {
            HomeNewsManager.getInstance().contactMember = member;
            GroupSpaceApplication.setCurrentUid(Integer.parseInt(member.getUid()));
            GroupSpaceApplication.setCurrentUserName(member.getNickname());
            // User name and uniportal id fall back to "" when blank, so the stored globals are
            // never null.
            GroupSpaceApplication.setCurrentUserId(
                    (StringUtils.isNoBlank(member.getUserName()) ?
                            member.getUserName() : "").trim());
            GroupSpaceApplication.setUniportalId(
                    StringUtils.isNoBlank(member.getUniportal_id()) ? member.getUniportal_id() : "");
        }
        // Every fetched member is saved through the member controller, whether or not it is the
        // current user.
        GsMemberController memberController = new GsMemberController(context);
        memberController.updateMember(member);
        AppUtils.sendMessage(handler, 1011, bundle);
    }
}
