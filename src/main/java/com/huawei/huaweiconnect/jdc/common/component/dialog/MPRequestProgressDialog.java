/*
 * Gets a progress dialog from the held context's dialog factory and pushes progress counts into
 * it, doing nothing when the dialog is null.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.content.Context;

import dialog.DialogFactoryProvider;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;

public class MPRequestProgressDialog {

  public Context context;

  public MPRequestProgressDialog(Context c) {
    this.context = c;
  }

  public IProgressDialog initProgressDialog(int progressStyle){
    // The context must implement DialogFactoryProvider; any other context makes this cast throw
    // ClassCastException.
    return ((DialogFactoryProvider)context).getDialogFactory()
        .createProgressDialog(context, progressStyle);

  }

  public void publishProgress(IProgressDialog progressDialog, int progressStep, int count) {
    if (progressDialog != null) {
      progressDialog.setProgress(count);
    }
  }

}
