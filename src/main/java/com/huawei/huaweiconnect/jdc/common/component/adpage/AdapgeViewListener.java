/*
 * Base callback for the ad page: subclasses handle ad clicks and timeouts, while skip and the
 * per-second label update have defaults. AdpageView calls these hooks when the ad image is
 * clicked, a skip control is clicked, or its timer ticks or ends.
 */
package com.huawei.huaweiconnect.jdc.common.component.adpage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 点击广告图片.
 */
// CHECKSTYLE:OFF

    public abstract  class AdapgeViewListener {
    public Context context;
    public AdapgeViewListener(Context context) {
        this.context = context;
    }

    public abstract void onAdClick(View v, String link);

    /**
     * By default a skip is treated as a timeout, so both paths end in onTimeOut unless this is
     * overridden; adPageView is unused here.
     */
    public void onSkip(View v, AdpageView adPageView) {
            onTimeOut(v);
        }

        public abstract void onTimeOut(View v);


    public void onUpdate(int second, TextView tv) {
            String nickname = context.getString(R.string.mysetting_nickname_skip);
            nickname = nickname + '(' + second + ')';
            SpannableString spannableString = new SpannableString(nickname);
            // The text is the skip string plus "(n)", e.g. "(5)" for second 5; the red span starts
            // at the fixed index 3 and stops before the closing parenthesis.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, nickname.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }
    }
// CHECKSTYLE:ON
