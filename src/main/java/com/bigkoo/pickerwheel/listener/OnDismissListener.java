package com.bigkoo.pickerwheel.listener;

/**
 * The argument is untyped, so each receiver casts it to what it expects.
 */
public interface OnDismissListener {
    /**
     * Called when the dialog is dismissed
     * 当dialog被关闭时回调
     */
    void onDismiss(Object t);
}
