/*
 * Stands in for com.bigkoo.pickerview.OptionsPickerView of the Android-PickerView library, 3.x API
 * (no longer served by a registry): the nested Builder and OnOptionsSelectListener of that version
 * over the same picker dialog as com.bigkoo.pickerview.view.OptionsPickerView.
 */
package com.bigkoo.pickerview;

import android.content.Context;

public class OptionsPickerView<T> extends com.bigkoo.pickerview.view.OptionsPickerView<T> {

    public interface OnOptionsSelectListener extends com.bigkoo.pickerview.listener.OnOptionsSelectListener {
    }

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int contentTextSize = 18;
        private int cancelColor = 0xFF999999;
        private int submitColor = 0xFF999999;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setContentTextSize(int sp) {
            this.contentTextSize = sp;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * The picker is always shown as a dialog here.
         */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
            view.setTextSize(contentTextSize);
            view.setCancelColor(cancelColor);
            view.setSubmitColor(submitColor);
            view.setCancelable(outSideCancelable);
            return view;
        }
    }
}
