/*
 * Builds its whole layout in code: a title, a body text and one centred button stacked vertically,
 * each hidden until its setter is called. Every constructor runs setupViews, so the three views
 * exist before any CommonDialog setter can reach them.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.CommonDialog;

/**
 * The app's own dialog: a title, a body text and a button under them.
 */
public class MPDialog extends Dialog implements CommonDialog {
    private TextView titleView;
    private TextView bodyView;
    private Button middleButton;

    public MPDialog(Context context) {
        super(context);
        setupViews();
    }

    public MPDialog(Context context, int theme) {
        super(context, theme);
        setupViews();
    }

    public MPDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupViews();
    }

    private void setupViews() {
        // The window feature has to be requested before setContentView, which is why this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16dp in pixels. At a density of 2 this gives 32px around the content, and the body text
        // gets 16px above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        // All three views start hidden, so a dialog shows only the parts that were set.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        bodyView = new TextView(context);
        bodyView.setPadding(0, padding / 2, 0, padding / 2);
        bodyView.setVisibility(View.GONE);
        root.addView(bodyView);
        middleButton = new Button(context);
        middleButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(middleButton, params);
        setContentView(root);
    }

    @Override
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBodyText(CharSequence body) {
        bodyView.setText(body);
        bodyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMiddleButton(CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        middleButton.setText(text);
        middleButton.setVisibility(View.VISIBLE);
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the click is passed to it with the constant BUTTON_MIDDLE, and
                // the dialog is not dismissed here, so the listener must close it if needed.
                // Without a listener, the button just closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(MPDialog.this, BUTTON_MIDDLE);
                } else {
                    dismiss();
                }
            }
        });
    }
}
