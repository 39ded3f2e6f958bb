/*
 * Drives sign-in through the Lark SDK as a lazily created singleton: each public login entry point
 * records a login type in shared state, then hands one static callback to Lark. When that callback
 * fires it reads the recorded type to choose the next steps: storing encrypted credentials, saving
 * the session cookie, navigating from the splash or login screen, restarting background services,
 * or posting failure events on EventBus. The screen-dependent steps also depend on the Context set
 * through setContext, so it must be set before login or login(). The WeChat path skips Lark and
 * applies the cookie and success steps directly.
 */
package com.huawei.huaweiconnect.jdc.business.login.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.badgeview.event.BadgeManager;
import com.huawei.hae.mcloud.bundle.base.Lark;
import com.huawei.hae.mcloud.bundle.base.login.LoginCallback;
import com.huawei.hae.mcloud.bundle.base.login.model.User;
import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.hae.mcloud.bundle.base.util.SPUtils;
import com.huawei.huaweiconnect.jdc.R;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.common.component.adpage.AdpageManager;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.permission.PermissionUtils;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {
    /**
     * Selects the branch in loginSuccess and loginFail: login(String,String) sets LOGIN, login()
     * sets LOGIN_WELCOME, and autoLogin and reLogin set AUTO_LOGIN.
     */
    public enum LOTIN_TYPE {
        LOGIN,
        LOGIN_WELCOME,
        AUTO_LOGIN,
        WX_LOGIN,
    }

    /**
     * Checked by runtime type in the login methods and in doLoginSuccessConfig; a context of any
     * other class makes those steps do nothing.
     */
    private Context context;
    private String username;
    private String pwd;
    /**
     * Written just before each Lark call and read when the callback fires, so a second login
     * started before the first one answers changes which branch the first result takes.
     */
    private LOTIN_TYPE loginType;

    private static LoginHelper instance;
    /**
     * Built once, on the first constructor call; it forwards to the instance that created it,
     * which is the singleton.
     */
    private static LoginCallback loginCallback;

    private LoginHelper() {
        if (loginCallback == null) {
            loginCallback = new LoginCallback() {//对应接口定义的一些回调（固定的）
                @Override
                public void onSuccess(User user) {
                    loginSuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    loginFail(errorCode, errorMessage);
                }
            };
        }
    }

    /**
     * Only a button login stores the typed credentials, AES-encrypted, for later use by login()
     * and reLogin(); every login type then ends by saving the session cookie.
     */
    private void loginSuccess() {
        if (loginType == LOTIN_TYPE.LOGIN) {
            SPUtils.put("username", SecurityUtil.aes_cbc_encode(username, true));
            SPUtils.put("pwd", SecurityUtil.aes_cbc_encode(pwd, true));
        }
        switch (loginType) {
            case LOGIN://uniportal登录登录成功
            case LOGIN_WELCOME:
                SPUtils.put("logintype", "uniportal");
                BadgeManager.getInstance().setUserId(Lark.getUser().getUid());
                doLoginSuccessConfig();
                break;
            case AUTO_LOGIN:
                LogUtils.getIns(getClass()).e("LoginOnLineService...自动登录成功.........");
                // The auto path records the time itself because it skips doLoginSuccessConfig,
                // which would also navigate.
                SPUtils.put("lastLoginSucTime", System.currentTimeMillis());//记录最后一次登录成功时间
                LogUtils.getIns(getClass()).d("cookie refreshed");
                restartService();
                break;
            default:
                break;
        }
        // Domain and path attributes are appended before the cookie is stored, so a cookie of a=1
        // is saved as a=1;domain=.connect.example;path=/.
        String value = CookieUtils.getCookie(HttpContext.getContext().getEnvUrl());//uniportal的cookie值
        LogUtils.getIns(getClass()).e("登录获取到 cookie");
        String domain = String.format(";domain=%s", ".connect.example");
        String path = String.format(";path=%s", "/");
        value = value + domain + path;
        saveCookie(value);
    }

    /**
     * 启动后台服务
     */
    private void restartService() {
        // Does nothing without an application context; otherwise it starts each service only if
        // the name check finds it not running, so the string names must match the service classes.
        if (GroupSpaceApplication.getCtx() != null) {
            if (!Commons.isServiceRunning(GroupSpaceApplication.getCtx(), "com.huawei.huaweiconnect.jdc.business.service.GSMessageService")) {
                GroupSpaceApplication.getCtx().startService(new Intent(GroupSpaceApplication.getCtx(), GSMessageService.class));
            }
            if (!Commons.isServiceRunning(GroupSpaceApplication.getCtx(), "com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService")) {
                GroupSpaceApplication.getCtx().startService(new Intent(GroupSpaceApplication.getCtx(), LoginOnLineService.class));
            }
        }
    }

    /**
     * A button login posts code 40 with the error code and message, a splash login falls back to
     * the login screen, and an auto login logs the error and posts code 42; any other type does
     * nothing.
     */
    private void loginFail(int errorCode, String errorMessage) {
        EventMessage<String> eventEntity = new EventMessage<>();
        switch (loginType) {
            case LOGIN:
                eventEntity.setCode(40);
                eventEntity.setErrorCode(errorCode);
                eventEntity.setTopic(errorMessage);
                EventBus.getDefault().post(eventEntity);
                break;
            case LOGIN_WELCOME:
                if (context instanceof WelcomeActivity) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((WelcomeActivity) context).finish();
                }
                break;
            case AUTO_LOGIN:
                SPUtils.put("lastLoginSucTime", System.currentTimeMillis());//记录最后一次登录成功时间
                String errorStr = errorCode + ";" + errorMessage;
                LogUtils.getIns(getClass()).e(errorStr);
                GroupSpaceLog.getInstance().addLog("我的天啊，自动登录失败了");
                //自动登录失败需要登录页面的时候
                EventBus.getDefault().post(new EventMessage<>(42));
                break;
        }


    }

    /**
     * Returns the singleton so calls can chain, as in getInstance().setContext(activity).login().
     */
    public LoginHelper setContext(Context context) {
        this.context = context;
        return instance;
    }

    /**
     * Created lazily on the first call, without locking.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        loginType = LoginHelper.LOTIN_TYPE.AUTO_LOGIN;
        // Leaves username and pwd untouched, unlike reLogin.
        Lark.autoLogin(loginCallback);
    }


    /**
     * 登录按钮
     *
     * @param username
     * @param pwd
     */
    public void login(String username, String pwd) {
        // Outside LoginActivity the call is ignored; inside it, a blank username shows its hint
        // before the password is checked, so when both are blank only the username hint appears.
        if (context instanceof LoginActivity) {
            if (StringUtils.isBlank(username)) {
                Commons.showMsg(context.getString(R.string.login_username_hits));
            } else if (StringUtils.isBlank(pwd)) {
                Commons.showMsg(context.getString(R.string.login_password_hits));
            } else {
                this.username = username;
                this.pwd = pwd;
                loginType = LoginHelper.LOTIN_TYPE.LOGIN;
                // Drops the stored session id before the attempt; a failed attempt therefore
                // leaves none, while success stores the new cookie.
                SessionUtil.getInstanse(context).removeSessionId();
                Lark.login(username, pwd, loginCallback);
            }
        }
    }

    /**
     * 启动页自动登录
     */
    public void login() {
        if (context instanceof WelcomeActivity) {
            //登录，拿到用户信息
            username = SecurityUtil.aesCBCDecrypt(SPUtils.getString(GroupSpaceApplication.getCtx(), "username", ""));
            pwd = SecurityUtil.aesCBCDecrypt(SPUtils.getString(GroupSpaceApplication.getCtx(), "pwd", ""));
            if (StringUtils.isBlank(username) || StringUtils.isBlank(pwd)) {
                context.startActivity(new Intent(context, LoginActivity.class));
                ((WelcomeActivity) context).finish();
                return;
            }
            loginType = LoginHelper.LOTIN_TYPE.LOGIN_WELCOME;
            Lark.login(username, pwd, loginCallback);
        }

    }

    /**
     * 重新登录
     */
    public void reLogin() {
        // Unlike login(), there is no context check and no blank check; the stored credentials go
        // straight to Lark under AUTO_LOGIN, so success restarts services and failure posts code
        // 42.
        username = SecurityUtil.aesCBCDecrypt(SPUtils.getString(GroupSpaceApplication.getCtx(), "username", ""));
        pwd = SecurityUtil.aesCBCDecrypt(SPUtils.getString(GroupSpaceApplication.getCtx(), "pwd", ""));
        loginType = LoginHelper.LOTIN_TYPE.AUTO_LOGIN;
        Lark.login(username, pwd, loginCallback);
    }

    /**
     * 设置微信登录信息
     */
    public void doWechatLoginSuccess(String cookie, WXAccessTokenInfo wxAccessTokenInfo) {
        // Bypasses Lark and loginType: the cookie is stored exactly as given, with no domain or
        // path appended, and then the shared success steps and the services run.
        SPUtils.put("openid", wxAccessTokenInfo.openid);
        SPUtils.put("unionid", wxAccessTokenInfo.unionid);
        SPUtils.put("logintype", "wechat");
        saveCookie(cookie);
        doLoginSuccessConfig();
        restartService();
    }

    /**
     * 设置登录成功后的操作
     */
    private void doLoginSuccessConfig() {
        // A splash screen moves on to the ad page or the main screen, a login screen is told by
        // local broadcast, and any other context gets only the timestamp.
        SPUtils.put("lastLoginSucTime", System.currentTimeMillis());//记录最后一次登录成功时间
        if(context instanceof WelcomeActivity){
            AdpageManager.getInstance().gotoAdpageActivityOrMainActivity((Activity)context);
        }else if(context instanceof LoginActivity){
            Intent intent = new Intent();
            intent.setAction("activity_groupspace_login_succeed");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void saveCookie(String value) {
        // Uses the application context, so the cookie is saved whatever context was set.
        SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).saveSessionId(value);
    }

    /**
     * 检查用户权限
     * @param callback
     */
    public void checkUserPermission(PermissionUtils.PermissionGrant callback){
        //获取权限
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA};
        // The cast throws ClassCastException unless the set context is an Activity.
        PermissionUtils.requestMultiPermissions((Activity) context, permissions, callback);
    }

}
