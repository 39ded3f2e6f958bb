/*
 * Lets the user report a post by ticking any of eleven reason options, typing a free-text reason,
 * or both, and then submits the result through ReportPresenter. onCreate reads the topic and post
 * id from the intent, binds the views, and only then wires the listeners, because setListener
 * reads reasonButtons, titleBar, reasonText and countTip, which setView fills. Each option keeps
 * its selected state in its view tag, "0" for off and "1" for on. The submit handler reads those
 * tags to build a comma-joined reason string. The presenter answers through the LoadDataCallback
 * methods, which hide the progress dialog and either close the screen or show a failure message.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.common.AppUtils;
import app.common.InputLimitController;
import app.fragment.base.callback.LoadDataCallback;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import text.richhtml.HtmlRenderer;
import app.thread.presenter.ReportPresenter;

/**
 * 举报
 */
public class ReportPostActivity extends EditableActivity implements LoadDataCallback {
    
    /**
     * Set to this activity in onCreate and used for resource, colour and drawable lookups and for
     * toast messages.
     */
    public Context context;
    
    /**
     * titlebar
     */
    public CustomTitleBar titleBar;
    
    /**
     * 举报理由输入框
     */
    public EditText reasonText;
    /**
     * 输入数量提醒
     */
    public TextView countTip;
    /**
     * 举报理由选项
     */
    public TextView reason0;
    /**
     * Together with reason0 and reason2 to reason10, these hold the eleven option views found in
     * setView; after setup they are reached only through reasonButtons.
     */
    public TextView reason1;
    public TextView reason2;
    public TextView reason3;
    public TextView reason4;
    public TextView reason5;
    public TextView reason6;
    public TextView reason7;
    public TextView reason8;
    public TextView reason9;
    public TextView reason10;
    
    /**
     * The array order, reason0 first, fixes the order in which selected reasons appear in the
     * submitted string.
     */
    public TextView[] reasonButtons;
    
    public ReportPresenter presenter;
    
    /**
     * 贴子对象
     */
    public TopicEntity topicEntity;
    
