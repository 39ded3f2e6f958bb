/*
 * Caps an EditText at a maximum length and shows how much room is left. The constructor attaches a
 * watcher. After every edit, the watcher cuts text whose StringUtils.calculateLength exceeds
 * maxCount and then rebuilds the tip, with the ${maxLength} placeholder replaced by the remaining
 * count. The tip shows only once bindTipTextView has supplied a label; before that, showTipCount
 * builds the string and displays nothing.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 *
 * 输入框统计显示辅助类
 *
 */
public class TextCounterHelper {
    private Context context;

    private EditText inputBox;

    private int maxCount;

    private String tipString;

    private TextView tipLable;

    /**
     * Replaced in the tip by the remaining count, not by maxCount.
     */
    private static final String replaceMark = "${maxLength}";

    private int editEnd = 0;

    /**
     * 默认提示内容
     *
     * @param context 上下文
     * @param inEdit edittext实例
     * @param inCount 最大输入个数
     */
    public TextCounterHelper(Context context, EditText inEdit, int inCount) {
        this(context, inEdit, inCount, null);
    }

    /**
     * 指定提示内容
     *
     * @param context 上下文
     * @param inEdit edittext实例
     * @param inCount 最大输入个数
     * @param tip 提示内容
     */
    public TextCounterHelper(Context context, EditText inEdit, int inCount, String tip) {
        this.context = context;
        this.inputBox = inEdit;
        this.maxCount = inCount;

        if (StringUtils.isBlank(tip)) {
            // A null or blank tip falls back to the default string resource.
            this.tipString = this.context.getResources().getString(R.string.bbs_input_more);
        }
        else {
            this.tipString = tip;
        }

        // Field initializers run before a constructor body, so textCountWatcher is already set
        // when it is attached here.
        inEdit.addTextChangedListener(textCountWatcher);
    }

    /**
     * 绑定提示输入
     *
     * @param lable TextView提示
     */
    public void bindTipTextView(TextView lable) {
        this.tipLable = lable;
        // setTextSize(float) takes scaled pixels, so the tip is 12sp.
        this.tipLable.setTextColor(ContextCompat.getColor(context,R.color.common_input_suggest));
        this.tipLable.setTextSize(12);
    }

    /**
     * 文本监听接口
     */
    private TextWatcher textCountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editEnd = inputBox.getSelectionEnd();
            int intputLen = StringUtils.calculateLength(s.toString());
            // remainLen is the excess, e.g. with maxCount 10 and a length of 12 it is 2, and the
            // text is cut with curStr(s, 10).
            int remainLen = intputLen - maxCount;
            if (intputLen > 0 && remainLen > 0) {
                // 超出最大长度时截断输入内容
                String inputStr = StringUtils.curStr(s.toString(), maxCount);
                // setText triggers this watcher again before returning, and the nested pass sees
                // the cut text.
                inputBox.setText(inputStr);
                // Puts the cursor at the end of the cut text.
                inputBox.setSelection(inputStr.length());
            }

            showTipCount();
        }

    };

    /**
     * 显示提示内容
     */
    public void showTipCount() {
        // With maxCount 140 and a counted length of 100, the placeholder becomes "40"; a tip
        // without the placeholder is shown unchanged.
        String tip = tipString.replace(replaceMark, "" + (maxCount - getInputCount()));
        if (null != tipLable) {
            tipLable.setText(tip);
        }

    }

    /**
     * 获取输入字符串长度
     */
    private int getInputCount() {
        return StringUtils.calculateLength(inputBox.getText().toString());
    }

}
