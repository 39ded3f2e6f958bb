/*
 * Two-button confirmation dialog built on CustomDialog2. It uses a bottom button layout and,
 * depending on the constructor, a centered content text, a title or a tip list. Every constructor
 * wires both buttons to a listener that calls dialog.dismiss(). The setters let callers replace
 * those listeners, change button text and colors, and restyle the title and its divider; the
 * listener setters return CustomDialog2 for chaining.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialogutils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.task.entity.TipEntity;

import app.dialog.CustomDialog2;

import java.util.List;

/**
 * 对话框
 */
public class MyConfirmAlertDialog extends CustomDialog2 {

    /**
     * Assigned from window during construction, so they are in place before any setter runs.
     */
    public TextView rightBtn, leftBtn;
    public View titleDivider;

    public MyConfirmAlertDialog(Context context) {
        super(context, R.layout.alert_dialog_bottom);
        initConfirmDlg();
    }

    public MyConfirmAlertDialog(Context context, int theme) {
        super(context, theme, R.layout.alert_dialog_bottom);
        initConfirmDlg();
    }

    public MyConfirmAlertDialog(Context context, String content) {
        super(context, R.layout.alert_dialog_center_content, R.layout.alert_dialog_bottom);
        initConfirmDlg();
        // tv_content is looked up in window after construction, using the centered-content layout
        // passed above.
        TextView cv = (TextView) window.findViewById(R.id.tv_content);
        cv.setText(content);

    }

    public MyConfirmAlertDialog(Context context, int theme, String title) {
        super(context, theme, R.layout.alert_dialog_bottom);
        // Here the title is set before the buttons are wired; the content-and-title constructor
        // instead sets it after delegating.
        setTitle(title);
        initConfirmDlg();
    }

    public MyConfirmAlertDialog(Context context, String content, String title) {
        this(context, content);
        setTitle(title);

    }

    public MyConfirmAlertDialog(Context context, List<TipEntity> tips) {
        super(context, tips);
        // Same dismiss-on-click wiring as initConfirmDlg, but titleDivider is not looked up on
        // this path.
        android.view.View.OnClickListener btnClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        leftBtn = (TextView) window.findViewById(R.id.bt_left);
        rightBtn = (TextView) window.findViewById(R.id.bt_right);
        leftBtn.setOnClickListener(btnClickListener);
        rightBtn.setOnClickListener(btnClickListener);
    }

    private void initConfirmDlg() {
        android.view.View.OnClickListener btnClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        leftBtn = (TextView) window.findViewById(R.id.bt_left);
        rightBtn = (TextView) window.findViewById(R.id.bt_right);
        // Unlike the buttons, the divider is found through the dialog's own findViewById rather
        // than through window.
        titleDivider = findViewById(R.id.tv_medal_dialog_divider);

        leftBtn.setOnClickListener(btnClickListener);
        rightBtn.setOnClickListener(btnClickListener);
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    /**
     * Replaces the default dismiss listener, so the new listener must close the dialog itself if
     * that is wanted.
     */
    public CustomDialog2 setLeftBtnOnClickListener(android.view.View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
        return this;
    }

    public void setLeftBtnTextTextColor(int color) {
        leftBtn.setTextColor(color);
    }

    public CustomDialog2 setRightBtnOnClickListener(android.view.View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
        return this;
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setRightBtnTextColor(int color) {
        rightBtn.setTextColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleDividerColor(int resId) {
        // The argument is applied as a background resource id, so pass a drawable or color
        // resource.
        titleDivider.setBackgroundResource(resId);
    }

    public void setTitleDividerHeight(int i) {
        // Height is in pixels, as LayoutParams heights are; the params must be set back for the
        // layout to update.
        ViewGroup.LayoutParams params = titleDivider.getLayoutParams();
        params.height = i;
        titleDivider.setLayoutParams(params);
    }

}
