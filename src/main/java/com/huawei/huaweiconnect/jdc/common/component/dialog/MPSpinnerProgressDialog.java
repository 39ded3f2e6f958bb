/*
 * Shows a cancelable dialog holding an animated spinner rather than a numeric bar. Every
 * constructor hands its arguments to MPDialog and then calls setupDialog, which inflates the
 * layout and installs the spinner as the loading icon's background. setupDialog also ties the
 * animation to the dialog's lifecycle, starting it on show and stopping it on dismiss.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;

import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import platform.mobile.hybrid.app.client.common.dialog.res.ResourceHelper;
import platform.mobile.hybrid.app.client.common.widget.refresh.drawable.SpinnerDrawable;

public class MPSpinnerProgressDialog extends MPDialog implements IProgressDialog {


  public MPSpinnerProgressDialog(Context context) {
    super(context, ResourceHelper.getStyleId(context, "mjet_progressDialog"));
    setupDialog();
  }

  private void setupDialog() {
    View dialogView = LayoutInflater.from(getContext()).inflate(ResourceHelper
        .getLayoutId(getContext(), "mjet_progress_dialog"), null);
    // The inflated layout must contain this id; if not, loadingView is null and
    // setBackgroundDrawable below throws NullPointerException.
    View loadingView = dialogView.findViewById(R.id.mjet_progress_loading_icon);
    // Six hex digits carry no alpha, so parseColor returns a fully opaque colour.
    int color = Color.parseColor("#" + "00C773");
    int[] colors = {color};
    final SpinnerDrawable spinnerDrawable = new SpinnerDrawable(getContext(), dialogView);
    spinnerDrawable.setAlpha(255);
    spinnerDrawable.setColorSchemeColors(colors);
    spinnerDrawable.showArrow(true);
    // The top byte ff makes this background fully opaque.
    spinnerDrawable.setBackgroundColor(0xfffafafa);
    loadingView.setBackgroundDrawable(spinnerDrawable);

    super.setContentView(dialogView);
    super.setCancelable(true);
    // The back key still cancels the dialog, but touches outside it do not.
    super.setCanceledOnTouchOutside(false);
    super.setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(final DialogInterface dialog) {
        spinnerDrawable.start();
      }
    });
    this.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(final DialogInterface dialog) {
        // Stopping here ends the animation once the dialog is gone, since each show starts it
        // again.
        spinnerDrawable.stop();
      }
    });
  }

  public MPSpinnerProgressDialog(Context context, int theme) {
    super(context, theme);
    setupDialog();
  }


  public MPSpinnerProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    setupDialog();
  }

  @Override public void setProgressText(String text) {

  }

  @Override public String getProgressText() {
    return "";
  }

  @Override
  public int getProgress() {
    return 0;
  }

  @Override public void setProgress(int progress) {

  }

  @Override public void setMax(int max) {

  }

  @Override public void setProgressStyle(int progressStyle) {

  }
}
