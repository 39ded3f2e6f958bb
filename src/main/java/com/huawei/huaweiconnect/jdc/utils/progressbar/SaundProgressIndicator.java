/*
 * A text view whose three constructors all chain down to the three-argument one, so it behaves
 * like a plain AppCompatTextView.
 */
package com.huawei.huaweiconnect.jdc.utils.progressbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SaundProgressIndicator extends AppCompatTextView {

    /**
     * Passes a null attribute set, which the next constructor then forwards with a zero default
     * style.
     */
    public SaundProgressIndicator(Context context) {
        this(context, null);
    }

    public SaundProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaundProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
