/*
 * FragmentActivity base for editing screens. It colours the status bar in onCreate and handles a
 * progress dialog and a lazily created DialogFactory the same way DialogActivity does. On destroy
 * it hands itself to ActivityManager's finish. Subclasses such as InputActivity call
 * super.onCreate first, show the progress dialog before a request, and cancel it when the answer
 * arrives. onStop also dismisses the dialog.
 */
package com.huawei.huaweiconnect.jdc.common.component.activityutils;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.dialog.MPRequestProgressDialog;

import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import dialog.DialogFactory;
import dialog.DialogFactoryProvider;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import app.statusbar.StatusBarUtils;

/**
 * 本类是可编辑活动页面的基本类。
 *
 */
public class EditableActivity extends FragmentActivity implements DialogFactoryProvider {

    public IProgressDialog progressDialog = null;
    public DialogFactory dialogFactory = null;

    /**
     * 子类想自己控制是不是要沉浸式的 重写这个方法   默认为true
     */
    public boolean changeStatusBar() {
        return true;
    }

    /**
     * The status bar is coloured only when changeStatusBar returns true, so subclasses override
     * that method to opt out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (changeStatusBar())
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));//设置沉浸式状态栏颜色
    }


    public IProgressDialog showProgressDialog() {
        return showProgressDialog(false);
    }

    /**
     * The boolean only chooses which argument goes to initProgressDialog. Touches outside the
     * dialog never cancel it, and null comes back when no dialog was built or it was already
     * showing.
     */
    public IProgressDialog showProgressDialog(boolean cancelable) {
        MPRequestProgressDialog builder = new MPRequestProgressDialog(this);
        if (cancelable) {
            progressDialog = builder.initProgressDialog(11);
        } else {
            progressDialog = builder.initProgressDialog(12);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            return null;
        }
        return progressDialog;
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        cancelProgressDialog();
        super.onStop();
    }

    @Override
    public DialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory();
        }
        return dialogFactory;
    }

    /**
     * Runs after the framework teardown, then passes this activity to ActivityManager's finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().finish(this);
    }
}
