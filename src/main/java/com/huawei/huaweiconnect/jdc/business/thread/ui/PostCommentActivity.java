/*
 * Screen for writing a comment on a topic or post, or a reply to an existing comment when a
 * comment id is passed in. onCreate reads the topic, post, comment id and isTheme flag from the
 * intent. initUI then picks the hint and title, prefills a quoted copy of the referenced post
 * through initReferenceContent and setInput, caps input at 500 characters and wires the submit
 * button. Submitting hands the trimmed text to CommentPresenter, which reports back through the
 * LoadDataCallback methods. On success the activity returns the content and ids to its caller and
 * finishes.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.fragment.base.callback.LoadDataCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.InputLimitController;
import app.thread.presenter.CommentPresenter;
import app.ui.text.ActivityBundleUtil;
import text.richhtml.HtmlRenderer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发表评论，回复某个人以及对某个帖子发表评论
 */
public class PostCommentActivity extends EditableActivity implements LoadDataCallback {
    public LogUtils logUtil = LogUtils.getIns(PostCommentActivity.class);

    /**
     * Request code checked in onActivityResult for the result of the at-friend picker.
     */
    public static final int REQUEST_AT_FRIEND = 111;

    //引用内容的格式
    public final String quote = "[quote]";

    public final String _quote = "[/quote]";

    public final String space_null = "";

    public final String space = " ";

    /**
     * br is 5 characters, so "[quote]" followed by one br spans 12 characters, which is the insert
     * offset used in setInput.
     */
    public final String br = "<br/>";

    public final String line_feed = "\n";

    public EditText replyInput;

    public TextView countTip;

    public CommentPresenter presenter;

    public Context context;

    /**
     * Topic being commented on; the submit handler reads its id.
     */
    public TopicEntity referenceTopic;

    /**
     * Post being quoted or replied to; when null no quote is prefilled and postId 0 is sent and
     * returned.
     */
    public TopicPost referencePost;

    /**
     * When non-empty the screen replies to one comment: the hint names the post's nickname, and
     * the result intent carries this id and that nickname.
     */
    public String commentId;

    /**
     * Only 0 versus any other value matters: it picks the topic-comment title or the general
     * comment title, while the hint is the same.
     */
    public int isTheme;

