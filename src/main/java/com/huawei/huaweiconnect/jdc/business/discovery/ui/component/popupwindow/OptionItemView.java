package com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;

/**
 * One selectable row of an OptionContainer: it shows an option's text, and the chosen row is
 * selected and drawn in the highlight colour.
 */
public class OptionItemView extends TextView {

    public OptionItemView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setChoosed(false);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void setChoosed(boolean choosed) {
        setSelected(choosed);
        setTextColor(ContextCompat.getColor(getContext(), choosed ? R.color.text_color_blue : R.color.main_topic_context));
    }
}
