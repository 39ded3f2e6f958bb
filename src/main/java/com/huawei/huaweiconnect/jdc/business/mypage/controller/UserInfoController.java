/*
 * Wraps the user-profile, email-verification, daily sign-in and usage-reporting requests made
 * through OkhttpControl, turning each asynchronous response into a Message posted to the Handler
 * supplied at construction. Callers start a request from a public method and learn the outcome
 * only through the message what code and its Bundle or map payload, so the handler must know the
 * codes used here (1011/102, 110/111/112 and the sign constants). getUserInfo also writes shared
 * state: the industry list into ACache, which getCachedIndustryList and getIndustryList later read
 * back, and, for the current user, the session fields on GroupSpaceApplication and LoginManage.
 * Fetching and submitting sign-in share one entry point, and setMapData parses a submit failure to
 * recover whatever the server still sent.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.RewardEntity;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.utils.DeviceUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state; each call builds its own parameters and callback, so several
 * requests may be in flight at once and nothing here orders their replies.
 */
public class UserInfoController {

    /**
     * 获取签到信息失败
     */
    public static final int GET_SIGN_FAIL = 4;
    /**
     * 获取签到信息成功
     */
    public static final int GET_SIGN_SUCCESS = 3;
    /**
     * 签到失败
     */
    public static final int SUMBIT_SIGN_FAIL = 6;
    /**
     * 签到成功
     */
    public static final int SUMBIT_SIGN_SUCCESS = 5;

    /**
     * Sent when a sign submit's reply cannot be parsed or its failure message is blank, as opposed
     * to SUMBIT_SIGN_FAIL, which carries a map built from the failure text.
     */
    public static final int SUMBIT_SIGN_FAIL_NULL = 7;

    private LogUtils logUtil = LogUtils.getIns(UserInfoController.class);

    /**
     * Receives every result message; the no-arg constructor leaves it and context null, so any
     * method that posts to the handler or reads context needs the two-argument constructor.
     */
    private Handler handler;
    private Context context;

    public UserInfoController() {
    }

