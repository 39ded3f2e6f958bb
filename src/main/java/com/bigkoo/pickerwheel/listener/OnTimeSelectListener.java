/*
 * Callback that delivers the chosen time as a Date together with a View.
 */
package com.bigkoo.pickerwheel.listener;

import android.view.View;

import java.util.Date;

/**
 * @Description:时间选择器回调
 */

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
