/*
 * Shows one task passed in the "data" extra and lets the user submit an operation on it through
 * TaskListPresenter. On a successful submit, the task's status and award are copied into the held
 * entity, isOperate becomes true, and the button is hidden. Both the back key and the title bar's
 * left button go through setFinishResult. That method returns the entity and isOperate with
 * RESULT_OK to TaskActivity.onActivityResult.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.collection.presenter.TaskListPresenter;
import app.common.AppUtils;
import app.common.Dialogs;
import app.ui.text.ActivityBundleUtil;
import app.discovery.view.TaskView;

/**
 * 任务详情
 */

public class TaskDetailsActivity extends EditableActivity implements TaskView {

    private Context context;

    private TaskEntity taskEntity;

    private CustomTitleBar titleBar;

    private CommonTextView titleText;

    private CommonTextView awardText;

    private CommonTextView descriptionText;

    private Button operateButton;

    private TaskListPresenter presenter;

    /**
     * 任务操作是否响应 true:处理过 false：未处理过
     */
    private boolean isOperate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        context = this;
        // initData must run before initView, because initView reads taskEntity.
        initData();
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("data")) {
            taskEntity = intent.getParcelableExtra("data");
        }
    }

    private void initView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleText = (CommonTextView) findViewById(R.id.tv_title);
        awardText = (CommonTextView) findViewById(R.id.tv_award);
        descriptionText = (CommonTextView) findViewById(R.id.tv_description);
        operateButton = (Button) findViewById(R.id.bt_operate);
        // The presenter is only created when a task was passed in. The click handler also checks
        // taskEntity, so the null presenter is never used.
        if (taskEntity != null) {
            // 可兑换
            if (taskEntity.getStatus().equals("reward")) {
                operateButton.setVisibility(View.VISIBLE);
            }
            setViewText();
            presenter = new TaskListPresenter(context, this);
        } else {
            operateButton.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskEntity != null) {
                    presenter.submitOperationStatus(taskEntity);
                }
            }
        });

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinishResult();
            }
        });
    }

    private void setViewText() {
        String titleText;
        // The title bar text depends on status: "ongoing" uses the ongoing text, while "finished"
        // or "reward" uses the finished text and relabels the button for exchanging the award. Any
        // other status leaves the title empty.
        if (taskEntity.getStatus().equals("ongoing")) {
            titleText = context.getResources().getString(R.string.task_ongoing);
        } else if (taskEntity.getStatus().equals("finished")
                || taskEntity.getStatus().equals("reward")) {
            titleText = context.getResources().getString(R.string.task_finished);
            operateButton.setText(context.getResources().getString(R.string.my_setting_exchange_award_text));
        } else {
            titleText = "";
        }
        titleBar.getTitleText().setText(titleText);
        this.titleText.setText(taskEntity.getTitle());
        awardText.setText(taskEntity.getAward());
        descriptionText.setText(taskEntity.getDescription());
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();

    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
    }

    @Override
    public void submitOperationSuccess(TaskEntity entity) {
        cancelProgressDialog();
        // Only status and award are taken from the returned entity; every other field keeps the
        // value received in the intent.
        taskEntity.setStatus(entity.getStatus());
        taskEntity.setAward(entity.getAward());
        isOperate = true;
        // The button is hidden after every successful submit, and the result now reports isOperate
        // true.
        operateButton.setVisibility(View.GONE);
        if (taskEntity.getStatus().equals("finished")) {
            // 完成任务后兑换
            Dialogs.showFinishedDialog(context, taskEntity);
        } else if (taskEntity.getStatus().equals("ongoing")) {
            // 接受任务成功
            AppUtils.showMsg(context.getResources().getString(R.string.task_apply_success));
        } else {
            AppUtils.showMsg(context.getResources().getString(R.string.groupspace_common_succeed));
        }
    }

    @Override
    public void submitOperationFail(Bundle data) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(data);
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the key reaches the superclass, so TaskActivity receives the
        // current entity and flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinishResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置finish的结果
     */
    private void setFinishResult() {
        // Reuses the launching intent as the result, overwriting its "data" extra. taskEntity may
        // be null if no task was passed in.
        Intent intent = getIntent();
        intent.putExtra("data", taskEntity);
        intent.putExtra("isOperate", isOperate);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
