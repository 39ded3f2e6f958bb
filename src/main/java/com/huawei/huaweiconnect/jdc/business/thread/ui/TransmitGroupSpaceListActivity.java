/*
 * Lists the forums the user follows, one page at a time, so that a post can be forwarded into one
 * of them. setView sets up the list and its adapter and loads the first page with a progress
 * dialog. Pulling the footer loads the next page, using the adapter's current count as the offset.
 * Each result is appended to the adapter, switches between the list and the empty text, and stops
 * the list's loading state. Tapping a forum the post has not been forwarded to opens
 * TransmitCategoryActivity with request code 1, and a RESULT_OK reply closes this screen too.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.thread.adapter.TransmitGroupSpaceListAdapter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.listview.ListViewExt;

import app.fragment.base.callback.LoadDataCallback;
import app.group.presenter.MyGroupSpacePresenter;
import app.refresh.RefreshListener;

import java.util.List;

/**
 * @className : TransmitGroupSpaceListActivity
 * @description : 转发选择论坛列表
 *
 */
public class TransmitGroupSpaceListActivity extends EditableActivity implements LoadDataCallback {

    /**
     * Set to this activity in onCreate and used to build the adapter and the category-screen
     * intent.
     */
    public Context context;

    /**
     * 无内容提示
     */
    public TextView noData;

    /**
     * 可显示 或者 隐藏listview
     */
    public ListViewExt groupspaceList;

    /**
     * 我关注的论坛列表适配器
     */
    public TransmitGroupSpaceListAdapter adapter;

    /**
     * 获取我关注论坛的presenter
     */
    public MyGroupSpacePresenter presenter;

    /**
     * 传递过来的单个贴子 对象
     */
    public TopicEntity topicEntity;

    /**
     * 每页获取的论坛数量
     */
    public int pageSize = 10;

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle bundleData) {
        cancelProgressDialog();

        // Reads the page under "data"; a null or empty page appends nothing.
        List<GroupSpace> myGroupSpaceList = bundleData.getParcelableArrayList("data");
        if (myGroupSpaceList != null && !myGroupSpaceList.isEmpty()) {
            groupspaceList.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            adapter.addData(myGroupSpaceList);
        } else {
            // An empty page shows the no-data text only when nothing has been loaded yet, so an
            // empty later page keeps the earlier rows visible.
            if (adapter.getCount() == 0) {
                groupspaceList.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }
        // Compares the total row count, not the page size: a first page of 7 hides the footer, but
        // pages of 10 and then 3 give 13 rows and leave it shown.
        if (adapter.getCount() < pageSize) {
            groupspaceList.setShowFooter(false);
        }
        // Tells the list how many items arrived, 0 for a null page; failures pass -1 instead.
        groupspaceList.stop(myGroupSpaceList != null ? myGroupSpaceList.size() : 0);
    }

    @Override
    public void loadDataFail(Bundle bundleData) {
        cancelProgressDialog();
        groupspaceList.stop(-1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit_groupspace);
        context = this;
        presenter = new MyGroupSpacePresenter(this, this);
        setData();
        setView();
        setListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in the item click listener, so a
        // finished forward also closes this forum list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    /**
     * 获取传递的贴子对象
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("groupSpaceTopic")) {
            topicEntity = intent.getParcelableExtra("groupSpaceTopic");
        }
    }

    /**
     * 设置列表加载更多及点击监听
     */
    private void setListener() {
        groupspaceList.setRefreshListener(new RefreshListener() {
            @Override
            public void refreshHeader() {
            }

            @Override
            public void refreshFooter() {
                loadData(false);
            }
        });

        groupspaceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header count because ListView positions include header views while
                // the adapter's do not.
                GroupSpace bean = (GroupSpace) adapter.getItem(position - groupspaceList.getHeaderViewsCount());
                // Only forums whose forwarded flag is 0 open the category screen; taps on other
                // forums do nothing.
                if (bean.getHasforwarded() == 0) {
                    Intent intent = new Intent(context, TransmitCategoryActivity.class);
                    intent.putExtra("groupspace", (Parcelable) bean);
                    intent.putExtra("groupSpaceTopic", (Parcelable) topicEntity);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void setView() {
        noData = (TextView) findViewById(R.id.tv_no_data);
        groupspaceList = (ListViewExt) findViewById(R.id.lv_groupspace_list);
        // Header pull is off, which is why refreshHeader is empty and only the footer loads more.
        groupspaceList.setCanHeaderPull(false);
        adapter = new TransmitGroupSpaceListAdapter(context);
        groupspaceList.setAdapter(adapter);
        loadData(true);
    }

    /**
     * 获取用户关注的论坛
     *
     * @param showProgress 显示或者隐藏进度条
     */
    private void loadData(boolean showProgress) {
        // With no post passed in, nothing is requested and the list stays empty. The offset is the
        // adapter count: after 10 rows the next request starts at 10.
        if (topicEntity != null) {
            presenter.getMyGroupList(adapter.getCount(), pageSize, topicEntity.getTopicId(), showProgress);
        }
    }
}
