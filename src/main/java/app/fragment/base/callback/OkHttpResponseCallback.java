/*
 * Turns OkHttp responses into ResultCallback calls delivered through a ResultHandler. OkHttp calls
 * onResponse or onFailure, and each first drops the call from OkHttpManager's tracking. Responses
 * to the configured bury_url succeed without parsing; other responses are parsed as JSON, and
 * isSuccess chooses between success and a coded failure across several response shapes. Results
 * reach the handler as Messages: success carries the raw JSON text, and failure carries a code in
 * arg1 and a message in the Bundle. A status or result of 2 instead posts a re-login routine to
 * the same handler.
 */
package app.fragment.base.callback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import app.base.AppConfig;
import app.common.AppUtils;
import app.login.LoginManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.picker.PrefsHelper;
import login.wechat.WechatLogin;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的回调
 */
public class OkHttpResponseCallback implements Callback {
    /**
     * Code reported for transport failures from onFailure, where no response exists.
     */
    public static final int ERRORCODE = -1;
    /**
     * Bundle keys shared by the sending methods here and ResultHandler, which reads them through
     * getResultKey and getErrorKey.
     */
    public static String errormsg = "error_msg";
    public static String result = "result";
    /**
     * Handler's no-argument constructor binds it to the constructing thread's Looper, so callbacks
     * and re-login run there; construct this object on a Looper thread.
     */
    public Handler handler = null;
    public ResultCallback extendCallback;

    public OkHttpResponseCallback(ResultCallback extendCallback) {
        this.extendCallback = extendCallback;
        handler = new ResultHandler(extendCallback);
    }

    public static String getResultKey() {
        return result;
    }

    public static String getErrorKey() {
        return errormsg;
    }

    /**
     * 判断接口返回代码是否成功，
     * 登录失效时重新登录
     *
     * @return boolean
     */
    private boolean isSuccess(JSONObject json, String url) {
        // Tries three response shapes in order: a string code, a true success flag, then integer
        // status or result with an optional success flag. Every false return has already reported
        // a failure or posted re-login.
        int resultcode = -1;
        String errormessage = "";
        try {
            // getInt parses the string, so {"code":"0"} reaches the final true,
            // {"code":"5","message":"m"} fails as 5 with m, and a non-numeric code lands in the
            // catch.
            if (json.has("code") && json.get("code") instanceof String) {
                errormessage = setResultmsg(errormessage, json);
                int code = json.getInt("code");
                if (code != 0) {
                    sendFailMessage(code, errormessage);
                    return false;
                }
            } else if (json.has("success") && json.getBoolean("success")) {
                return true;
            } else {
                // Result is read after status, so it wins when both are integers:
                // {"status":0,"result":5} ends with resultcode 5 and, lacking a success field,
                // fails as 5 with an empty message.
                if (json.has("status") && json.get("status") instanceof Integer) {
                    resultcode = json.getInt("status");
                    if (resultcode == 2) {
                        returnBackToLoginActivity(url);
                        return false;
                    } else if (resultcode == 8206) {
                        return true;
                    }
                }
                if (json.has("result") && json.get("result") instanceof Integer) {
                    resultcode = json.getInt("result");
                    if (resultcode == 2) {
                        returnBackToLoginActivity(url);
                        return false;
                    }
                }
                if (json.has("resultmsg") && json.get("resultmsg") instanceof String) {
                    errormessage = json.getString("resultmsg");
                }
                // A non-boolean success would have thrown at the earlier check, so it is false
                // here and returnResult reports failure.
                if (json.has("success")) {
                    return returnResult(json, resultcode, errormessage);
                }
                sendFailMessage(resultcode, errormessage);
                return false;
            }
            return true;
        } catch (JSONException t) {
            LogUtils.getIns(OkHttpResponseCallback.class).e(t.getMessage());
            sendFailMessage(30607, t.getMessage());
        }
        return false;
    }

