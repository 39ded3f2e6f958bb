/*
 * Keeps the user signed in from a background service: onCreate starts a single-thread scheduler
 * that runs LoginCheckTask every 15 minutes, and each onStartCommand also queues one immediate run
 * on that same thread, so runs never overlap. Each run skips work when the stored lastLoginSucTime
 * is under 13 minutes old. Otherwise it logs in again through the uniportal path or the WeChat
 * path, as chosen by the stored logintype. onDestroy and stopService shut the scheduler down.
 */
package com.huawei.huaweiconnect.jdc.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import app.login.LoginManager;
import login.wechat.WechatLogin;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.picker.PrefsHelper;
import app.lark.constants.LogHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 登录保持类
 *
 */
public class LoginOnLineService extends Service
{
    /**
     * 定义服务执行周期, 单位分钟
     */
    public static final int COMMAND_PERIOD = 15;

    /**
     * Created in onCreate and used by onStartCommand, onDestroy and stopService; its one thread
     * runs scheduled and on-demand checks one after another.
     */
    public ScheduledExecutorService executorService;

    public LoginCheckTask task;

    @Override
    public void onCreate()
    {
        super.onCreate();
        executorService = Executors.newSingleThreadScheduledExecutor();
        task = new LoginCheckTask();
        // Initial delay and period are both COMMAND_PERIOD * 60 = 900 seconds, so the first
        // scheduled check comes 15 minutes after creation; onStartCommand covers the immediate
        // check.
        executorService.scheduleAtFixedRate(task,
            COMMAND_PERIOD * 60L,
            COMMAND_PERIOD * 60L,
            TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy()
    {
        executorService.shutdown();
        super.onDestroy();
    }

    public class LoginCheckTask implements Runnable
    {

        @Override
        public void run()
        {
            final long lastLoginSucTime = (long) PrefsHelper.get(getApplicationContext(),
                "lastLoginSucTime", 0L);
            // A missing timestamp reads as 0, so the difference is huge and login proceeds.
            // Example: a success 10 minutes ago gives 600000 ms, below the 780000 ms limit, so the
            // run returns.
            if (System.currentTimeMillis() - lastLoginSucTime < 13 * 60 * 1000L)
            {
                //未到豁免时间
                return;
            }

            LogUtils.getIns(LoginCheckTask.class).e("LoginOnLineService...自动登录准备中.........");
            // A missing key defaults to uniportal; any value other than exactly "uniportal" takes
            // the WeChat branch.
            final String loginType = PrefsHelper.getString(getApplicationContext(),
                "logintype",
                "uniportal");
            // 自动登录
            if (loginType.equals("uniportal"))
            {
                LoginManager.getInstance().phautoLogin();
            }
            else
            {
                // Only openid and unionid are filled from preferences; missing keys leave them as
                // empty strings.
                WXAccessTokenInfo tokenToSave = new WXAccessTokenInfo();
                final String openId = PrefsHelper.getString(getApplicationContext(),
                    "openid", "");
                final String unionId = PrefsHelper.getString(getApplicationContext(),
                    "unionid", "");
                tokenToSave.openid = openId;
                tokenToSave.unionid = unionId;
                WechatLogin weixinLogin = new WechatLogin();
                weixinLogin.startWechatLogin(LoginOnLineService.this, tokenToSave);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogHelper.debug(LoginOnLineService.class.getSimpleName(), "LoginOnLineService onStartCommand...");

        if (intent == null)
        {
            intent = new Intent();
        }
        // Runs on the scheduler's single thread, so it waits behind a run already in progress
        // instead of running in parallel.
        executorService.execute(task);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name)
    {
        executorService.shutdown();
        return super.stopService(name);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

}
