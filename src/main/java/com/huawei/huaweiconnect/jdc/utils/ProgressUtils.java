/*
 * Keeps at most one spinner dialog per instance. showProgressDialog builds a new one from
 * DialogFactory only when none is showing, and cancelProgressDialog dismisses it and forgets it.
 */
package com.huawei.huaweiconnect.jdc.utils;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;

import dialog.DialogFactory;

/**
 * Shows and hides the loading dialog of a screen.
 */
public class ProgressUtils {
    private final Context context;
    private IProgressDialog progressDialog;

    public ProgressUtils(Context context) {
        this.context = context;
    }

    /**
     * Shows the spinner dialog; returns null when one is already showing.
     */
    public IProgressDialog showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Null is also returned when the factory gives no dialog, so a null result does not
            // tell the two cases apart.
            return null;
        }
        progressDialog = new DialogFactory().createProgressDialog(context, IProgressDialog.PROGRESS_STYLE_SPINNER);
        if (progressDialog == null) {
            return null;
        }
        // Touches outside the dialog do not close it, so it stays up until cancelProgressDialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next show builds a fresh dialog and a second cancel does
            // nothing.
            progressDialog = null;
        }
    }
}
