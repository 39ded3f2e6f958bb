/*
 * A ProgressBar whose shorter constructors chain down to the three-argument one, defaulting the
 * style attribute to the platform's horizontal bar style so an instance without an explicit style
 * draws as a horizontal bar.
 */
package com.huawei.huaweiconnect.jdc.utils.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the download dialog.
 */
public class SaundProgressBar extends ProgressBar {
    public SaundProgressBar(Context context) {
        this(context, null);
    }

    public SaundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SaundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