    /**
     * Both references are kept for the controller's lifetime: callbacks post to handler, and
     * context is passed to GsMemberController and used in the last argument of the OkhttpControl
     * calls.
     */
    public UserInfoController(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * 获取用户信息
     *
     * @param userId      userId
     * @param showLoading showLoading
     */
    public void getUserInfo(final String userId,final boolean showLoading) {
        // The user id is a path parameter of the user resource; onSuccess also parses it as an
        // int, so a non-numeric id ends in the 102 failure message rather than an uncaught
        // exception.
        List<Object> objectParams = new ArrayList<Object>();
        objectParams.add(userId);
        OkhttpControl
                .getInstance()
                .get("URL_RESTFUL_USER",
                		objectParams,
                        null,
                        showLoading,
                        new CustomCallback(new ExtendCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                Bundle data = new Bundle();
                                try {
                                    JSONObject obj = result.getJSONObject("data");
                                    // Gson fills the fields whose names match; Title_name and the
                                    // nested industry name are copied explicitly below.
                                    ContactMember contactMember = new Gson().fromJson(
                                    		obj.toString(), ContactMember.class);

                                    if (obj.has("Title_name")) {
                                        contactMember.setTitle_name(obj.getString("Title_name"));
                                    }

                                    if (obj.has("industry")) {
                                        // A non-object industry value is only logged, so the rest
                                        // of the profile still loads.
                                        try {
                                            contactMember.setIndustryName(obj.getJSONObject("industry").optString("industryName"));
                                        } catch (JSONException e) {
                                        logUtil.d("JSONException:industry");
                                        }
                                    }

                                    if (obj.has("industryList")) {
                                        // Stored raw as JSON text; getIndustryList turns this same
                                        // text into a name-to-id map, and the ACache copy lets
                                        // getCachedIndustryList do that without a new request.
                                        String industryList = obj.getString("industryList");
                                        data.putString("industryList", industryList);
                                        // save to local cache
                                        ACache.get(GroupSpaceApplication.getCtx()).put("industryList", industryList);
                                    }
                                    data.putParcelable("data", contactMember);
                                    // success is set true before the uid checks below; any later
                                    // exception sends 102 with success false instead, so 1011 goes
                                    // out only after every step has finished.
                                    data.putBoolean("success", true);

                                    if (obj.has("isPrivacyStatementVerified")) {
                                        int isPrivacyStatementVerified = obj.getInt("isPrivacyStatementVerified");
                                        data.putInt("isPrivacyStatementVerified", isPrivacyStatementVerified);
                                    }

                                    // userId 0 is treated like the current uid: in both cases the
                                    // session is rebuilt from the reply, e.g. a request for 0 sets
                                    // the current uid to whatever uid the server returned.
                                    // LoginManage already holds the new member before the returned
                                    // uid is parsed.
                                    int uid = Integer.parseInt(userId);
                                    if (uid == 0 || uid == GroupSpaceApplication.getCurrentUid()) {
                                        LoginManage.getInstance().contactMember = contactMember;
                                        GroupSpaceApplication.setCurrentUid(Integer.parseInt(contactMember.getUid()));
                                        GroupSpaceApplication.setCurrentUserName(contactMember.getNickname());
                                        GroupSpaceApplication.setCurrentUserId(StringUtils.isNoBlank(contactMember.getUserName()) ? contactMember.getUserName().trim() : "");
                                        //此处保存uniportal_id
                                        GroupSpaceApplication.setUniportalId(StringUtils.isNoBlank(contactMember.getUniportal_id()) ? contactMember.getUniportal_id() : "");
                                    }

                                    // Every profile that parses, not only the current user's, is
                                    // passed to GsMemberController.updateMember before the handler
                                    // is told.
                                    GsMemberController controll = new GsMemberController(context);
                                    controll.updateMember(contactMember);

                                    // 1011 carries the ContactMember under data, plus industryList
                                    // and isPrivacyStatementVerified when the reply contained
                                    // them.
                                    Commons.sendMessage(handler, 1011, data);

                                } catch (JSONException e) {
                                    // The three catch blocks differ only in the log line; each
                                    // sends 102 with success false and no code key, unlike
                                    // onFailure, which adds the code.
                                    data.putBoolean("success", false);
                                    Commons.sendMessage(handler, 102, data);
                                    logUtil.d("public ContactMember getUserInfo: JSONException");
                                } catch (JsonSyntaxException e) {
                                    data.putBoolean("success", false);
                                    Commons.sendMessage(handler, 102, data);
                                    logUtil.d("public ContactMember getUserInfo: JsonSyntaxException");
                                } catch (NumberFormatException e) {
                                    data.putBoolean("success", false);
                                    Commons.sendMessage(handler, 102, data);
                                    logUtil.d("public ContactMember getUserInfo: NumberFormatException");
                                }
                            }

                            @Override
                            public void onLoading() {
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Network or server failure: the handler gets 102 with success
                                // false and the numeric code.
                                Bundle data = new Bundle();
                                data.putBoolean("success", false);
                                data.putInt("code", code);
                                Commons.sendMessage(handler, 102, data);
                            }
                        }), context.toString());
    }

    /**
     * @param what what
     * @param data data
     */
    protected void sendMessage(int what, Bundle data) {
        // The bundle is attached only when non-null, so with null data the what code alone
        // identifies the event.
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /**
     * 发送邮箱验证邮件
     *
     * @param email email
     * @param type  type
     */
    public void sendEmailVerify(String email, String type) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("email", email);
        paramsMap.put("type", type);
        // The bundle stays empty; code 110 itself signals that the verification mail request
        // succeeded.
        final Bundle bundle = new Bundle();
        OkhttpControl.getInstance().post("URL_SENDEMAIL", null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                Commons.sendMessage(handler, 110, bundle);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures share code 111 with saveUserInfo, with code and message packed by
                // CommentPresenter.putDataToBundle, so the handler cannot tell the two apart by
                // what alone.
                Commons.sendMessage(handler, 111, CommentPresenter.putDataToBundle(code, msg));
            }
        }), this.getClass().getName());

    }

    /**
     * 保存用户信息
     *
     * @param type         type
     * @param contentValue contentValue
     */
    public void saveUserInfo(final String type, String contentValue) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // type becomes the form field name, so one call updates exactly one profile field, e.g.
        // type nickname with value Tom posts nickname=Tom.
        paramsMap.put(type, contentValue);
        List<Object> objectParams = new ArrayList<Object>();
        // The target is always the current uid, never a caller-chosen user.
        objectParams.add(GroupSpaceApplication.getCurrentUid());
        final Bundle bundle = new Bundle();
        OkhttpControl.getInstance().post("URL_RESTFUL_USER", objectParams, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Echoing type in the 112 message lets the handler tell which field was saved; the
                // 111 error path carries no type.
                bundle.putString("type", type);
                Commons.sendMessage(handler, 112, bundle);
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                Commons.sendMessage(handler, 111, CommentPresenter.putDataToBundle(code, msg));
            }
        }), context.getClass().getName());
    }

    /**
     * 正则判断
     *
     * @param nickname nickname
     * @return boolean
     */
    public boolean checkRegular(String nickname) {
        // matches requires the whole nickname to fit: 2 to 24 characters, each a CJK ideograph in
        // U+4E00..U+9FA5, an ASCII letter or digit, underscore or period. For example ab_1 passes,
        // a single character fails on length, and a space or hyphen fails on the character set;
        // blank input returns false before the regex runs.
        if (!StringUtils.isBlank(nickname) && nickname.matches(new StringBuilder().append("[\u4E00-\u9FA5A-Za-z0-9_.]").append("{2,24}").toString())) {
            return true;
        }
        return false;
    }

    public void getSignInfo(String type) {
        // Only the exact string get fetches; any other value submits a sign-in.
        if (type.equals("get")) {
            getSignInfo();
        }else {
            submitSign();
        }
    }

    /**
     * 获取签到信息
     */
    private void getSignInfo() {
        // The message is obtained up front and filled in on success; the error paths send a fresh
        // empty GET_SIGN_FAIL message instead.
        final Message message = handler.obtainMessage();
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_SIGN", null, null, false, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    JSONObject jsonObject = result.getJSONObject("data");
                    message.what = GET_SIGN_SUCCESS;
                    // isSignIn, totalDays, mdays and rewards are required, so a missing one throws
                    // JSONException and yields GET_SIGN_FAIL; absenceDays and fullTimeRewards are
                    // added only when present.
                    int isSignIn = jsonObject.getInt("isSignIn");
                    map.put("totalDays", jsonObject.getInt("totalDays"));
                    map.put("mdays", jsonObject.getInt("mdays"));
                    JSONArray jsonArray = jsonObject.getJSONArray("rewards");
                    List<RewardEntity> rewards = JsonUtils.listParser(jsonArray,RewardEntity.class);
                    map.put("rewards", rewards);

                    if (jsonObject.has("absenceDays")) {
                        map.put("absenceDays", jsonObject.getInt("absenceDays"));
                    }
                    if (jsonObject.has("fullTimeRewards")) {
                        JSONArray jArray = jsonObject.getJSONArray("fullTimeRewards");
                        List<RewardEntity> fullTimeRewards = JsonUtils.listParser(jArray,RewardEntity.class);
                        map.put("fullTimeRewards", fullTimeRewards);
                    }
                    map.put("isSignIn", isSignIn);
                    // The handler receives a HashMap whose values are Integers and
                    // List<RewardEntity>, so readers must cast by key.
                    message.obj = map;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    logUtil.e(e.getMessage());
                    handler.sendEmptyMessage(GET_SIGN_FAIL);
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                handler.sendEmptyMessage(GET_SIGN_FAIL);
            }
        }), context.getClass().getName());
    }

    /**
     * 提交签到信息
     */
    private void submitSign() {
        // As in getSignInfo, this message carries only the success or parsed-failure result; the
        // other outcomes are sent as fresh empty messages.
        final Message message = handler.obtainMessage();
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_SIGN", null, null, false, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // The submit reply must carry a top-level resultmsg as well as the same
                    // required data fields as the fetch; a missing key gives SUMBIT_SIGN_FAIL_NULL
                    // rather than SUMBIT_SIGN_FAIL.
                    map.put("resultmsg", result.getString("resultmsg"));
                    JSONObject object = result.getJSONObject("data");
                    map.put("isSignIn", object.getInt("isSignIn"));
                    map.put("totalDays", object.getInt("totalDays"));
                    map.put("mdays", object.getInt("mdays"));
                    JSONArray jsonArray = object.getJSONArray("rewards");
                    List<RewardEntity> rewards = JsonUtils.listParser(jsonArray,RewardEntity.class);
                    map.put("rewards", rewards);
                    if (object.has("absenceDays")) {
                        map.put("absenceDays", object.getInt("absenceDays"));
                    }
                    if (object.has("fullTimeRewards")) {
                        JSONArray jArray = object.getJSONArray("fullTimeRewards");
                        List<RewardEntity> fullTimeRewards = JsonUtils.listParser(jArray,RewardEntity.class);
                        map.put("fullTimeRewards", fullTimeRewards);
                    }
                    message.obj = map;
                    message.what = SUMBIT_SIGN_SUCCESS;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
                    logUtil.e(e.getMessage());
                }

            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // A blank failure message is reported as SUMBIT_SIGN_FAIL_NULL.
                if (StringUtils.isNoBlank(msg)) {
                    // A non-blank msg may be a JSON body from the server; setMapData decides
                    // whether to parse it or pass it on as plain text.
                    setMapData(map, msg, message);
                } else {
                    handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
                }
            }
        }), context.getClass().getName());
    }

    /**
     * Builds the SUMBIT_SIGN_FAIL payload from a failure body, using the message obtained in
     * submitSign, so that one Message object carries either outcome.
     */
    private void setMapData(HashMap<String, Object> map, String msg, final Message message) {
        // When jsonObjectFormat yields null, the raw text becomes resultmsg and the message is
        // still SUMBIT_SIGN_FAIL.
        JSONObject jsonObject = JsonUtils.jsonObjectFormat(msg);
        if (jsonObject != null) {
            try {
                // resultmsg and data must both exist: JSONObject.getString and get throw
                // JSONException on a missing key, which turns the whole failure into
                // SUMBIT_SIGN_FAIL_NULL.
                map.put("resultmsg", jsonObject.getString("resultmsg"));
                // data is parsed as an object only when StringUtils.isNoBlankAndNullStr accepts
                // its text; otherwise only resultmsg is sent. Inside data every field is optional
                // here, unlike the success paths.
                if (StringUtils.isNoBlankAndNullStr(jsonObject.get("data").toString())) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    if (object.has("isSignIn")) {
                        map.put("isSignIn", object.getInt("isSignIn"));
                    }
                    if (object.has("totalDays")) {
                        map.put("totalDays", object.getInt("totalDays"));
                    }
                    if (object.has("mdays")) {
                        map.put("mdays", object.getInt("mdays"));
                    }
                    if (object.has("absenceDays")) {
                        map.put("absenceDays", object.getInt("absenceDays"));
                    }
                    if (object.has("rewards")) {
                        JSONArray jsonArray = object.getJSONArray("rewards");
                        List<RewardEntity> rewards = JsonUtils.listParser(jsonArray,RewardEntity.class);
                        map.put("rewards", rewards);
                    }
                    if (object.has("fullTimeRewards")) {
                        JSONArray jsonArray = object.getJSONArray("fullTimeRewards");
                        List<RewardEntity> fullTimeRewards = JsonUtils.listParser(jsonArray,RewardEntity.class);
                        map.put("fullTimeRewards", fullTimeRewards);
                    }
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(SUMBIT_SIGN_FAIL_NULL);
                logUtil.e(e.getMessage());
                return;
            }
        } else {
            map.put("resultmsg", msg);
        }
        // Both the parsed and the plain-text cases end here with SUMBIT_SIGN_FAIL; only the catch
        // above returns early with SUMBIT_SIGN_FAIL_NULL.
        message.obj = map;
        message.what = SUMBIT_SIGN_FAIL;
        handler.sendMessage(message);
    }

    /**
     * 更新用户信息
     *
     * @param context context
     */
    public void updataUserInfo(Context context) {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager for this
        // action; nothing is posted to handler.
        Intent intent = new Intent();
        intent.setAction("activity.updata.photo.succeed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 从本地缓存里获取industry列表
     *
     * @return 键值对
     */
    public LinkedHashMap<String, String> getCachedIndustryList() {
        // Reads the text stored by getUserInfo; if nothing was cached, getIndustryList gets null
        // or empty text and returns null.
        return getIndustryList(ACache.get(GroupSpaceApplication.getCtx()).getAsString("industryList"));
    }

    /**
     * 把industry的json变成键值对
     *
     * @param json json
     * @return map
     */
    public LinkedHashMap<String, String> getIndustryList(String json) {
        // Returns null for null or empty input, so callers must tell missing data from an empty
        // list; a JSON [] gives an empty map.
        LinkedHashMap<String, String> map = null;
        if (!TextUtils.isEmpty(json)) {
            map = new LinkedHashMap<>();
            try {
                // Insertion order follows the array, e.g.
                // [{industryName:A,industryId:1},{industryName:B,industryId:2}] gives A to 1, B to
                // 2; a repeated name keeps its first position but takes the later id.
                JSONArray industryList = new JSONArray(json);
                for (int i = 0; i < industryList.length(); i++) {
                    JSONObject industry = industryList.getJSONObject(i);
                    map.put(industry.getString("industryName"), industry.getString("industryId"));
                }
            } catch (JSONException e) {
                // A malformed element stops the loop, but the entries already added are still
                // returned, so the map can be partial.
                logUtil.d("JSONException");
            }
        }
        return map;
    }

    /**
     * 发送在线时长统计数据
     */
    public void sendBuryRequest() {
        // Without a signed-in uid nothing is sent; the case is only logged.
        if (GroupSpaceApplication.getCurrentUid() == 0) {
            LogUtils.getIns(getClass()).e("sendBuryRequest uid = 0");
        } else {
            try {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("ti", "ti44");
                paramsMap.put("vsid", "vsid44");
                paramsMap.put("sid", "sid44");
                paramsMap.put("s", "s44");
                paramsMap.put("app_version", DeviceUtil.getVersionName(context));
                paramsMap.put("app", "HuaweiConnect");
                paramsMap.put("l", "zh");
                paramsMap.put("vt", "pv");
                // Screen size as width x height in pixels, e.g. 1080 and 1920 give 1080x1920.
                String res = (AppUtils.getWidthPixels(context)) + "x" + (AppUtils.getHeightPixels(context));
                paramsMap.put("res", res);
                // A WebView is created only to read the default user agent and is destroyed
                // straight after.
                WebView webView = new WebView(context);
                String userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
                // The user agent, page address and visit time are URL-encoded in GBK before being
                // handed to OkhttpControl.
                paramsMap.put("ua", (URLEncoder.encode(userAgent, "GBK")));
                paramsMap.put("url", URLEncoder.encode("http://portal.example/app/jdc/com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity", "GBK"));
                paramsMap.put("vtime", URLEncoder.encode(DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss:SSS"), "GBK"));
                // user_id is the stored uniportal id, the value getUserInfo saves for the current
                // user, decrypted with SecurityUtil.aesCBCDecrypt.
                paramsMap.put("user_id", SecurityUtil.aesCBCDecrypt(GroupSpaceApplication.getInstanse().getUniportalId()));
                // The outcome is only logged; the handler receives no message from this request.
                OkhttpControl.getInstance().get("bury_url", null, paramsMap, false, new CustomCallback(new ExtendCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        LogUtils.getIns(getClass()).e("sendBuryRequest 统计在线时长成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.getIns(getClass()).e("sendBuryRequest 统计在线时长失败");
                    }
                }), this.getClass().getName());
            } catch (Exception e) {
                // Any exception while building or sending, such as a failed encoding or
                // decryption, is logged and the request is skipped.
                LogUtils.getIns(getClass()).e(e.getMessage());
            }
        }
    }
}
