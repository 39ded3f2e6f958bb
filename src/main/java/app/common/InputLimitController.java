/*
 * Caps the length of an EditText and shows how much room is left in an optional label. The
 * constructor registers textCountWatcher on the box. After each edit the watcher counts the text
 * with StringUtils.calculateLength and, when it is over maxCount, replaces it with
 * StringUtils.curStr(text, maxCount). It then calls showTipCount, which fills the ${maxLength}
 * token of tipString with the remaining count and writes the result to the label set by
 * bindTipTextView.
 */
package app.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class InputLimitController{
    public static final String replaceMark = "${maxLength}";

    public int maxCount;
    public Context context;
    public TextView tipLable;
    public EditText inputBox;
    public int editEnd = 0;
    public String tipString;

    public InputLimitController(Context context, EditText inputBox, int maxCount) {
        this(context,inputBox,maxCount,null);
    }

    public InputLimitController(Context context, EditText inputBox, int maxCount,
                                String tipString) {
        this.context = context;
        this.inputBox = inputBox;
        this.maxCount = maxCount;
        if (StringUtils.isBlank(tipString)) {
            // A null or blank tip falls back to the bbs_input_more string resource.
            this.tipString = this.context.getResources().getString(R.string.bbs_input_more);
        } else {
            this.tipString = tipString;
        }
        // textCountWatcher is a field initializer, so it already exists here, before the
        // constructor body runs.
        this.inputBox.addTextChangedListener(textCountWatcher);
    }

    public void bindTipTextView(TextView tipLable) {
        this.tipLable = tipLable;
        this.tipLable.setTextColor(ContextCompat.getColor(this.context, R.color.common_input_suggest));
        this.tipLable.setTextSize(12);
    }

    public void showTipCount() {
        // Example: maxCount 200 and a counted length of 150 turn ${maxLength} into 50. Until a
        // label is bound, the text is built but not shown.
        String tipText = this.tipString.replace(InputLimitController.replaceMark,
                maxCount - getInputCount() + "");
        if (this.tipLable != null) {
            this.tipLable.setText(tipText);
        }
    }

    public TextWatcher textCountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            editEnd = inputBox.getSelectionEnd();
            int curNum = StringUtils.calculateLength(s.toString());
            int overNum = curNum - maxCount;
            if (curNum > 0 && overNum > 0) {
                String curStr = StringUtils.curStr(s.toString(), maxCount);
                // setText runs this watcher again with the shortened text. setSelection then moves
                // the caret to the end of the new text, which setText would otherwise leave at the
                // start.
                inputBox.setText(curStr);
                inputBox.setSelection(curStr.length());
            }
            showTipCount();
        }
    };


    private int getInputCount() {
        String inputString = inputBox.getText().toString();
        return StringUtils.calculateLength(inputString);
    }

}
