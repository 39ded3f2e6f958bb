/*
 * Runnable that opens the login screen from the given context and then finishes that context,
 * which must be an Activity because run casts it.
 */
package com.huawei.huaweiconnect.jdc.business.main.manager;

import android.app.Activity;
import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;

/**
 * 跳转到对应的Activity
 */
public class JumpToActivity implements Runnable {

    private Context context;

    public JumpToActivity(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ActivityManager.getInstance().openWindow(context, LoginActivity.class);
        ((Activity) context).finish();
    }
}
