/*
 * Shows tasks in two tabs, ongoing and finished, with pull-to-refresh, and lets the user open any
 * task's details. TaskListPresenter fetches the data and calls back through the TaskView methods.
 * loadDataSuccess caches both lists from the bundle keys "ongoingTask" and "finishedTask" and
 * shows the list for the selected tab. Switching tabs only swaps in the cached list and does not
 * fetch again. When TaskDetailsActivity returns a non-null task with isOperate true, or a submit
 * succeeds here, the whole list is fetched again.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.discovery.adapter.TaskAdapter;
import app.collection.presenter.TaskListPresenter;
import app.pull.CommonRefreshListener;
import app.net2.OkHttpManager;
import app.common.AppUtils;
import app.common.Dialogs;
import app.listview.EmptyLoadingView;
import app.ui.text.ActivityBundleUtil;
import app.fragment.base.SimpleTabSelectedListener;
import app.discovery.view.TaskView;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务主页
 */

public class TaskActivity extends EditableActivity implements TaskView {

    /**
     * Passed to startActivityForResult; onActivityResult handles only results that carry this
     * code.
     */
    private final int TASK_DETAILS_REQUESTCODE = 1;

    /**
     * Tab positions follow the order in which initView adds the tabs: ongoing at 0, finished at 1.
     */
    private final int TAB_ONE = 0;

    private final int TAB_TWO = 1;

    private Context context;

    /**
     * Both lists stay null until the first successful load, and setData treats null as an empty
     * list.
     */
    private List<TaskEntity> ongoingTask;

    private List<TaskEntity> finishedTask;

    private TabLayout tabLayout;

    private CommonRefreshLayout refreshLayout;// 下拉刷新

    private EmptyLoadingView loadViewUtil;

    private ListView listview;

    private TaskListPresenter presenter;

    private TaskAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Stored before initView, because initView and every listener use it for resources and
        // intents.
        context = this;
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Asks OkHttpManager to cancel calls keyed by this activity's class name, so callbacks
        // don't reach a destroyed screen.
        OkHttpManager.getInstance().cancelCall(context.getClass().getName());
        super.onDestroy();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        // 设置不支持上拉刷新
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setFloatRefresh(true);
        loadViewUtil = new EmptyLoadingView(this, listview);
        loadViewUtil.endLoadingData();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayout.Tab tabOne = tabLayout.newTab();
        // Tab text comes from string resources, and the add order must stay in step with TAB_ONE
        // and TAB_TWO.
        tabOne.setText(context.getResources().getString(R.string.task_ongoing));
        tabLayout.addTab(tabOne);
        TabLayout.Tab tabTwo = tabLayout.newTab();
        tabTwo.setText(context.getResources().getString(R.string.task_finished));
        tabLayout.addTab(tabTwo);
        // The presenter is built first because the adapter takes it. The adapter is attached
        // before the first fetch so the results have somewhere to go.
        presenter = new TaskListPresenter(context, this);
        adapter = new TaskAdapter(context, presenter, listview);
        listview.setAdapter(adapter);
        // 获取data数据
        presenter.getTaskList(true);
    }

    private void initListener() {
        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh list is filled from the cache for the selected tab. If the cache is
                // empty or null, the adapter is cleared and the empty state is shown.
                List<TaskEntity> list = new ArrayList<TaskEntity>();
                setData(tab.getPosition(), list);
                if (list.size() == 0) {
                    loadViewUtil.endLoading();
                    adapter.clearData();
                } else {
                    adapter.setData(list);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so they are subtracted to get the
                // adapter index. For example, with one header, tapping position 3 reads adapter
                // item 2.
                TaskEntity data = (TaskEntity) adapter.getItem(position - listview.getHeaderViewsCount());
                // 跳转任务详细
                Intent intent = new Intent(context, TaskDetailsActivity.class);
                intent.putExtra("data", data);
                startActivityForResult(intent, TASK_DETAILS_REQUESTCODE);
            }
        });

        // 下拉刷新控件实现
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {

            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                // A refresh passes false to getTaskList, while the first fetch in initView passes
                // true.
                presenter.getTaskList(false);
            }
        });
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        ongoingTask = data.getParcelableArrayList("ongoingTask");
        finishedTask = data.getParcelableArrayList("finishedTask");
        // Only the selected tab's list is shown; the other stays cached for a tab switch. Any
        // other position, such as -1 when no tab is selected, shows nothing new.
        int index = tabLayout.getSelectedTabPosition();
        switch (index) {
            case TAB_ONE:
                adapter.setData(ongoingTask);
                updataListView(ongoingTask);
                break;
            case TAB_TWO:
                adapter.setData(finishedTask);
                updataListView(finishedTask);
                break;
            default:
                break;
        }
        // finishRefreshing runs on both success and failure, so the pull-to-refresh indicator
        // always stops.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void submitOperationSuccess(TaskEntity taskEntity) {
        cancelProgressDialog();
        // Passing true with a non-null task makes changeStatus fetch the whole list again.
        changeStatus(taskEntity, true);
        if (adapter.getCount() == 0) {
            loadViewUtil.endLoading();
        }
        // The message depends on the returned status: "finished" opens the finished dialog,
        // "ongoing" shows the apply-success text, and any other status shows a generic success
        // text.
        if (taskEntity.getStatus().equals("finished")) {
            Dialogs.showFinishedDialog(context, taskEntity);
        } else if (taskEntity.getStatus().equals("ongoing")) {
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

    /**
     * 设置当前视图在前台可视时填充的数据
     *
     * @param index 当前视图索引
     */
    private void setData(int index, List<TaskEntity> list) {
        // Copies the cached list for the given tab into the caller's list. An unknown index or a
        // null cache leaves the list empty.
        switch (index) {
            case TAB_ONE:
                if (ongoingTask != null) {
                    list.addAll(ongoingTask);
                }
                break;
            case TAB_TWO:
                if (finishedTask != null) {
                    list.addAll(finishedTask);
                }
                break;
            default:
                break;
        }
    }

    private void updataListView(List<TaskEntity> list) {
        // A null or empty list clears the adapter and ends loading, so the empty view appears
        // instead of stale rows.
        if (list == null || list.size() == 0) {
            loadViewUtil.endLoading();
            adapter.clearData();
        } else {
            adapter.setData(list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 是否响应用户操作
        boolean isOperate = false;
        // TaskDetailsActivity always sets RESULT_OK when it finishes through setFinishResult. Its
        // "data" and "isOperate" extras are read here.
        if (resultCode == Activity.RESULT_OK && requestCode == TASK_DETAILS_REQUESTCODE) {
            try {
                isOperate = data.getBooleanExtra("isOperate", false);
                TaskEntity taskEntity = data.getParcelableExtra("data");
                changeStatus(taskEntity, isOperate);
                if (adapter.getCount() == 0) {
                    loadViewUtil.endLoading();
                }
            } catch (Exception e) {
                Log.d(TaskActivity.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * 改变任务列表中相应任务的状态
     *
     * @param task 任务
     */
    private void changeStatus(TaskEntity task, boolean isOperate) {
        // The list is fetched again only when a task came back and was actually operated on.
        if (task != null && isOperate) {
            presenter.getTaskList(false);
        }
    }
}
