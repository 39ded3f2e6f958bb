/*
 * Login screen with two sign-in buttons: one calls the presenter's phLogin and the other
 * callWechatLogin. It also has an inline loading animation and a reusable error dialog. The
 * LoginView result callbacks stop the animation and clear the double-tap guard. A local broadcast
 * with action "activity_groupspace_login_succeed" moves the user on through AdPageManager. An
 * EventBus event with code 40 stops loading and shows an error message. The EventBus and receiver
 * registrations made in onCreate are undone in onDestroy, which also asks OkHttpManager to cancel
 * calls filed under WechatLogin's class name.
 */
package com.huawei.huaweiconnect.jdc.business.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.api.response.EventMessage;
import login.view.LoginView;
import login.wechat.WechatLogin;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.ui.text.ActivityBundleUtil;
import adpage.AdPageManager;
import dialog.CommonDialog;
import app.net2.OkHttpManager;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends EditableActivity implements LoginView {
    public LoginSucceedReceiver receiver;
    public LinearLayout llUniportLogin;
    public LinearLayout llWechatLogin;
    public CommonDialog dialog = null;
    /**
     * Set when the WeChat button is tapped and cleared in onResume and in both LoginView result
     * callbacks, so further taps are ignored until a result arrives or the screen resumes.
     */
    public boolean multyClick;
    public Context context;
    /**
     * Taken from the background of progressLoading in findViews, so it stays null until findViews
     * runs.
     */
    public AnimationDrawable loadingAinm;

    public LinearLayout progressLoadingView;
    public ImageView progressLoading;

    public WechatLogin presenter;


    @Override
    public void loadDataFail(Bundle bundle) {
        cancelLoading();
        resetClick();
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelLoading();
        resetClick();
    }

    @Override
    public void loading() {
        showLoading();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(EventMessage res) {
        // Only code 40 is handled; events with any other code are ignored here.
        if (res.getCode() == 40) {
            cancelLoading();
            ActivityBundleUtil.showErrorMessage(res.getCode(), res.getTopic());
        }
    }

    private void showLoading() {
        // isShown is true only when the view and all its ancestors are visible, so a repeated call
        // returns without restarting the animation.
        if (progressLoadingView.isShown()) {
            return;
        }
        progressLoadingView.setVisibility(View.VISIBLE);
        loadingAinm.start();
    }

    public void endLoading(){
        cancelLoading();
    }

    /**
     * Visibility is checked on the calling thread, but the hide is posted to the UI thread, so
     * calls from other threads still change the view there. If the panel is not shown at call
     * time, nothing is posted.
     */
    private void cancelLoading() {
        if (progressLoadingView.isShown()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLoadingView.setVisibility(View.GONE);
                    loadingAinm.stop();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 关闭所有Activity
        ActivityManager.getInstance().closeAllActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //注册
        EventBus.getDefault().register(this);
        context = this;
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The presenter receives this activity as its LoginView. findViews must run before
        // setListeners and before the uniport listener below, because both use the views it looks
        // up.
        presenter = new WechatLogin(context, this);
        findViews();

        setListeners();
        // The dialog is built once here with a single OK button that cancels it; showErrorDialog
        // only swaps the body text before showing it.
        dialog = this.getDialogFactory().createDialog(context);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        dialog.setMiddleButton(getResources().getString(R.string.mjet_alert_dialog_ok),
                negativeListener);
        dialog.setTitleText(getResources().getString(R.string.mjet_alert_dialog_title_warn_error));

        receiver = new LoginSucceedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity_groupspace_login_succeed");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // Unlike the WeChat button, this listener does not check multyClick.
        llUniportLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.phLogin();
            }
        });
    }



    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        OkHttpManager.getInstance().cancelCall(WechatLogin.class.getName());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen re-enables the WeChat button even if no result callback has
        // arrived.
        resetClick();
    }

    public void resetClick() {
        this.multyClick = false;
    }

    private void findViews() {
        llUniportLogin = (LinearLayout) findViewById(R.id.ll_uniport_login);
        llWechatLogin = (LinearLayout) findViewById(R.id.ll_wechat_login);
        progressLoadingView = (LinearLayout) findViewById(R.id.ll_progress_loading);
        // The loading panel starts hidden, so showLoading's isShown check can tell when it is
        // already up.
        progressLoadingView.setVisibility(View.GONE);
        progressLoading = (ImageView) findViewById(R.id.mjet_progress_loading_icon);
        loadingAinm = (AnimationDrawable) progressLoading.getBackground();
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        // The title-bar back arrow is hidden, leaving the system back key, handled in
        // onBackPressed, to leave the screen.
        titleBar.getLeftButton().setVisibility(View.GONE);
    }

    public void setListeners() {
        llWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multyClick) {
                    return;
                }
                multyClick = true;
                presenter.callWechatLogin();
            }
        });
    }

    public void setCountDownVisibility(int visible) {

    }

    public void showCountDown(int taketime) {

    }



    /**
     * Codes 1090, 1007 and 1091 share the login-failed text; every other code, including unknown
     * ones, shows the generic exception text.
     */
    public void showErrorDialog(int resCode) {
        switch (resCode) {
            case 1090:
            case 1007:
            case 1091:
                dialog.setBodyText(getResources().getString(R.string.mjet_login_toast_text_failed));
                break;
            default:
                dialog.setBodyText(getResources().getString(R.string.login_exception_fail));
                break;
        }

        dialog.show();
    }


    public class LoginSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Objects.equals(intent.getAction(),
                    "activity_groupspace_login_succeed")) {
                // showLoading already returns early when the panel is shown, so this check only
                // avoids a redundant call.
                if (!progressLoadingView.isShown()) {
                    showLoading();
                }

                AdPageManager adPageManager = AdPageManager.getInstance();
                // Navigation is handed to AdPageManager with this activity; the receiver does not
                // finish the activity itself.
                adPageManager.gotoAdpageActivityOrMainActivity(LoginActivity.this);
            }
        }
    }
}
