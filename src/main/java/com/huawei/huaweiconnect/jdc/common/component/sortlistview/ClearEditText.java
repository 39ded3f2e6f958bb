/*
 * Decides whether the right compound drawable is shown from two inputs, the focus kept by
 * onFocusChange and the text length seen by the text watcher, and the icon shows only when both
 * allow it. Touch handling checks whether a finger lifts over that drawable's horizontal band and
 * then clears, either through the handler given by setHandler or directly.
 */
package com.huawei.huaweiconnect.jdc.common.component.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box with a clear icon at its right end, shown while it has focus and text. Tapping the
 * icon asks the handler to clear the box (message CLEAR_TEXT), or clears it when no handler is set.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * The message sent to the handler when the clear icon is tapped (the screens' MSG_CLEAR_EDITE_TEXT).
     */
    public static final int CLEAR_TEXT = 0x12;

    /**
     * Icon to show: the drawableRight set in XML if there is one, otherwise a system close icon.
     */
    private Drawable clearDrawable;
    /**
     * Last focus state from onFocusChange; onTextChanged needs it because the text watcher gets no
     * focus information.
     */
    private boolean hasFocus;
    private Handler handler;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of the compound drawables is the right one, in the order left, top, right,
        // bottom.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size, so 40px text gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Visibility is switched by setting or removing the right drawable, so a hidden icon takes
        // no space and cannot be tapped.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only while the icon is set, so a tap at the right end with the icon hidden is
        // handled as normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit band runs from where the right drawable and padding begin to where the inner
            // right padding begins, which is the icon's horizontal span; the touch's Y is not
            // checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                if (handler != null) {
                    handler.sendEmptyMessage(CLEAR_TEXT);
                } else {
                    setText("");
                }
                // Consumes the lift, so the superclass does not also handle it as a tap in the
                // text.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are put back unchanged; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus && s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
