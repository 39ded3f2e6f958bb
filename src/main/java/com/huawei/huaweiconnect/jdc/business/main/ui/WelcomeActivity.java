package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import adpage.AdPageManager;
import app.login.LoginManager;
import app.picker.PrefsHelper;
import login.wechat.WechatLogin;

/**
 * Launcher: signs the stored user in again and moves on to MainActivity (through AdPageManager).
 * With nobody signed in, or when the silent login fails, the login code opens LoginActivity and
 * finishes this screen.
 */
public class WelcomeActivity extends EditableActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String loginType = PrefsHelper.getString(this, "logintype", "uniportal");
        boolean isLogin = (Boolean) PrefsHelper.get(PrefsHelper.LOGIN_FLAG, Boolean.FALSE);
        if (isLogin && "wechat".equals(loginType)) {
            // The WeChat session is renewed with the stored ids; success goes on to MainActivity.
            WXAccessTokenInfo info = new WXAccessTokenInfo();
            info.openid = PrefsHelper.getString(this, "openid", "");
            info.unionid = PrefsHelper.getString(this, "unionid", "");
            new WechatLogin().startWechatLogin(this, info);
            return;
        }
        // Signs in with the stored token; without one (nobody signed in) it fails at once and
        // the login screen is opened in place of this one.
        LoginManager.getInstance().setContext(this).phautoLogin();
        if (!isFinishing()) {
            AdPageManager.getInstance().gotoAdpageActivityOrMainActivity(this);
        }
    }
}
