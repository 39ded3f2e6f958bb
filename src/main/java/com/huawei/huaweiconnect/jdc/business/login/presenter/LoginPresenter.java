/*
 * Drives account and WeChat login for a login screen. For an account login it validates the input
 * and passes the username and password to LoginHelper. For WeChat it first clears the stored
 * password, session and cookies, then obtains a token through WechatShareManager and posts an
 * AES-encrypted credential string to the login endpoint with OkHttp. The reply is handled on the
 * UI thread: success passes the cookies and token info to LoginHelper, and each failed WeChat
 * request ends in loginFail. The view and context come from the two-argument constructor, while
 * startWechatLogin takes its own context.
 */
package com.huawei.huaweiconnect.jdc.business.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.badgeview.event.BadgeManager;
import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.hae.mcloud.bundle.base.util.SPUtils;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginHelper;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.login.ui.ViewInterface.ILoginView;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpUtil;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ThreadTaskUtil;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;
import com.huawei.huaweiconnect.jdc.wxapi.WechatShareManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description: presenter
 * @see: LoginPresenter
 */
public class LoginPresenter {
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves both view and
     * context null.
     */
    private ILoginView view;
    private Context context;

    public LoginPresenter(Context context, ILoginView view) {
        this.context = context;
        this.view = view;
    }

    public LoginPresenter() {
    }

