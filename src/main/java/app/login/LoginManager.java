/*
 * Drives OAuth login, auto-login and WeChat login, and then applies the same follow-up steps
 * whatever the route. phxLogin and phautoLogin clear cookies, set loginType, and start the OAuth
 * call. Their callbacks reach loginSuccess or loginFail, which branch on loginType. On success the
 * session cookie is stored, two reporting requests are sent, and then either navigation or a
 * service restart follows. On failure an EventBus message is posted or the screen is switched. The
 * context field set through setContext decides whether navigation happens at all, so it should be
 * set before a login starts.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.phoenixoauth.model.IphxOauth;
import com.huawei.cbg.phoenix.phoenixoauth.model.PhxOauthLiteManager;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import adpage.AdPageManager;
import app.api.response.EventMessage;
import app.base.AppConfig;
import app.common.AppUtils;
import app.net2.RetrofitFactory;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.picker.CookieUtils;
import app.picker.PrefsHelper;
import app.social.follow.ApiObserver;
import app.userfollow.api.FollowApi;
import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;
import log.FileLogger;

public class LoginManager {
    public static LoginManager instance = null;
    public Context context;
    /**
     * Read by loginSuccess and loginFail when the OAuth callback fires; phxLogin and phautoLogin
     * set it before starting the request, and a switch on a null value would throw.
     */
    public LoginType loginType;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }


    /**
     * Fire-and-forget user-count request whose result is ignored; the Retrofit instance comes from
     * app.net.RetrofitFactory, while the beta check and request composition come from the imported
     * app.net2 factory.
     */
    private void callUniportLogin() {
        FollowApi followApi = app.net.RetrofitFactory.createRetrofit().create(FollowApi.class);
        boolean isBeta = RetrofitFactory.isBetaEnv();
        RetrofitFactory.composeRequest(isBeta
                ? followApi.getUserCount_beta(String.valueOf(GroupSpaceApplication.getCurrentUid()))
                : followApi.getUserCount(String.valueOf(GroupSpaceApplication.getCurrentUid())))
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }

    /**
     * 登录成功后的系统配置
     */
    private void doLoginSuccessConfig() {
        // Records the success time even when context is not an Activity and no navigation happens.
        PrefsHelper.put("lastLoginSucTime", System.currentTimeMillis());
        if (context instanceof Activity) {
            AdPageManager.getInstance().gotoAdpageActivityOrMainActivity((Activity)context);
        }
    }

    /**
     * Failure routing depends on loginType: LOGIN posts event code 40 with the error code and
     * message, LOGIN_WELCOME replaces a WelcomeActivity with LoginActivity, and AUTO_LOGIN posts
     * code 42; WX_LOGIN has no branch and does nothing.
     */
    private void loginFail(int errorCode, String errorMsg) {
        EventMessage<String> bus = new EventMessage<>();
        switch (loginType) {
            case LOGIN:
                bus.setCode(40);
                bus.setErrorCode(errorCode);
                bus.setTopic(errorMsg);
                EventBus.getDefault().post(bus);
                break;
            case LOGIN_WELCOME:
                if (context instanceof WelcomeActivity) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((WelcomeActivity)context).finish();
                }
                break;
            case AUTO_LOGIN:
                // Auto-login stamps lastLoginSucTime even on failure, the same key that a success
                // writes.
                PrefsHelper.put("lastLoginSucTime", System.currentTimeMillis());
                String mString = errorCode + ";" + errorMsg;
                LogUtils.getIns(LoginManager.class).e(mString);
                FileLogger.getInstance().addLog("我的天啊，自动登录失败了");
                EventMessage eventMessage = new EventMessage(42);
                EventBus.getDefault().post(eventMessage);
                break;
        }

    }

    /**
     * Reports a login from platform "Android" and ignores the outcome; unlike callUniportLogin, it
     * builds its Retrofit instance from the app.net2 factory.
     */
    private void loginRecord() {
        FollowApi followApi = RetrofitFactory.createRetrofit().create(FollowApi.class);
        boolean isBeta = RetrofitFactory.isBetaEnv();
        RetrofitFactory.composeRequest(isBeta
                ? followApi.loginRecord_beta("Android")
                : followApi.loginRecord("Android"))
        .subscribe(new ApiObserver<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Sets the login flag first and then stores the cookie, so both are in place before the
     * follow-up steps run.
     */
    private void loginSuccess() {
        boolean isLogin = true;
        PrefsHelper.put(PrefsHelper.LOGIN_FLAG, isLogin);

        // 获取cookie
        String cookie = CookieUtils.getCookie(AppConfig.getContext().getEnvUrl());
        if (!TextUtils.isEmpty(cookie)) {
            // The domain and path suffix is added to the raw cookie, so "a=1" is saved as
            // "a=1;domain=.corp.example;path=/"; an empty cookie is not saved at all.
            String domain = String.format(";domain=%s", ".corp.example");
            String path = String.format(";path=%s", "/");
            cookie = cookie + domain + path;
            saveCookie(cookie);
        }
        // 调用统计接口
        callUniportLogin();
        loginRecord();
        // 登录成功后的特殊处理
        switch (loginType) {
            case LOGIN:
            case LOGIN_WELCOME:
                PrefsHelper.put("logintype", "uniportal");
                doLoginSuccessConfig();
                break;
            case AUTO_LOGIN:
                String mString = "LoginOnLineService...自动登录成功.........";
                LogUtils.getIns(LoginManager.class).e(mString);
                PrefsHelper.put("lastLoginSucTime", System.currentTimeMillis());
                restartService();
                break;
        }
    }


    /**
     * 重启定位、监听会议、聊天等基础服务
     */
    private void restartService() {
        // Each service is started only if it is not already running, so calling this again does
        // not start a second copy.
        if (GroupSpaceApplication.getCtx() != null) {
            if (!AppUtils.isServiceRunning(GroupSpaceApplication.getCtx(), GSMessageService.class.getName())){
                GroupSpaceApplication.getCtx().startService(new Intent(GroupSpaceApplication.getCtx(), GSMessageService.class));
            }
            if (!AppUtils.isServiceRunning(GroupSpaceApplication.getCtx(), LoginOnLineService.class.getName())){
                GroupSpaceApplication.getCtx().startService(new Intent(GroupSpaceApplication.getCtx(), LoginOnLineService.class));
            }
        }
    }

    /**
     * 保存Cookie
     */
    private void saveCookie(String cookie) {
        SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).saveSessionId(cookie);
    }

    /**
     * Stores the cookie as given, without the domain and path suffix added in loginSuccess, then
     * both navigates and restarts services; loginType is not changed here.
     */
    public void doWechatLoginSuccess(String cookie, WXAccessTokenInfo info) {
        PrefsHelper.put("openid", info.openid);
        PrefsHelper.put("unionid",info.unionid);
        PrefsHelper.put("logintype", "wechat");
        PrefsHelper.put(PrefsHelper.LOGIN_FLAG, Boolean.valueOf(true));
        saveCookie(cookie);
        doLoginSuccessConfig();
        restartService();
    }

    /**
     * 菜单登出
     */
    public void logout() {
        // Only asks the OAuth manager to log out; both callbacks ignore the result, and no
        // preference or cookie is cleared in this method.
        PhxOauthLiteManager.get().logout(new Callback<IphxOauth.PxUser>() {
            @Override
            public void onSuccess(IphxOauth.PxUser pxUser) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Old cookies are cleared first, so a cookie read in loginSuccess comes from this login.
     */
    public void phautoLogin() {

        CookieUtils.removeAllCookie();

        String cookiehost = AppConfig.getContext().getEnvUrl();
        // Points the OAuth manager at the current environment URL, the same host that loginSuccess
        // reads cookies for; phxLogin does not set it.
        PhxOauthLiteManager.get().setBaseRequestUrl(cookiehost);

        loginType = LoginType.AUTO_LOGIN;
        PhxOauthLiteManager.get().autoLogin(new Callback<IphxOauth.PxUser>() {

            @Override
            public void onSuccess(IphxOauth.PxUser pxUser) {
                loginSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure a WelcomeActivity is replaced with LoginActivity here, and then
                // loginFail also posts event code 42 for AUTO_LOGIN.
                if (context instanceof WelcomeActivity) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((WelcomeActivity)context).finish();
                }
                loginFail(i, s);
            }
        });
    }

    /**
     * Interactive login: clears cookies, marks the type as LOGIN, and on success navigates through
     * loginSuccess.
     */
    public void phxLogin() {

        CookieUtils.removeAllCookie();

        // On failure this path logs and calls loginFail, which posts a code 40 event.
        loginType = LoginType.LOGIN;

        PhxOauthLiteManager.get().login(new Callback<IphxOauth.PxUser>() {

            @Override
            public void onSuccess(IphxOauth.PxUser pxUser) {
                loginSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                String error = " phxLogin loginFail onFailure: " + " code:"+errorCode + " , errormsg:"+errorMsg;
                Log.i("TAG", error);
                loginFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Returns the static instance, not this, so chaining after getInstance().setContext(...) works
     * on the shared manager.
     */
    public LoginManager setContext(Context context) {
        this.context = context;
        return instance;
    }

    /**
     * 登录类型
     */
    public enum LoginType {
        LOGIN,
        LOGIN_WELCOME,
        AUTO_LOGIN,
        WX_LOGIN
    }
}
