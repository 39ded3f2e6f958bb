/*
 * Collects free-text feedback of up to 2000 characters, with a live counter, and submits it
 * through SuggestPresenter when the title bar's right button is tapped. The presenter reports back
 * through the LoadDataCallback methods: loading shows a progress dialog, success closes the screen
 * with a message, and failure keeps it open with an error message.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.common.AppUtils;
import app.common.InputLimitController;
import app.fragment.base.callback.LoadDataCallback;
import app.mypage.presenter.SuggestPresenter;

public class SettingSuggestActivity extends EditableActivity implements LoadDataCallback {
    public Context context = null;
    public SuggestPresenter presenter;
    public EditText replyInput;
    public TextView countTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_mysetting_suggest);
        context = this;
        
        // The activity is passed both as the context and as the LoadDataCallback that receives the
        // results.
        presenter = new SuggestPresenter(this, this);
        
        replyInput = (EditText) findViewById(R.id.post_content_edit);
        countTip = (TextView) findViewById(R.id.post_content_info);
        // The tip view is bound before showTipCount so the counter shows from the start.
        InputLimitController suggestInput = new InputLimitController(context, replyInput, 2000);      
        suggestInput.bindTipTextView(countTip);   
        suggestInput.showTipCount();
        
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_commit);
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = replyInput.getText().toString();       
                // Whitespace-only text is rejected with a message and is never sent to the
                // presenter.
                if (content == null || content.trim().length() == 0) {
                    AppUtils.showMsg(SettingSuggestActivity.this, getString(R.string.mysetting_suggest_send_no_null));
                    return;
                }
                presenter.submitSuggest(content);
            }
        });
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        AppUtils.showMsg(context, context.getString(R.string.mysetting_suggest_send_success));
        // The screen closes only on success, so after a failure the typed text stays in place for
        // another try.
        SettingSuggestActivity.this.finish();
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        AppUtils.showMsg(context, context.getString(R.string.mysetting_suggest_send_error));
    }
}
