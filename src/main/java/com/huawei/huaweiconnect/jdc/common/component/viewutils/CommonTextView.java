/*
 * Shows a title cut with an ellipsis at the end so it fits maxLines lines of the view's inner
 * width. setTitleText stores the text in mText and shortens it. A global layout listener repeats
 * that with the measured width on every layout, reaching mText through the static getCachedText
 * and applyTitleText.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class CommonTextView extends AppCompatTextView {
    public String mText;
    public Context mContext;
    /**
     * setMaxLines keeps this in step with the TextView's own limit; a value below 2 counts as 1
     * when widths are compared.
     */
    public int maxLines;

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取width的时候直接减去padding值
                int width  = getWidth() - getPaddingLeft() - getPaddingRight();
                applyTitleText(CommonTextView.this, getCachedText(CommonTextView.this), width);
            }
        });
    }

    /**
     * Compares the measured width of the shown text with the inner width times maxLines, using the
     * screen width before layout. For example, 300 px and 2 lines allow 600 px.
     */
    public boolean isOverFlowed() {
        int available_width = getAvailableWidth();
        if (available_width <= 0) {
            available_width = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        float mTextWidth= getPaint().measureText(getText().toString());
        maxLines = maxLines > 1 ? maxLines : 1;
        if (mTextWidth > available_width * maxLines) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines ;
    }

    public void setTitleText(String text) {
        setText(text);
        // Before layout the width is 0 or less, so the screen width is used until the listener
        // applies the text again.
        setTitleText(text, getAvailableWidth());
    }

    /**
     * 获取缓存的mText，在getViewTreeObserver().addOnGlobalLayoutListener中使用
     */
    public static String getCachedText(CommonTextView view) {
        return view.mText;
    }

    public static void applyTitleText(CommonTextView view, String text, float width) {
        view.setTitleText(text, width);
    }

    private void setTitleText(String text, float width) {
        mText = text;
        if (mText == null) {
            return;
        }

        // 当控件还未完成布局时，获取不到width，这时使用屏幕宽度来进行处理
        if (width <= 0) {
            width = mContext.getResources().getDisplayMetrics().widthPixels;
        }

        TextPaint tp = getPaint();
        float mTextWidth = tp.measureText(mText);
        // 要进行省略处理
        maxLines = maxLines > 1 ? maxLines : 1;
        // Text wider than width times lines is shortened to that limit less 30 px. For example,
        // width 300, 2 lines and 700 px of text give text cut to fit 570 px.
        if (mTextWidth > (int) (width * maxLines)) {
            mText = (String) TextUtils.ellipsize(mText, tp, (int) (width * maxLines) - 30, TextUtils.TruncateAt.END);
        }

        // Only a changed text is set: setText asks for a new layout, whose listener calls this again.
        if (!mText.contentEquals(getText())) {
            setText(mText);
        }
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
