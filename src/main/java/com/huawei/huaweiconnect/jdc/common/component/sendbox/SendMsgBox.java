/*
 * A composite message bar with a text box, a send button, a switch button and an image button,
 * inflated from a layout and wired to listeners. Two flags, buttonFlags for the image panel and
 * faceFlags for the face panel, record which extra panel should be open; each button handler
 * leaves at most one of them true, and focusing the box clears both. Send broadcasts a local
 * "close.view.action" intent, passes the trimmed text to the TextSender and clears the box when
 * the sender returns true. A TextWatcher caps the content at 3000 counted characters, where each
 * RemarkImageSpan counts as one, and trims the excess just before the cursor. The keyboard helpers
 * cast ctx to Activity, so the view needs an Activity context.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.ui.ChatMsgActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bbs.topic.detail.PostInputPanel;
import app.ui.text.RemarkImageSpan;
import text.richhtml.HtmlRenderer;
import text.richhtml.TextSender;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;

public class SendMsgBox extends RelativeLayout {
    private Context ctx;

    private ImageButton swicthButton;

    private Button sendButton;

    private EditText inputBox;

    private ImageButton chooseImgButton;

    private LinearLayout llContainer;

    private View componentView;

    private String buttonText = null;

    private PostInputPanel replyHepler;

    /**
     * The default sender accepts every message, so until setOnSendMsgBoxListener is called,
     * pressing send only clears the box.
     */
    private TextSender listener = new TextSender() {
        @Override
        public boolean send(String msg) {
            return true;
        }
    };

    /**
     * True when the image panel is meant to be open.
     */
    private boolean buttonFlags = false;

    /**
     * True when the face panel is meant to be open.
     */
    private boolean faceFlags = false;

    private View requestFocusView;

    public SendMsgBox(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets ctx and builds the views. buttonText is read from an attribute
     * with no namespace before initUI runs, because initUI applies it.
     */
    public SendMsgBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        buttonText = attrs.getAttributeValue(null, "buttonText");
        initUI();
    }

    /**
     * Each button gets a listener that dispatches by view id. This method runs again from
     * setInputBox, so the new box also gets the length watcher and the focus listener.
     */
    private void bindInputListener() {
        inputBox.addTextChangedListener(new TextLengthWatcher());
        sendButton.setOnClickListener(new ButtonClickListener());
        swicthButton.setOnClickListener(new ButtonClickListener());
        chooseImgButton.setOnClickListener(new ButtonClickListener());
        inputBox.setOnFocusChangeListener(new FocusChangeListener());
    }

    /**
     * If the face panel is open, this switches straight to the image panel and leaves the keyboard
     * alone. Otherwise it toggles the image panel and hides the keyboard only when the panel
     * opens.
     */
    private void chooseImageButton() {
        if (faceFlags) {
            buttonFlags = true;
            faceFlags = false;
        } else {
            buttonFlags = !buttonFlags;
            if (buttonFlags) {
                // 隐藏键盘
                closeInput();
            }
        }
    }

    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) ctx.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus or the focused view has no window token.
        if (imm != null && ((Activity)ctx).getCurrentFocus() != null &&
                ((Activity)ctx).getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(((Activity)ctx).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initUI() {
        // The view is inflated against this view so that the root's layout params apply, but it is
        // not attached yet; addView at the end of initUI attaches it.
        componentView = LayoutInflater.from(ctx).inflate(R.layout.component_sendbox, this, false);
        llContainer = componentView.findViewById(R.id.send_box_view);
        requestFocusView = componentView.findViewById(R.id.requestFocus);
        sendButton = componentView.findViewById(R.id.send_box_btn);
        inputBox = componentView.findViewById(R.id.send_box_input);
        chooseImgButton = componentView.findViewById(R.id.choose_img_btn);
        swicthButton = componentView.findViewById(R.id.send_swicth_btn);
        // A null or blank attribute keeps the button text from the layout.
        if (!StringUtils.isBlank(buttonText)) {
            // 设置发送按钮上的文字
            sendButton.setText(buttonText);
        }
        bindInputListener();
        addView(componentView);
    }

    private void sendBoxButton() {
        // The close broadcast is sent on every press, before the sender runs and whatever it
        // returns.
        Intent sendIntent = new Intent();
        sendIntent.setAction("close.view.action");
        LocalBroadcastManager.getInstance(ctx)
                .sendBroadcast(sendIntent);
        if (listener != null) {
            // Surrounding whitespace is trimmed, but empty content is still passed to the sender.
            String content = inputBox.getText().toString().trim();
            if (listener.send(content)) {
                inputBox.setText("");
            }
        }
    }

    /**
     * This mirrors chooseImageButton. An open image panel is swapped for the face panel. Otherwise
     * the face panel is toggled, hiding the keyboard when it opens and showing it when it closes.
     */
    private void sendSwitchButton() {
        if (buttonFlags) {
            buttonFlags = false;
            faceFlags = true;
        } else {
            faceFlags = !faceFlags;
            if (faceFlags) {
                // 隐藏键盘
                closeInput();
            } else {
                showInput();
            }
        }
    }

    private void showInput() {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity)ctx).getCurrentFocus() != null &&
                ((Activity)ctx).getCurrentFocus().getWindowToken() != null) {
            // The keyboard is requested for whichever view currently has focus, which is not
            // necessarily inputBox.
            imm.showSoftInput(((Activity)ctx).getCurrentFocus(), 0);
        }
    }

    /**
     * Only the two panel flags are reset; no view visibility changes here.
     */
    public void cloneAllPanel() {
        buttonFlags = false;
        faceFlags = false;
    }

    public void createReplyHepler(final ArrayList<String> atUserIds,
                                  final ArrayList<String> atUserNames, final String hostId) {
        this.replyHepler = new PostInputPanel(
                this.ctx,
                componentView,
                this.inputBox,
                "BBS_REPLY_HOST_TYPE",
                atUserIds,
                atUserNames,
                hostId);

    }

    public EditText getInputBox() {
        return this.inputBox;
    }

    public PostInputPanel getReplyHepler() {
        return this.replyHepler;
    }

    public void hideandrequest() {
        // Focus is moved to the placeholder view first, so the box loses focus before the keyboard
        // is hidden.
        requestFocusView.requestFocus();
        if (ctx instanceof Activity) {
            View focusedView = ((Activity)ctx).getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) ctx.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setInputBox(EditText mInputBox) {
        // The old box is hidden rather than removed, and the new box receives the watcher and
        // focus listener through bindInputListener.
        if (inputBox != null) {
            inputBox.setVisibility(GONE);
        }
        this.inputBox = mInputBox;
        // 绑定事件
        bindInputListener();
    }

    public void setInputHits(String hits) {
        if (inputBox != null) {
            inputBox.setHint(hits);
        }
    }

    public void setInputTxt(String content) {
        if (inputBox != null) {
            inputBox.setText(content);
        }
    }

    public void setOnSendMsgBoxListener(TextSender listener) {
        this.listener = listener;
    }

    public void showandrequest() {
        inputBox.setFocusable(true);
        inputBox.setFocusableInTouchMode(true);
        // The keyboard work waits 100 ms after the box becomes focusable. toggleSoftInput flips
        // the keyboard's state, so a keyboard that is already showing gets hidden.
        inputBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) ctx.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                inputBox.requestFocus();
            }
        },100);

    }

    class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus closes both panels. ChatMsgActivity.reset runs on both gaining and
            // losing focus.
            if (hasFocus) {
                buttonFlags = false;
                faceFlags = false;
            }
            if (getContext() instanceof ChatMsgActivity) {
                ((ChatMsgActivity) getContext()).reset();
            }
        }
        
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.send_swicth_btn:
                    sendSwitchButton();
                    break;
                case R.id.send_box_btn:
                    sendBoxButton();
                    break;
                case R.id.choose_img_btn:
                    chooseImageButton();
                    break;
                default:
                    break;
            }
        }
    }

    class TextLengthWatcher implements TextWatcher {
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editEnd = inputBox.getSelectionEnd();
            String str = editable.toString();
            int maxLength = 3000;
            int stringLength = str.length();
            // 处理emoji表情异常：切割到一半emoji表情。
            if (editEnd >= 2) {
                String strLast = editable.toString().substring(editEnd - 2, editEnd);
                if (HtmlRenderer.containsEmojiCharacter(strLast)) {
                    editable.delete(editEnd - 2, editEnd);
                    editEnd = inputBox.getSelectionEnd();
                    str = editable.toString();
                    stringLength = str.length();
                }
            }
            RemarkImageSpan[] imageSpans = editable.getSpans(0, editable.length(), RemarkImageSpan.class);
            if (imageSpans != null && imageSpans.length > 0) {
                // A span's remark text is stored in the content but counts as one character. For
                // example, a 6-character remark takes 5 off stringLength.
                for (RemarkImageSpan span: imageSpans) {
                    stringLength = stringLength - span.getRemark().length() + 1;
                }
            }

            // 超出最大长度的字符数，以及需要删除的起始位置
            int selectLength = stringLength - maxLength;
            int selectStart = editEnd - selectLength;
            if (stringLength > 0 && selectLength > 0 && selectStart >= 0) {
                AppUtils.showMsg(GroupSpaceApplication.getCtx(), 
                        GroupSpaceApplication.getCtx().getResources()
                        .getString(R.string.message_input_notice));
                boolean deleted = false;
                if (imageSpans != null && imageSpans.length > 0) {
                    int length = imageSpans.length;
                    for (int i = 0; i < length; i++) {
                        RemarkImageSpan span = imageSpans[i];
                        int startOfSpan = editable.getSpanStart(span);
                        int endOfImageSpan = editable.getSpanEnd(span);
                        // 剪切处字符正好不在span中,才可全删被遮盖的span
                        if (endOfImageSpan == editEnd) {
                            String content = editable.toString().substring(
                                    startOfSpan, endOfImageSpan);
                            if (content.equalsIgnoreCase(span.getRemark())) {
                                selectStart = startOfSpan;
                                editable.delete(selectStart, editEnd);
                                deleted = true;
                            }
                        }
                    }
                }
                if (!deleted) {
                    // 删掉输入框最后的字符
                    editable.delete(selectStart, editEnd);
                }
                // 处理文本输入框光标位置
                inputBox.setSelection(selectStart);
            }
        }
    }
}
