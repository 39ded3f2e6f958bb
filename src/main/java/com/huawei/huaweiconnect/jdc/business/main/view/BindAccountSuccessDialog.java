/*
 * Shows a cancelable dialog built from the dialog_bind_account_success layout, whose confirm
 * button cancels it. The constructor inflates the view, then looks up the button, then attaches
 * its listener, in that order.
 */
package com.huawei.huaweiconnect.jdc.business.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.huawei.huaweiconnect.jdc.R;

public class BindAccountSuccessDialog extends Dialog {

    public Context context;

    public Button confirm;

    /**
     * Uses the bindAccountDialog style as the default theme.
     */
    public BindAccountSuccessDialog(Context context) {
        this(context, R.style.bindAccountDialog);
    }

    /**
     * A touch outside the window, the back key or the confirm button each dismiss the dialog.
     */
    public BindAccountSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_bind_account_success, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        // initView must run before initListener, because the listener is attached to the confirm
        // field that initView fills.
        this.initView();
        this.initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        confirm = (Button) findViewById(R.id.bt_confirm);
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });


    }

}
