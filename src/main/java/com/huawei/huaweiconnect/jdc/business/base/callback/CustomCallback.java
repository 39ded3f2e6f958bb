/*
 * Adapts OkHttp's asynchronous callback into ExtendCallback results that are delivered on the
 * thread that built this object. onFailure and onResponse first drop the call from OkhttpControl
 * and then classify the outcome. Requests to the configured bury_url count as a success without
 * being read; other bodies are parsed as JSON and judged by isSuccess. Verdicts travel as Messages
 * (102 fail, 103 success) to MyHandler, which calls the ExtendCallback. A status or result of 2
 * starts the re-login flow instead.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.huawei.hae.mcloud.bundle.base.util.SPUtils;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginHelper;
import com.huawei.huaweiconnect.jdc.business.login.presenter.LoginPresenter;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCallback implements Callback {

    /**
     * Code reported for network failures. It is also the default in isSuccess when the JSON
     * carries no recognised code, so an empty object {} fails with -1.
     */
    public static final int ERRORCODE = -1;
    /**
     * Bundle keys shared by the send methods and MyHandler; they are static so the static nested
     * handler can read them.
     */
    private static String result = "result";
    private static String errormsg = "error_msg";
    private ExtendCallback extendCallback;
    private Handler handler = null;

    public ExtendCallback getExtendCallback() {
        return extendCallback;
    }

    /**
     * Must run on a thread with a Looper, since the no-argument Handler constructor binds to the
     * current thread's Looper. Every ExtendCallback method then runs on that thread, not on
     * OkHttp's worker thread.
     */
    public CustomCallback(ExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
        handler = new MyHandler(extendCallback);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Unregisters the finished call from OkhttpControl before reporting, on both the failure
        // and the response path.
        if (call != null)
            OkhttpControl.getInstance().removeCall(call);
        // Transport errors report -1 with an empty message; the IOException itself is not passed
        // on.
        sendFailMessage(ERRORCODE, "");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (call != null)
            OkhttpControl.getInstance().removeCall(call);
        try {
            if (response.isSuccessful()) {
                // Responses to the configured bury_url address are never read; a fixed success
                // body is sent instead.
                if (
                        response.request().url().url().toString()
                                .contains
                                        (HttpContext.getContext().getValueByKey("bury_url").toString())
                        ) {
                    sendSuccMessage("{success:\"true\"}");
                } else {
                    // The body can be read only once, so this one string is both parsed here and
                    // sent on success.
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    // No else branch is needed because isSuccess sends its own failure message, or
                    // schedules re-login, before it returns false.
                    if (isSuccess(jsonObject, response.request().url().url().toString())) {
                        sendSuccMessage(json);
                    }
                }

            } else {
                // Any non-2xx HTTP status becomes code 30610.
                sendFailMessage(30610, "");
            }
        } catch (IOException e) {
            // Read errors, a body already consumed or closed, and malformed JSON all map to code
            // 30607.
            LogUtils.getIns(getClass()).e(e.getMessage());
            sendFailMessage(30607, "");
        } catch (IllegalStateException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
            sendFailMessage(30607, "");
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
            sendFailMessage(30607, "");//json解析异常
        } finally {
            // Closing in finally releases the connection on every path, including the bury_url
            // shortcut where the body is never read.
            response.close();
        }
    }

    /**
     * Tries the response schemes in order and returns true only for success; before returning
     * false it has already sent a failure or scheduled re-login. Traced: {"code":"0"} is true;
     * {"code":"5","message":"m"} fails with 5 and m; {"success":true} is true; {"status":2}
     * re-logs in and sends no failure; {"result":1,"resultmsg":"m"} fails with 1 and m.
     */
    private boolean isSuccess(JSONObject jsonObject, String requestUrl) {
        try {
            String resultmsg = "";
            int errorCode = ERRORCODE;
            // Only a string code enters this branch. getInt parses it, so "0" passes, while a
            // non-numeric string throws and is reported as 30607.
            if (jsonObject.has("code") && jsonObject.get("code") instanceof String) {
                if (jsonObject.has("resultmsg"))
                    resultmsg = jsonObject.getString("resultmsg");
                else if (jsonObject.has("message"))
                    resultmsg = jsonObject.getString("message");
                errorCode = jsonObject.getInt("code");
                if (errorCode == 0)
                    return true;

                sendFailMessage(errorCode, resultmsg);
                return false;
            } else if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                return true;
            } else if (jsonObject.has("status") && jsonObject.get("status") instanceof Integer) {
                // A status other than 2 stays in errorCode and becomes the reported code, unless
                // an integer result follows and replaces it.
                errorCode = jsonObject.getInt("status");
                if (errorCode == 2) {
                    returnBackToLoginActivity(requestUrl);
                    return false;
                }
            }
            // This check also runs after the status branch, so a result of 2 triggers re-login
            // too.
            if (jsonObject.has("result") && jsonObject.get("result") instanceof Integer) {
                errorCode = jsonObject.getInt("result");
                if (errorCode == 2) {
                    returnBackToLoginActivity(requestUrl);
                    return false;
                }
            }
            // Only a string resultmsg is used; otherwise the message stays as found above, or
            // empty.
            if (jsonObject.has("resultmsg") && jsonObject.get("resultmsg") instanceof String)
                resultmsg = jsonObject.getString("resultmsg");
            sendFailMessage(errorCode, resultmsg);
            return false;

        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
            sendFailMessage(30607, e.getMessage());//json解析异常
            return false;
        }
    }

    /**
     * 当前登录态失效，返回到登录页面
     *
     */
    private void returnBackToLoginActivity(String requestUrl) {
        LogUtils.getIns(getClass()).e("天啊，登陆失效了！url = " + requestUrl);
        String sessionId = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
        // 不输出会话标识本身，只标明是否存在
        LogUtils.getIns(getClass()).e("此时 cookie = " + (StringUtils.isNoBlank(sessionId) ? "******" : ""));
        // The network thread only posts the work, and the Runnable runs on the handler's thread.
        // The caller's ExtendCallback receives no onFailure for this request.
        synchronized (CustomCallback.class) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With no application context nothing happens. Otherwise it cancels all calls,
                    // stops both services and then chooses a path by the stored logintype, which
                    // defaults to uniportal.
                    if (GroupSpaceApplication.getCtx() != null) {
                        OkhttpControl.getInstance().cancelAllCall();
                        GroupSpaceApplication.getCtx().stopService(new Intent(GroupSpaceApplication.getCtx(), GSMessageService.class));
                        GroupSpaceApplication.getCtx().stopService(new Intent(GroupSpaceApplication.getCtx(), LoginOnLineService.class));
                        if (SPUtils.getString(GroupSpaceApplication.getCtx(), "logintype", "uniportal").equals("uniportal")) {
                            LoginHelper.getInstance().reLogin();//这里需要重新登陆(下次使用自动登录)
                        } else {
                            // A wechat login with a stored openid and unionid retries that login
                            // and returns. Any other type, or missing ids, falls through to the
                            // account handling below.
                            if (SPUtils.getString(GroupSpaceApplication.getCtx(), "logintype", "uniportal").equals("wechat")) {
                                //手动触发微信登录事件
                                String openid = SPUtils.getString(GroupSpaceApplication.getCtx(), "openid", "");
                                String unionid = SPUtils.getString(GroupSpaceApplication.getCtx(), "unionid", "");
                                if (StringUtils.isNoBlank(openid) && StringUtils.isNoBlank(unionid)) {
                                    WXAccessTokenInfo info = new WXAccessTokenInfo();
                                    info.openid = openid;
                                    info.unionid = unionid;
                                    new LoginPresenter().startWechatLogin(GroupSpaceApplication.getCtx(), info);
                                    return;
                                }
                            }
                            // In the foreground the user is sent to switch account; in the
                            // background all activities close and the process kills itself.
                            if (Commons.isAppOnForeground(GroupSpaceApplication.getCtx())) {
                                Commons.switchAccount(GroupSpaceApplication.getCtx());
                            } else {
                                ActivityManager.getInstance().closeAllActivity();
                                Process.killProcess(Process.myPid());
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * obtainMessage ties the message to this handler; the code rides in arg1 and the text in the
     * data Bundle.
     */
    private void sendFailMessage(int errorCode, String msg) {
        Message msg102 = handler.obtainMessage(102);
        msg102.arg1 = errorCode;
        msg102.getData().putString(errormsg, msg);
        handler.sendMessage(msg102);
    }

    /**
     * Sends the raw JSON text rather than the parsed object, so MyHandler parses it a second time.
     */
    private void sendSuccMessage(String json) {
        Message msg103 = handler.obtainMessage(103);
        msg103.what = 103;
        msg103.getData().putString(result, json);
        handler.sendMessage(msg103);
    }


    /**
     * Static, so it keeps no reference to the enclosing CustomCallback, only to the
     * ExtendCallback.
     */
    private static class MyHandler extends Handler {

        private ExtendCallback extendCallback;

        public MyHandler(ExtendCallback extendCallback) {
            this.extendCallback = extendCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Message codes other than 100, 102 and 103 are ignored.
            switch (msg.what) {
                case 100:
                    extendCallback.onLoading();
                    break;
                case 102:
                    extendCallback.onFailure(msg.arg1, data.getString(errormsg));
                    break;
                case 103:
                    try {
                        // Re-parses the text. The bury_url body {success:"true"} parses because
                        // org.json accepts unquoted keys. A parse failure here reports 30609.
                        extendCallback.onSuccess(new JSONObject(data.getString(result)));
                    } catch (JSONException e) {
                        LogUtils.getIns(getClass()).e(e.getMessage());
                        extendCallback.onFailure(30609, "json 错误");//json解析异常
                    }
                    break;
            }
        }
    }
}
