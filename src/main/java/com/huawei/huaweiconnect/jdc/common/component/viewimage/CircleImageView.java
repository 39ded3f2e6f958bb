package com.huawei.huaweiconnect.jdc.common.component.viewimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像控件：the app's round avatar view, handed on to the served library view
 * (de.hdodenhof:circleimageview) that this vendored copy came from.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
