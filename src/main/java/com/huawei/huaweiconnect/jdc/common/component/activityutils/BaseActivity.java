/*
 * Activity base that adds a short toast helper on top of the dialog handling inherited from
 * DialogActivity.
 */
package com.huawei.huaweiconnect.jdc.common.component.activityutils;

import android.widget.Toast;

public class BaseActivity extends DialogActivity {
    /**
     * 显示信息输出
     *
     * @param message
     *            消息内容
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(this, (CharSequence) null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }
}