    /**
     * @param username
     *            用户名
     * @param password
     *            用户密码
     * @Description: login
     */
    public void login(String username, String password) {
        // The username is checked before the password, so when both are empty only the username
        // hint is shown; every failed check returns before the network test.
        if (username == null || "".equals(username)) {
            Commons.showMsg(context, context.getString(R.string.login_username_hits));
            return;
        } else if (password == null || "".equals(password)) {
            Commons.showMsg(context, context.getString(R.string.login_password_hits));
            return;
        }

        // Connectivity is tested with the application context, while the messages use the
        // presenter's context.
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            Commons.showMsg(context, context.getString(R.string.groupspace_error_network));
            return;
        }
        Commons.closeInputMethod(context);
        view.loading();
        LoginHelper.getInstance().setContext(context).login(username, password);
    }

    /**
     * @Description: 获取记住的用户名
     * @return {@link String}
     */
    public String getSavedLoginName() {
        // Returns an empty string when no username has been stored under the "username" key.
        return SPUtils.getString(context, "username", "");
    }

    /**
     * @Description: get wx token
     */
    public void callWechatLogin() {
        // The stored password, session id and all cookies are removed before the WeChat
        // authorization starts, so the later login request is sent without the previous session.
        SPUtils.remove("pwd");
        SessionUtil.getInstanse(context).removeSessionId();
        CookieUtils.removeAllCookie();
        WechatShareManager.getInstance().wxLogin(new CommonViewInterface() {
            @Override
            public void loading() {
                view.loading();
            }

            @Override
            public void loadDataFail(Bundle data) {
                view.loadDataFail(data);
            }

            @Override
            public void loadDataSuccess(Bundle data) {
                // The token info arrives in the Bundle under "data"; the login request starts only
                // when the view is a LoginActivity, which is then also used as the Context, so any
                // other view type gets no further step after a successful token fetch.
                WXAccessTokenInfo wxAccessTokenInfo = data.getParcelable("data");
                if (view instanceof LoginActivity) {
                    startWechatLogin((Context) view, wxAccessTokenInfo);
                }
            }
        });
    }

    /**
     * start login
     * 
     * @param context
     * @param info
     */
    public void startWechatLogin(final Context context, @NonNull final WXAccessTokenInfo info) {
        // The plain credential always starts with the login type. Without an access token it
        // carries the unionid, or failing that the openid, and treats the literal text "null" as
        // absent; with a token it carries the openid and the token. Example: an empty token and
        // unionid "u1" give "loginType:wechat;unionid:u1;", while token "t" and openid "o" give
        // "loginType:wechat;openid:o;access_token:t".
        StringBuffer sert = new StringBuffer();
        sert.append("loginType:wechat;");
        if (TextUtils.isEmpty(info.access_token)) {
            if (StringUtils.isNoBlank(info.unionid) && !info.unionid.equals("null")) {
                sert.append(String.format("unionid:%s;", info.unionid));
            } else if (StringUtils.isNoBlank(info.openid) && !info.openid.equals("null")) {
                sert.append(String.format("openid:%s;", info.openid));
            }
        } else {
            sert.append(String.format("openid:%s;", info.openid));
            sert.append(String.format("access_token:%s", info.access_token));
        }
        // Only the AES-CBC output leaves the device, as the single form field "hash".
        String hash = SecurityUtil.aes_cbc_encode(sert.toString().trim());
        String uRl = OkhttpControl.getHost("URL_RESTFUL_USER_LOGIN");// 地址
        RequestBody body = new FormBody.Builder().add("hash", hash).build();
        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = context.getResources().getString(R.string.groupspace_tips_conenct_timeout);
                ThreadTaskUtil.runOnUIthread(new Runnable() {
                    @Override
                    public void run() {
                        Commons.showMsg(msg);
                        loginFail(context);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's callback thread because string() reads the
                // whole stream and can be consumed only once; only the resulting text is handed to
                // the UI thread.
                final String res = response.body().string();
                ThreadTaskUtil.runOnUIthread(new Runnable() {
                    @Override
                    public void run() {
                        JsonUtils jsonUtils = JsonUtils.fromObj(res);
                        // Success needs a "success" key whose value is exactly the text "true";
                        // any other value takes the error branch.
                        if (jsonUtils.containsKey("success") && jsonUtils.getString("success").equals("true")) {
                            // 进行默认的处理
                            StringBuffer buffer = new StringBuffer();
                            // Every Set-Cookie header is appended with a trailing semicolon, so
                            // the headers "a=1" and "b=2" become "a=1;b=2;", and that string goes
                            // to LoginHelper.
                            List<String> cookies = response.headers("Set-Cookie");
                            for (int i = 0; i < cookies.size(); i++) {
                                buffer.append(cookies.get(i) + ";");
                            }

                            // The unionid from the reply replaces whatever the token info held,
                            // and is reset to an empty string when the reply has none.
                            if (jsonUtils.containsKey("unionid")) {
                                info.unionid = jsonUtils.getString("unionid");
                            } else {
                                info.unionid = "";
                            }
                            if (StringUtils.isNoBlank(info.openid)) {
                                BadgeManager.getInstance().setUserId(info.openid);
                            }

                            LoginHelper.getInstance().setContext(context).doWechatLoginSuccess(buffer.toString(), info);
                        } else {
                            Bundle data = new Bundle();
                            if (jsonUtils.containsKey("resultmsg")) {
                                data.putString("msg", jsonUtils.getString("resultmsg"));
                            }

                            if (jsonUtils.containsKey("code")) {
                                data.putString("code", jsonUtils.getString("code"));
                            }

                            // "status" is stored under the same "code" key as an int, so when both
                            // are present it replaces the string code.
                            if (jsonUtils.containsKey("status")) {
                                data.putInt("code", jsonUtils.getInt("status"));
                            }

                            // With none of the three keys present the Bundle is empty, and a
                            // generic failure text is shown instead.
                            if (data.size() > 0) {
                                CommentPresenter.showErrorMessage(data);
                            } else {
                                Commons.showMsg(context.getString(R.string.login_exception_fail));
                            }
                            loginFail(context);
                        }
                    }
                });
            }
        };

        String cookie = SessionUtil.getInstanse(context).getSessionId();

        if (StringUtils.isNoBlank(cookie)) {
            String[] cookies = cookie.split(";");
            for (String cook : cookies) {
                if (cook.contains("logged_status")) {
                    break;
                }
            }
        }
        // The request is queued asynchronously, and callBack runs on OkHttp's thread, which is why
        // both of its branches move their work to the UI thread.
        Request request = new Request.Builder().url(uRl).post(body).build();
        OkhttpUtil.getInstance().enqueue(request, callBack, LoginPresenter.class.getName());
    }

    /**
     * The view receives an empty Bundle, because the message has already been shown by the caller.
     * When the login started from WelcomeActivity, the login screen is opened and the welcome
     * screen finishes, so going back does not return to it.
     */
    private void loginFail(Context context) {
        if (view != null) {
            Bundle data = new Bundle();
            view.loadDataFail(data);
        }
        if (context instanceof WelcomeActivity) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((WelcomeActivity) context).finish();
        }
    }
}
