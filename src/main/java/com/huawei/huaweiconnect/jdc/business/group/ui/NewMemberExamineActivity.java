/*
 * Lists pending requests to join a group space, pages through them with pull-to-refresh and
 * load-more, and reports how many were handled when the screen closes. onCreate reads the group
 * id, builds the list and adapter, requests the first page, then wires the listeners.
 * NewMemberExaminePresenter answers through the ExamineView callbacks: loadDataSuccess fills or
 * extends the adapter, and examineSuccess updates one row and counts it. refreshType must be set
 * before each request, because the callback reads it to choose between replacing and appending.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.NewExamine;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.listview.SwipeListLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.group.list.adapter.NewExamineAdapter;
import app.group.presenter.NewMemberExaminePresenter;
import app.group.topic.view.ExamineView;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;
import app.common.AppUtils;

import java.util.List;

/**
 * [新增成员审批界面]
 * 
 */

public class NewMemberExamineActivity extends EditableActivity implements ExamineView
{
    /**
     * Page size sent with every list request.
     */
    public final int size = 10;

    public Context context;

    public NewMemberExaminePresenter presenter;

    public CustomTitleBar titleBar;

    public ListView examineList;

    /** 下拉刷新、上拉加载的自定义控件 **/
    public CommonRefreshLayout refreshLayout;

    /** 刷新类型 **/
    public int refreshType = 0;

    public NewExamineAdapter adapter;

    public EmptyLoadingView loadViewUtil;

    public String groupSpaceId;

    /**
     * Number of successful examine operations in this session; setFinish returns it to the caller
     * under "data".
     */
    public int operateCount = 0;

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.activity_new_member_examine);
        context = this;
        presenter = new NewMemberExaminePresenter(this, this);
        setData();
        setView();
        setListener();
    }

    private void setData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            groupSpaceId = intent.getStringExtra("data");
        }
    }

    private void setView()
    {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        examineList = (ListView) findViewById(R.id.new_member_examine_list);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);

        adapter = new NewExamineAdapter(context, presenter, groupSpaceId, examineList);
        examineList.setAdapter(adapter);

        loadViewUtil = new EmptyLoadingView(this, examineList);
        // The loading view is reset, then the first page is requested with an empty time cursor
        // and notify set to true; later refreshes pass false.
        loadViewUtil.endLoadingData();
        getData(0, "", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key and the title bar's left button both go through setFinish, so the operation
        // count is returned; the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setListener()
    {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setFinish();
            }
        });

        refreshLayout.setOnRefreshListener(new CommonRefreshListener()
        {
            public void onLoadMore(CommonRefreshLayout refreshLayout)
            {
                // Load-more sets refreshType to 1 so the reply is appended. It uses the join date
                // line of the last loaded row as the cursor; with 10 rows loaded, item 9's value
                // is sent.
                refreshType = 1;
                getData(0, ((NewExamine) adapter.getItem(adapter.getCount() - 1)).getJoindateline(),
                        false);
            }

            public void onRefresh(CommonRefreshLayout refreshLayout)
            {
                // Pull-to-refresh sets refreshType to 0 so the reply replaces the list, restarts
                // from an empty cursor, and turns load-more back on.
                refreshType = 0;
                getData(0, "", false);
                refreshLayout.setEnableLoadmore(true);
            }
        });

        examineListScrollListener();
    }

    private void setFinish()
    {
        Intent intent = new Intent();
        // The caller always receives RESULT_OK, with operateCount under "data", which is 0 when
        // nothing was handled.
        intent.putExtra("data", operateCount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * [ListView滚动监听事件]
     * 
     */
    private void examineListScrollListener()
    {
        examineList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // When the user starts dragging the list, every swipe row the adapter tracks is
                // closed with animation and removed from that set.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                        && adapter.getSwipeListLayoutSet().size() > 0)
                {
                    for (SwipeListLayout sll : adapter.getSwipeListLayoutSet())
                    {
                        sll.setStatus(SwipeListLayout.SwipeStatus.Close, true);
                        adapter.getSwipeListLayoutSet().remove(sll);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
            }

        });
    }

    private void getData(int startId, String updateTime, boolean notify)
    {
        // startId is always 0 from both callers; paging is driven only by updateTime.
        presenter.getNewMemberExamineList(groupSpaceId, startId, size, updateTime, notify);
    }

    @Override
    public void examineSuccess(Bundle data)
    {
        cancelProgressDialog();
        NewExamine examine = data.getParcelable("data");
        // The returned entry replaces its row in the adapter, and the counter later reported by
        // setFinish goes up by one.
        adapter.updateItem(examine);
        operateCount++;
    }

    @Override
    public void examineFail(Bundle data)
    {
        cancelProgressDialog();
        AppUtils.showMsg(context,
                context.getResources().getString(R.string.groupspace_common_error));
    }

    @Override
    public void loadDataSuccess(Bundle data)
    {
        cancelProgressDialog();

        // A reply with "data" is a page result. A reply with only "resultmsg" switches the loading
        // view to its empty state. A reply with neither just dismisses the progress dialog.
        if (data.containsKey("data"))
        {
            List<NewExamine> data_temp = data.getParcelableArrayList("data");
            if (data_temp != null && data_temp.size() > 0)
            {

                if (refreshType == 0)
                {
                    adapter.setData(data_temp);
                }
                else
                {
                    adapter.addData(data_temp);
                }
            }
            else
            {
                // An empty page shows the end-of-loading view only when nothing is listed yet; an
                // empty load-more page keeps the existing rows.
                if (adapter.getCount() == 0)
                {
                    loadViewUtil.endLoading();
                }
            }
            // Passes the number of rows received, or 0 for a null list, so the layout can end its
            // refresh or load-more state.
            refreshLayout.finish(data_temp == null ? 0 : data_temp.size());

        }
        else if(data.containsKey("resultmsg"))
        {
            loadViewUtil.setEndLoadingEmpty();
        }
    }

    @Override
    public void loadDataFail(Bundle data)
    {
        cancelProgressDialog();
        // On failure the refresh layout is finished without a count, and the list keeps its
        // current rows.
        refreshLayout.finish();
    }

    @Override
    public void loading()
    {
        showProgressDialog();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }
}