    /**
     * Runs on the handler's thread: it cancels tracked calls, stops both services, then tries a
     * silent login chosen by the stored logintype, which defaults to uniportal.
     */
    private void returnBackToLoginActivity(String url) {
        LogUtils.getIns(OkHttpResponseCallback.class).e("天啊，登陆失效了！ ");
        synchronized (OkHttpResponseCallback.class) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (GroupSpaceApplication.getCtx() == null) {
                        return;
                    }
                    OkHttpManager.getInstance().cancelAllCall();
                    GroupSpaceApplication.getCtx().stopService(new Intent(GroupSpaceApplication.getCtx(), GSMessageService.class));
                    GroupSpaceApplication.getCtx().stopService(new Intent(GroupSpaceApplication.getCtx(), LoginOnLineService.class));
                    if (PrefsHelper.getString(GroupSpaceApplication.getCtx(), "logintype",
                            "uniportal").equals("uniportal")) {
                        LoginManager.getInstance().phautoLogin();
                        return;
                    } else if (PrefsHelper.getString(GroupSpaceApplication.getCtx(), "logintype",
                            "uniportal").equals("wechat")) {
                        String openid = PrefsHelper.getString(GroupSpaceApplication.getCtx(), "openid", "");
                        String unionid = PrefsHelper.getString(GroupSpaceApplication.getCtx(), "unionid", "");
                        if (StringUtils.isNoBlank(openid) && StringUtils.isNoBlank(unionid)) {
                            WXAccessTokenInfo accessTokenInfo = new WXAccessTokenInfo();
                            accessTokenInfo.openid = openid;
                            accessTokenInfo.unionid = unionid;
                            WechatLogin tempWechatLogin = new WechatLogin();
                            tempWechatLogin.startWechatLogin(GroupSpaceApplication.getCtx(), accessTokenInfo);
                            return;
                        }
                    }
                    // Reached for wechat without both ids, or for any other type: in the
                    // foreground the account is switched, and in the background all activities
                    // close and the process is killed.
                    if (AppUtils.isAppOnForeground(GroupSpaceApplication.getCtx())) {
                        AppUtils.switchAccount(GroupSpaceApplication.getCtx());
                    } else {
                        ActivityManager.getInstance().closeAllActivity();
                        Process.killProcess(Process.myPid());
                    }
                }
            });
        }
    }

    private boolean returnResult(JSONObject json, int resultcode, String errormessage) throws JSONException {
        if (json.getBoolean("success")) {
            return true;
        } else {
            sendFailMessage(resultcode, errormessage);
        }
        return false;
    }

    /**
     * The code rides in arg1 and the message in the Bundle; ResultHandler turns them into
     * onFailure.
     */
    private void sendFailMessage(int errorcode, String errormsg) {
        Message msg = handler.obtainMessage(ResultHandler.EVENT_FAIL);
        msg.arg1 = errorcode;
        msg.getData().putString(OkHttpResponseCallback.errormsg, errormsg);
        handler.sendMessage(msg);
    }

    /**
     * Only the raw JSON text is passed; ResultHandler parses it again on its own thread.
     */
    private void sendSuccMessage(String resultJson) {
        Message msg = handler.obtainMessage(ResultHandler.EVENT_SUCC);
        msg.what = ResultHandler.EVENT_SUCC;
        msg.getData().putString(result, resultJson);
        handler.sendMessage(msg);
    }

    /**
     * Prefers resultmsg over message and returns the input unchanged when neither key exists.
     */
    private String setResultmsg(String errormessage, JSONObject json) throws JSONException {
        if (json.has("resultmsg")) {
            errormessage = json.getString("resultmsg");
        } else if (json.has("message")) {
            errormessage = json.getString("message");
        }
        return errormessage;
    }

    public ResultCallback getExtendCallback() {
        return extendCallback;
    }

    /**
     * The IOException detail is not forwarded; callers see only ERRORCODE and an empty message.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (call != null) {
            OkHttpManager.getInstance().removeCall(call);
        }
        sendFailMessage(ERRORCODE, "");
    }

    /**
     * Non-2xx responses fail with 30610, and any exception, including a body that is not JSON,
     * fails with 30607. A false isSuccess has already reported, except for status or result 2,
     * where the callback receives nothing.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (call != null) {
            OkHttpManager.getInstance().removeCall(call);
        }
        try {
            if (response.isSuccessful()) {
                // Requests whose URL contains the configured bury_url value get a fixed success
                // payload without the body being read.
                boolean isBureId = response.request().url().url().toString().contains(
                        AppConfig.getContext().getValueByKey("bury_url").toString());
                if (isBureId) {
                    sendSuccMessage("{success:\"true\"}");
                    return;
                }
                String resultForm = response.body().string();
                JSONObject jsonObject = new JSONObject(resultForm);
                if (isSuccess(jsonObject, response.request().url().url().toString())) {
                    sendSuccMessage(resultForm);
                }
            } else {//接口返回错误
                sendFailMessage(30610, "");
            }
        } catch (Exception e) {
            LogUtils.getIns(OkHttpResponseCallback.class).e(e.getMessage());
            sendFailMessage(30607, "");
        } finally {
            // Runs on every path, including the bury_url early return.
            response.close();
        }
    }

    /**
     * Dispatches on its Looper's thread: success reparses the JSON text, failure passes arg1 and
     * the message, loading calls onLoading, and other types are ignored.
     */
    public static class ResultHandler extends Handler {
        private final static int EVENT_SUCC = 103;
        private final static int EVENT_FAIL = 102;
        private final static int EVENT_LOADING = 100;
        public ResultCallback extendCallback = null;

        public ResultHandler(ResultCallback extendCallback) {
            this.extendCallback = extendCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case EVENT_SUCC:
                    try {
                        JSONObject json = new JSONObject(data.getString(OkHttpResponseCallback.getResultKey()));
                        extendCallback.onSuccess(json);
                    } catch (JSONException e) {
                        LogUtils.getIns(ResultHandler.class).e(e.getMessage());
                        // A success payload that fails to parse here is reported as failure 30609.
                        extendCallback.onFailure(30609, "json 错误");
                    }
                    break;
                case EVENT_LOADING:
                    extendCallback.onLoading();
                    break;
                case EVENT_FAIL:
                    extendCallback.onFailure(msg.arg1, data.getString(OkHttpResponseCallback
                            .getErrorKey()));
                    break;
                default:
                    break;
            }

        }
    }
}
