/*
 * Implements CommonDialog by forwarding to a platform AlertDialog created in the constructor.
 * Title, message, the three buttons, show, dismiss, cancel and listeners pass straight through to
 * that dialog. The custom-view, visibility, colour and background hooks do nothing, and
 * getBodyTextView returns null, so layouts built for a custom dialog lose those parts. Button
 * roles follow a fixed mapping: left is positive, middle is neutral, right is negative.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import dialog.CommonDialog;

/**
 * Android Alert Dialog
 */
public class AndroidAlertDialog implements CommonDialog {
    public final String LOG_TAG = AndroidAlertDialog.class.getSimpleName();

    public Context context;
    public AlertDialog alertDialog;

    /**
     *
     * @param context context.
     */
    public AndroidAlertDialog(Context context) {
        this.context = context;
        // The dialog is built at once, so every forwarding method below can use it without a null
        // check.
        alertDialog = new AlertDialog.Builder(context).create();
    }

    /**
     *
     * @param context context.
     * @param themeResId theme res id.
     */
    @SuppressLint("NewApi")
    public AndroidAlertDialog(Context context, int themeResId) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context, themeResId).create();
    }

    /**
     * Title visibility, colour and custom views are not supported; these calls have no effect.
     */
    public void setTitleVisibility(int visibility) {
    }

    public void setTitleTextColor(int colorResId) {
    }

    public void setTitleContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setTitleText(CharSequence string) {
        alertDialog.setTitle(string);
    }

    /**
     * Body styling and custom body views are likewise ignored; only setBodyText changes the body.
     */
    public void setBodyVisibility(int visibility) {

    }

    public void setBodyTextColor(int colorResId) {

    }

    public void setBodyContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setBodyText(CharSequence string) {
        alertDialog.setMessage(string);
    }

    public TextView getBodyTextView() {
        // No body TextView is exposed; callers must handle null.
        return null;
    }

    public void setBottomVisibility(int visibility) {

    }

    public void setBottomContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setMiddleButton(CharSequence string, DialogInterface.OnClickListener listener) {
        // The middle button maps to the neutral slot.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, string, listener);
    }

    public void setBackgroundDrawable(Drawable drawable) {

    }

    @SuppressWarnings("PMD.AvoidPublicField")
    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    @Override
    @SuppressWarnings("PMD.AvoidPublicField")
    public void show() {
        alertDialog.show();
    }

    // 设置是否可取消.
    public void setCancelable(boolean cancelable) {
        // With false, the back key no longer cancels the dialog.
        alertDialog.setCancelable(cancelable);
    }

    // 设置监听器.
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        alertDialog.setOnDismissListener(listener);
    }

    @Override
    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setLeftButton(CharSequence string, DialogInterface.OnClickListener listener) {
        // Left maps to the positive slot.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, string, listener);
    }

    public void setRightButton(CharSequence string, DialogInterface.OnClickListener listener) {
        // Right maps to the negative slot.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, string, listener);
    }

    @Override
    public void cancel() {
        // Unlike dismiss, cancel also fires the cancel listener before the dialog is dismissed.
        alertDialog.cancel();
    }

    public Window getWindow() {
        // Gives access to the platform window, for example to change its size or flags.
        return alertDialog.getWindow();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        alertDialog.setCanceledOnTouchOutside(cancel);
    }

    public Context getContext() {
        // Returns the context passed to the constructor, not the dialog's own context.
        return context;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        alertDialog.setOnShowListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        alertDialog.setOnCancelListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        alertDialog.setOnKeyListener(listener);
    }
}
