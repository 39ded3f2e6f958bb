/*
 * Full reply editor for a topic or post with text, picture and video attachments. onCreate reads
 * extras in setData, builds the views and a PostInputPanel in setView, then wires listeners.
 * ReplyPresenter submits the reply and answers through the LoadDataCallback methods. An auto-save
 * schedule started in setView is handed to the panel and shut down in onDestroy, and submitFlags
 * blocks the submit button while set; both result callbacks clear it.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.bbs.topic.detail.PostInputPanel;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.InputLimitController;
import app.fragment.base.callback.LoadDataCallback;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.thread.presenter.ReplyPresenter;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;

public class ReplyActivity extends PostableActivity implements LoadDataCallback {

    public Context context;

    public String title;

    public ReplyPresenter presenter;

    //输入区域
    public EditText inputBox;

    //字符计数器
    public TextView countTip;

    // 标题栏
    public CustomTitleBar titleBar;

    //编辑框初始字符串
    public String input = "";

    //拍照所得图片路径
    public String cameraPicturePath;

    public PostSaveTaskSchedule postSaveTaskSchedule;

    public ImageView returnback;

    public ImageView send_dot;

    /**
     * These empty defaults are replaced wholesale when the intent carries the lists; both go to
     * the panel and to every presenter call.
     */
    public ArrayList<String> pictureAttachFiles = new ArrayList<String>();

    public ArrayList<String> postAttachFiles = new ArrayList<String>();

    public TopicEntity referenceTopic;

    public TopicPost referencePost;

    /**
     * Checked by the submit button; this class only clears it, and setSubmitFlags is the public
     * way to set it.
     */
    public boolean submitFlags = false;

    /**
     * Default type; only "REPLY_TYPE" changes the title bar in setView, and the value is also
     * passed to PostInputPanel.
     */
    public String replyType = "BBS_REPLY_SCALE_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        context = this;
        presenter = new ReplyPresenter(this, this);
        // setData must run first because setView reads the extras, and setListener last because it
        // uses the title bar, returnback and the panel created in setView.
        setData();
        setView();
        setListener();
    }

    /**
     * 获得传递过来的信息
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
            if (intent.hasExtra("input")) {
                input = intent.getStringExtra("input");
            }

            if (intent.hasExtra("pictureAttachFiles")) {
                pictureAttachFiles = intent.getStringArrayListExtra("pictureAttachFiles");
            }

            if (intent.hasExtra("postAttachFiles")) {
                postAttachFiles = intent.getStringArrayListExtra("postAttachFiles");
            }

            if (intent.hasExtra("cameraPicturePath")) {
                cameraPicturePath = intent.getStringExtra("cameraPicturePath");
            }
            if (intent.hasExtra("groupSpaceTopic")) {
                referenceTopic = (TopicEntity) intent.getExtras().getParcelable("groupSpaceTopic");
            }
            if (intent.hasExtra("groupSpacePost")) {
                referencePost = (TopicPost) intent.getExtras().getParcelable("groupSpacePost");
            }
            if (intent.hasExtra("replyType")) {
                replyType = intent.getStringExtra("replyType");
            }

        }

    }

    /**
     * 初始化视图控件
     */
    private void setView() {

        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(title);
        if(replyType.equals("REPLY_TYPE")){
        titleBar.getLeftButton().setVisibility(View.VISIBLE);
            titleBar.getRightTextButton().setText(R.string.groupspace_common_post);
        }


        inputBox = (EditText) findViewById(R.id.et_input_text);

        inputBox.setText(input);
        // The cursor goes to the end of any prefilled text; the default empty input puts it at 0.
        inputBox.setSelection(input.length());

        returnback = (ImageView) findViewById(R.id.iv_returnback);
        send_dot = (ImageView) findViewById(R.id.iv_dot);


        countTip = (TextView) findViewById(R.id.post_content_info);
        //限制输入长度
        InputLimitController controller = new InputLimitController(this, inputBox, 3000);
        controller.bindTipTextView(countTip);
        controller.showTipCount();

        //回复框操作框显示
        View rootView = findViewById(R.id.rl_input_control_view);
        // The panel receives the edit box, reply type, both attachment lists and the camera path,
        // and later the topic, post and presenter.
        replyHepler = new PostInputPanel(this, rootView, inputBox, replyType, pictureAttachFiles, postAttachFiles, cameraPicturePath);
        replyHepler.addDefaultTextWatcher();
        replyHepler.setReferenceTopic(referenceTopic);
        replyHepler.setReferencePost(referencePost);
        replyHepler.setCommonPresenter(presenter);
        replyHepler.refreshViewpager();
        //开启保存帖的定时任务
        postSaveTaskSchedule = new PostSaveTaskSchedule(this);
        // Auto-save starts as soon as the editor is built and is shared with the panel; onDestroy
        // shuts it down.
        postSaveTaskSchedule.startAutoSaveTask();
        replyHepler.setPostSaveTaskSchedule(postSaveTaskSchedule);
    }

    /**
     * 设置控件监听器
     */
    private void setListener() {
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a submission is flagged as in progress.
                if (submitFlags)
                    return;
                presenter.replyTopic(replyHepler, inputBox, referenceTopic, referencePost, postAttachFiles);
            }
        });

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActivityExit();
            }
        });

       // Tapping the title bar closes the keyboard and hides the panel's send button.
       titleBar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AppUtils.closeInputMethod(context);
               replyHepler.setSendButtonVisibility(View.GONE);
           }
       });

        returnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the return icon passes false and the current text and attachments,
                // unlike the true passed after a successful reply.
                presenter.closeReply(false, inputBox.getText().toString(), pictureAttachFiles, postAttachFiles,
                    referenceTopic, referencePost);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Results are routed by request code to the picture, video or at-friend handler, each
            // of which updates the panel.
            case 233:
                presenter.choosePicture(replyHepler, data);
                break;
            case 11:
                presenter.chooseVideo(replyHepler, data);
                break;
            case 111:
                presenter.onAtFriendResult(replyHepler, data);
                break;
        }

    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        // Clearing the flags lets the user submit again after a failure.
        setSubmitFlags(false);
        // The panel is told the submission failed so it can reset its own state.
        replyHepler.callback.failCallback(false);
        if (data.containsKey("resultmsg") && StringUtils.isNoBlank(data.getString("resultmsg"))) {
            Dialogs.showCommonDialog(context, context.getString(R.string.mjet_alert_dialog_title_warn_error), data.getString("resultmsg"), context.getString(R.string.mjet_ok));
        } else {
            ActivityBundleUtil.showErrorMessage(context, data);
        }
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        setSubmitFlags(false);
        String message = getString(R.string.bbs_tips_topic_reply_success);
        // A server message, when present, replaces the default success text.
        if (data.containsKey("resultmsg")) {
            message = data.getString("resultmsg");
        }
        AppUtils.showMsg(context, message);
        String post = inputBox.getText().toString();
        // A "result" value from the server replaces the locally typed text as the post passed to
        // closeReply.
        if (data.containsKey("result")) {
            post = data.getString("result");
        }
        presenter.closeReply(true, post, pictureAttachFiles, postAttachFiles, referenceTopic, referencePost);

    }

    @Override
    public void loading() {
        showProgressDialog();

    }

    public PostInputPanel getReplyHepler() {
        return replyHepler;
    }

    public void setReplyHepler(PostInputPanel replyHepler) {
        this.replyHepler = replyHepler;
    }

    public void setSubmitFlags(boolean submitFlags) {
        this.submitFlags = submitFlags;
    }

    @Override
    public void onDestroy() {
        // Stops the auto-save task before the activity is torn down.
        postSaveTaskSchedule.shutdownAutoSave();
        super.onDestroy();
    }
}