    /**
     * Stays 0 when the intent has no "postId" extra; at submit time any value of 0 or less is
     * replaced by the post id of topicEntity.
     */
    public int postId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_report_post);
        context = this;
        presenter = new ReportPresenter(this, this);
        // Order matters: setView must run before setListener, or the listener setup would use
        // fields that are still null.
        setData();
        setView();
        setListener();
    }
    
    @Override
    public void loading() {
        showProgressDialog();
    }
    
    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        AppUtils.showMsg(context, getResources().getString(R.string.report_success));
        finish();
    }
    
    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        // A non-blank server message under "resultmsg" is shown as is; a blank or missing one
        // falls back to the generic report-failure string.
        String failMsg = bundle.getString("resultmsg");
        if (StringUtils.isBlank(failMsg)) {
            failMsg = getResources().getString(R.string.report_fail);
        }
        AppUtils.showMsg(context, failMsg);
    }
    
    /**
     * 获取传递的贴子对象
     */
    private void setData() {
        
        Intent intent = getIntent();
        if (intent != null) {
            // Same extra key that TransmitGroupSpaceListActivity uses to pass the post along.
            topicEntity = intent.getParcelableExtra("groupSpaceTopic");
            postId = intent.getIntExtra("postId", 0);
        }
    }
    
    /**
     * 设置监听器
     */
    private void setListener() {
        
        // Caps the reason text at 200 characters and keeps countTip updated with the count.
        InputLimitController inputLimitController = new InputLimitController(context, reasonText, 200);
        inputLimitController.bindTipTextView(countTip);
        inputLimitController.showTipCount();
        
        titleBarListener();
        for (final TextView reasonButton : reasonButtons) {
            reasonButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The tag flips the state: "0" selects the option and "1" clears it; a null
                    // tag becomes the string "null", matches neither, and leaves the option
                    // unchanged.
                    String select = String.valueOf(reasonButton.getTag());
                    if (StringUtils.isNoBlank(select)) {
                        if (select.equals("0")) {
                            setReasonButton(reasonButton, true);
                        } else if (select.equals("1")) {
                            setReasonButton(reasonButton, false);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * 设置理由选项的选中状态
     */
    private void setReasonButton(TextView textView, boolean isSelect) {
        // The drawable gets explicit 36dp bounds because setCompoundDrawables draws with the
        // bounds already set on the drawable; the text colour and the 10dp padding give the
        // checked and unchecked looks.
        Drawable drawable;
        if (isSelect) {
            // This tag is the only record of selection; the submit handler checks for "1".
            textView.setTag("1");
            drawable = ContextCompat.getDrawable(context, R.drawable.select_checked_new);
            textView.setTextColor(ContextCompat.getColor(context, R.color.base_color_sec));
        } else {
            textView.setTag("0");
            drawable = ContextCompat.getDrawable(context, R.drawable.select_checked_old);
            textView.setTextColor(ContextCompat.getColor(context, R.color.base_bg_333));
        }
        drawable.setBounds(0, 0, DensityUtil.dp2px(context, 36), DensityUtil.dp2px(context, 36));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 10));
    }
    
    /**
     * 初始化界面
     */
    private void setView() {
        
        titleBar = (CustomTitleBar)findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_commit);
        countTip = (TextView)findViewById(R.id.countTip);
        
        reasonText = (EditText)findViewById(R.id.et_reason);
        reason0 = (TextView)findViewById(R.id.reason0);
        reason1 = (TextView)findViewById(R.id.reason1);
        reason2 = (TextView)findViewById(R.id.reason2);
        reason3 = (TextView)findViewById(R.id.reason3);
        reason4 = (TextView)findViewById(R.id.reason4);
        reason5 = (TextView)findViewById(R.id.reason5);
        reason6 = (TextView)findViewById(R.id.reason6);
        reason7 = (TextView)findViewById(R.id.reason7);
        reason8 = (TextView)findViewById(R.id.reason8);
        reason9 = (TextView)findViewById(R.id.reason9);
        reason10 = (TextView)findViewById(R.id.reason10);
        reasonButtons = new TextView[] {reason0, reason1, reason2, reason3, reason4, reason5, reason6, reason7, reason8, reason9, reason10};
        
        // Starts every option unselected, so each tag is "0" before any click and is never null
        // when the submit handler compares it.
        for (TextView textView : reasonButtons) {
            setReasonButton(textView, false);
        }
    }
    
    private void titleBarListener() {
        
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Builds the reason from the selected option texts in array order, each followed
                // by a comma, plus the trimmed typed text. For example, options "A" and "C" with
                // text "spam" give "A,C,spam", and with empty text give "A,C,", which becomes
                // "A,C".
                String commitReason = "";
                
                for (TextView reasonButton : reasonButtons) {
                    if (reasonButton.getTag().equals("1")) {
                        commitReason = commitReason + reasonButton.getText().toString() + ",";
                    }
                }
                commitReason = commitReason + reasonText.getText().toString().trim();
                
                // Removes only one trailing comma, the one left when the typed text is empty.
                if (commitReason.endsWith(",")) {
                    commitReason = commitReason.substring(0, commitReason.length() - 1);
                }
                
                // The reason is blank only when no option is selected and the trimmed text is
                // empty.
                if (StringUtils.isBlank(commitReason)) {
                    String msg = getResources().getString(R.string.groupspace_common_input_error);
                    AppUtils.showMsg(context, msg);
                    return;
                }
                
                // Rejects any reason that HtmlRenderer reports as containing emoji and shows the
                // unsupported-character message instead of submitting.
                if (HtmlRenderer.containsEmojiCharacter(commitReason)) {
                    String msg = getResources().getString(R.string.bbs_tips_content_unknow_unsupported_character);
                    AppUtils.showMsg(context, msg);
                    return;
                }
                if (postId <= 0) {
                    postId = topicEntity.getPostId();
                }
                
                // Sends the topic id, post id, forum id and reason; the outcome comes back through
                // loading, loadDataSuccess or loadDataFail.
                presenter.sumbitReport(topicEntity.getTopicId(), postId, topicEntity.getGroupSpaceId(), commitReason);
            }
        });
    }
}
