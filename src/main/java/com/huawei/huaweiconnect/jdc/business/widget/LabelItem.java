/*
 * Text view with no behaviour of its own; CustomLabelsView treats a child as a toggleable theme
 * label only when it is of this type.
 */
package com.huawei.huaweiconnect.jdc.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One selectable theme label of a CustomLabelsView.
 */
public class LabelItem extends AppCompatTextView {
    public LabelItem(Context context) {
        super(context);
    }

    public LabelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
