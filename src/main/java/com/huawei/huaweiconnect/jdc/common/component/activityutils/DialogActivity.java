/*
 * Activity base that keeps the latest progress dialog in progressDialog and creates a
 * DialogFactory on first use. showProgressDialog builds and shows a dialog; cancelProgressDialog
 * dismisses the stored one. onStop calls cancelProgressDialog, so the dialog does not stay up
 * after the activity stops.
 */
package com.huawei.huaweiconnect.jdc.common.component.activityutils;

import com.huawei.badgeview.base.BadgeActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialog.MPRequestProgressDialog;

import dialog.DialogFactory;
import dialog.DialogFactoryProvider;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;

public class DialogActivity extends BadgeActivity implements DialogFactoryProvider {
    public IProgressDialog progressDialog = null;
    public DialogFactory dialogFactory = null;

    /**
     * 显示加载对话
     */
    public IProgressDialog showProgressDialog() {
        return showProgressDialog(false);
    }

    /**
     * Returns null when the builder yields no dialog or the dialog is already showing. In that
     * second case the field still holds that dialog.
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

    /**
     * Created on the first request and reused after that.
     */
    @Override
    public DialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory();
        }
        return dialogFactory;
    }
}
