/*
 * Implements IProgressDialog over a platform ProgressDialog built in the constructor. Calls for
 * title, message, buttons, progress, maximum, style and listeners are forwarded, while the
 * view-customisation hooks do nothing. The progress text is both shown as the dialog message and
 * cached locally, so getProgressText returns the last value given to setProgressText. Progress
 * style is picked from an integer code, and any unknown code gives a spinner.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;

/**
 * Android Progress Dialog
 *
 */
public class AndroidProgressDialog implements IProgressDialog {
    /**
     * Adapts IProgressDialog onto a platform ProgressDialog. Title, message, buttons, progress and
     * listeners are forwarded; the other view hooks do nothing.
     */
    public final String LOG_TAG = AndroidProgressDialog.class.getSimpleName();

    /**
     * Cache read by getProgressText; starts empty and only setProgressText changes it.
     */
    public String progressText = "";
    public Context context;
    public ProgressDialog progressDialog;

    /**
     *
     * @param context context.
     */
    public AndroidProgressDialog(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    /**
     *
     * @param context context.
     * @param themeResId theme res id.
     */
    public AndroidProgressDialog(Context context, int themeResId) {
        this.context = context;
        // Builds the dialog with the given theme; otherwise it matches the one-argument
        // constructor.
        progressDialog = new ProgressDialog(context, themeResId);
    }

    /**
     * Title styling and custom title views are not supported; these calls have no effect.
     */
    public void setTitleVisibility(int visibility) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setTitleContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setTitleText(CharSequence text) {
        progressDialog.setTitle(text);
    }

    /**
     * Body, bottom and background customisation are ignored; only the message text is forwarded.
     */
    public void setBodyVisibility(int visibility) {

    }

    public void setBodyTextColor(int color) {

    }

    public void setBackgroundDrawable(Drawable drawable) {
    }

    public void setBodyContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setBodyText(CharSequence text) {
        // This also sets the message but leaves progressText alone, so getProgressText may then
        // differ from the visible text.
        progressDialog.setMessage(text);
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
    public void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Middle is neutral, left is positive and right is negative, matching AndroidAlertDialog.
        progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    @Override
    public void show() {
        progressDialog.show();
    }

    public void setCancelable(boolean cancel) {
        progressDialog.setCancelable(cancel);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        progressDialog.setOnDismissListener(listener);
    }

    @Override
    public void dismiss() {
        progressDialog.dismiss();
    }

    public void setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public void setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    @Override
    public void setProgress(int progress) {
        // Reaches the platform dialog directly; the value is measured against the maximum from
        // setMax.
        progressDialog.setProgress(progress);
    }

    @Override
    public void setMax(int max) {
        progressDialog.setMax(max);
    }

    @Override
    public void setProgressText(String progressText) {
        // Shows the text as the message first, then caches it so the getter can return it.
        progressDialog.setMessage(progressText);
        this.progressText = progressText;
    }

    @Override
    public void setProgressStyle(int style) {
        // Only code 11 selects the horizontal bar; 12 and every other code, for example 0, give
        // the spinner.
        switch (style) {
        case 11:
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            break;
        case 12:
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            break;
        default:
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            break;
        }
    }

    @Override
    public String getProgressText() {
        // Returns the cached text rather than reading the dialog, so a message set through
        // setBodyText is not seen here.
        return progressText;
    }

    @Override
    public int getProgress() {
        // Unlike the text, progress is read back from the dialog itself.
        return progressDialog.getProgress();
    }

    @Override
    public void cancel() {
        // Fires the cancel listener and then dismisses, unlike a plain dismiss.
        progressDialog.cancel();
    }

    public Window getWindow() {
        return progressDialog.getWindow();
    }

    /**
     * Sets whether the dialog is canceled when touched outside the window's
     * bounds. If setting to true, the dialog is set to be cancelable if not
     * already set.
     *
     * @param canceledOutside Whether the dialog should be canceled when touched
     *                        outside the window.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOutside) {
        progressDialog.setCanceledOnTouchOutside(canceledOutside);
    }

    public Context getContext() {
        // Returns the constructor's context, not the dialog's own context.
        return context;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // The show, cancel and key listeners are all registered on the same dialog; setting one
        // again replaces the previous one.
        progressDialog.setOnShowListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        progressDialog.setOnCancelListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        progressDialog.setOnKeyListener(listener);
    }
}