    /**
     * Trimmed text captured at submit time and returned to the caller on success.
     */
    public String inputContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Resize mode shrinks the window so the edit box stays visible above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_bbs_post_comment);
        // The presenter reports progress, failure and success back to this activity through the
        // LoadDataCallback methods.
        presenter = new CommentPresenter(context, this);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("groupSpaceTopic")) {
                referenceTopic =
                    (TopicEntity) intent.getExtras().getParcelable("groupSpaceTopic");
            }
            if (intent.hasExtra("groupSpacePost")) {
                referencePost =
                    (TopicPost) intent.getExtras().getParcelable("groupSpacePost");
            }
            if (intent.hasExtra("commentId")) {
                commentId = intent.getStringExtra("commentId");
            }
            if (intent.hasExtra("isTheme")) {
                isTheme = intent.getIntExtra("isTheme", 0);
            }
        }
        // Runs after the extras are read because the hint and title depend on commentId and
        // isTheme, and the prefill depends on referencePost.
        initUI();
    }

    private void initUI() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        replyInput = (EditText) findViewById(R.id.post_content_edit);
        if(!TextUtils.isEmpty(commentId)){
            replyInput.setHint(getString(R.string.topic_replay_num)+"："+referencePost.getNickname());
            titleBar.getTitleText().setTitleText(context.getString(R.string.post_comment_title));
        } else {
            if (isTheme == 0) {
                replyInput.setHint(getString(R.string.bbs_groupspace_topic_comment_content));
                titleBar.getTitleText().setTitleText(context.getString(R.string.bbs_groupspace_topic_comment_title));
            } else {
                replyInput.setHint(getString(R.string.bbs_groupspace_topic_comment_content));
                titleBar.getTitleText().setTitleText(context.getString(R.string.post_comment_title));
            }
        }

        countTip = (TextView) findViewById(R.id.post_content_info);

        // The quote is prefilled before the input limit controller is created for the box.
        if (referencePost != null) {
            initReferenceContent();
        }

        //限制输入长度
        InputLimitController controller = new InputLimitController(context, replyInput, 500);
        controller.bindTipTextView(countTip);
        controller.showTipCount();

        //提交按钮
        titleBar.getRightTextButton().setText(R.string.groupspace_common_commit);
        //添加各监听器
        addListener(titleBar);
    }

    /**
     * 设置引用的字符串
     */
    private void initReferenceContent() {
        String referContent = referencePost.getContent();
        boolean flags = StringUtils.isNoBlank(referContent);
        if (flags) {
            // Only the first "[quote]" and the first "[/quote]" are looked up, so a quote block
            // already inside the post is cut out and only the text around it is kept.
            int headIndex = referContent.indexOf(quote);
            int footIndex = referContent.indexOf(_quote);
            if (headIndex >= 0 && footIndex >= 0) {
                String headString = space_null;
                String footString;
                if (headIndex > 0) {
                    headString = referContent.substring(0, headIndex).trim();
                }
                // Skip past the closing tag so footString starts right after it.
                footIndex += _quote.length();
                footString = referContent.substring(footIndex).trim();
                boolean headFlags = StringUtils.isBlank(headString);
                boolean footFlags = StringUtils.isBlank(footString);
                // Four cases: nothing around the quote gives empty text, a single non-blank side
                // is used alone, and two sides are joined by one br.
                if (headFlags && footFlags) {
                    referContent = space_null;
                } else if (!headFlags && footFlags) {
                    referContent = headString;
                } else if (headFlags && !footFlags) {
                    referContent = footString;
                } else {
                    if (StringUtils.isNoBlank(headString) && headString.endsWith(br)) {
                        headString = headString.substring(0, headString.length() - br.length());
                    }
                    if (StringUtils.isNoBlank(footString) && footString.startsWith(br)) {
                        footString = footString.substring(br.length(), footString.length());
                    }
                    // For "A<br/>[quote]x[/quote]<br/>B", head "A<br/>" loses its trailing br and
                    // foot "<br/>B" loses its leading br, giving "A<br/>B".
                    referContent = headString + br + footString;
                }
            }
            // Also reached when no quote tags are found, in which case the whole post content is
            // quoted.
            setInput(referContent);
        }
    }

    private void addListener(CustomTitleBar titleBar) {
        // The watcher only logs the text after each change.
        replyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                logUtil.d("afterTextChanged:" + s);
            }
        });
        titleBar.getRightTextButton().setOnClickListener(v -> {
            inputContent = replyInput.getText().toString().trim();
            if (StringUtils.isBlank(inputContent)) {
                String message = context.getString(R.string.bbs_tips_topic_content_empty_reply);
                AppUtils.showMsg(context, message);
            } else {
                // Comments without a referenced post are submitted with postId 0.
                int postId = referencePost == null?0:referencePost.getPostId();
                presenter.submitComment(referenceTopic.getTopicId(), postId, inputContent, commentId);
            }
        });
    }

    private void setInput(String text) {

        // Blank text still produces a quote frame holding the author's user name and post time.
        if (StringUtils.isBlank(text)) {
            text = space_null;
        }

        String posted = context.getString(R.string.bbs_groupspace_topic_reply_posted_on);
        StringBuffer replyBuffer;
        int textLength = text.length();
        if (textLength > 0) {
            // The length is only an initial capacity; the buffer grows as content is appended.
            replyBuffer = new StringBuffer(textLength);
        } else {
            replyBuffer = new StringBuffer();
        }
        // Builds the frame "[quote]<br/><br/>user posted time<br/>[/quote]" before the quoted text
        // is inserted.
        replyBuffer.append(quote);
        replyBuffer.append(br);
        replyBuffer.append(br);
        replyBuffer.append(referencePost.getUserName());
        replyBuffer.append(space);
        replyBuffer.append(posted);
        replyBuffer.append(space);
        replyBuffer.append(referencePost.getCreateTime());
        replyBuffer.append(br);
        replyBuffer.append(_quote);
        int quoteTextLength = replyBuffer.length();
        // Room left for the quoted text within a 3000-character budget, minus 2 more; a
        // 60-character frame leaves 3000 - 60 - 2 = 2938.
        int r = 3000 - quoteTextLength - 2;
        int trimTextLength = text.trim().length();
        // 引用内容插入到 "[quote]<br/>" 之后
        if (trimTextLength >= r) {
            // Offset 12 is right after "[quote]<br/>" (7 + 5), so the text lands between the two
            // leading breaks; text of r or more trimmed characters is cut to its first r.
            replyBuffer.insert(12, text.trim().substring(0, r));
        } else {
            replyBuffer.insert(12, text.trim());
        }

        // The framed quote is rendered as HTML into the edit box, replacing its content.
        HtmlRenderer.renderHtml(null, context, replyInput, replyBuffer.toString().trim(), true);
        Editable editText = replyInput.getText();
        int length = editText.length();
        // A trailing newline and a cursor at the end let the user type below the quote; an empty
        // box gets neither newline nor offset change.
        if (length > 0) {
            editText.append(line_feed);
            length = length + 1;
        }
        replyInput.setSelection(length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_AT_FRIEND:
                Bundle bundle = data.getExtras();
                List<String> list = bundle.getStringArrayList("dataName");
                // Only the first returned name is appended, followed by a space so further typing
                // stays separate.
                if (list != null && list.size() > 0) {
                    String name = list.get(0);
                    replyInput.append(name);
                    replyInput.append(space);
                }

                // After 300 ms the soft keyboard is toggled from the timer's thread; cancelling
                // inside run ends the timer after its single task.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        timer.cancel();
                    }
                }, 300);

                break;

        }
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        // A non-blank server message is shown in a dialog; otherwise the shared error helper
        // interprets the bundle.
        if (data.containsKey("resultmsg") && StringUtils.isNoBlank(data.getString("resultmsg"))) {
            Dialogs.showCommonDialog(context, context.getString(R.string.mjet_alert_dialog_title_warn_error), data.getString("resultmsg"), context.getString(R.string.mjet_ok));
        } else {
            ActivityBundleUtil.showErrorMessage(context, data);
        }
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        String successMessage = getResources().getString(R.string.bbs_tips_topic_comment_success);
        AppUtils.showMsg(context, successMessage);

        // Result extras tell the caller that the commit succeeded, which post was targeted (0 when
        // none) and what text was sent.
        Intent intent = new Intent();
        intent.putExtra("commitStatus", true);
        intent.putExtra("postId", referencePost == null ? 0 : referencePost.getPostId());
        intent.putExtra("content", inputContent);
        // Comment replies also return the comment id and the nickname being replied to.
        if(!TextUtils.isEmpty(commentId)) {
            intent.putExtra("commentId",commentId);
            intent.putExtra("toNickname",referencePost.getNickname());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

}
