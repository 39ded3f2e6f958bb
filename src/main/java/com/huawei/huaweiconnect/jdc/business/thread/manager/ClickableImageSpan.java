/*
 * Abstract ImageSpan around a Drawable that adds an onClick(View) hook; ImageSpan never calls it,
 * so touch-handling code must detect the span and invoke it.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 自定义ImageSpan 支持点击
 *
 */
public abstract class ClickableImageSpan extends ImageSpan {
    /**
     * 构造方法
     */
    public ClickableImageSpan(Drawable d) {
        super(d);
    }
    
    /**
     * on click event
     */
    public abstract void onClick(View widget);
}
