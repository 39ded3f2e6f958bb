/*
 * Caps the text at CODE_LENGTH with a length filter and, after each edit, hands the text to the
 * completion listener when it is exactly that long. All constructors chain to the three-argument
 * one, so the cap and the watcher apply however the view is built. setError empties the text; the
 * watcher then sees length zero and calls no listener.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a group pass code. Once CODE_LENGTH characters are typed, the whole code goes to the
 * OnTextCompleteListener; setError() clears the input so that the code can be typed again.
 */
public class PassCodeView extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public OnTextCompleteListener onTextCompleteListener;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setFilters replaces any filters given through XML attributes, so only the length cap
        // applies.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that brings the text back to six characters calls the listener again,
                // even with the same code.
                if (s.length() == CODE_LENGTH && onTextCompleteListener != null) {
                    onTextCompleteListener.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        this.onTextCompleteListener = listener;
    }

    public void setError() {
        getText().clear();
    }

    public interface OnTextCompleteListener {
        void onInputComplete(String code);
    }
}
