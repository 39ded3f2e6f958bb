/*
 * Shows one collection's header above a paged list of its topics; the header holds title, creator,
 * creation time, description, a highlighted topic count, the logo and the subscribe button.
 * collectionId comes from the launching intent, and initData starts the first load through
 * CollectionTopicPresenter. Replies arrive through LoadDataCallback as a Bundle that may carry a
 * "data" page of topics, a "collectionInfo" entity, or both. The pull listeners, obtainData and
 * loadDataSuccess share loadType, which chooses the request offset and whether a page replaces or
 * extends the adapter. is_activity_finish stops header updates once onDestroy has run.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.home.adapter.TopicListAdapter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.fragment.base.callback.LoadDataCallback;
import app.collection.presenter.CollectionTopicPresenter;
import app.ui.text.ActivityBundleUtil;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionTopicListActivity extends EditableActivity implements LoadDataCallback {
    // titleBar
    public CustomTitleBar titleBar;

    // titleBar上部分区域
    public ImageView collectionLogoView;
    public TextView describeView;
    public CommonTextView descriptionView;
    public TextView creatorView;
    public TextView createTimeView;
    public TextView topicNumView;
    public TextView dividerLineView;

    // 列表
    public ListView listView;

    // 下拉刷新上拉加载控件
    public CommonRefreshLayout refreshLayout;

    public Context context;

    public TopicListAdapter adapter;

    public EmptyLoadingView loadingUtil;

    public CollectionTopicPresenter presenter;

    /**
     * Keeps "0" unless the launch intent has extras. If the extras lack the "collectionId" key,
     * getStringExtra returns null and that null is used.
     */
    public String collectionId = "0";

    // 展示的话题列表
    public List<TopicEntity> topics = new ArrayList<>();

    /**
     * Starts as load-more, so the first request uses adapter.getCount() as the offset. That is 0
     * on an empty adapter, and the first page is appended rather than set.
     */
    public String loadType = LOAD_TYPE_LOADMORE;
    public static final String LOAD_TYPE_LOADMORE = "0";
    public static final String LOAD_TYPE_RELOAD = "1";

    // activity是否已经finish
    public boolean is_activity_finish = false;

    private void findViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.collection_topic_listview);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        collectionLogoView = (ImageView) findViewById(R.id.iv_collectionPhoto);

        describeView = (TextView) findViewById(R.id.tv_subscribe);

        descriptionView = (CommonTextView) findViewById(R.id.tv_description);
        creatorView = (TextView) findViewById(R.id.tv_creator);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        topicNumView = (TextView) findViewById(R.id.tv_topicnum);

        loadingUtil = new EmptyLoadingView(this, listView);

        dividerLineView = (TextView) findViewById(R.id.divider_line);
    }

    private void initUI() {
        adapter = new TopicListAdapter(context, topics);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {

            @Override
            public void onLoadMore(CommonRefreshLayout layout) {
                // Load-more asks from the current item count, while refresh asks from 0 and
                // replaces the list.
                loadType = LOAD_TYPE_LOADMORE;
                obtainData(false);
            }

            @Override
            public void onRefresh(CommonRefreshLayout layout) {
                loadType = LOAD_TYPE_RELOAD;
                obtainData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted before
                // asking the adapter. A null entity opens nothing.
                TopicEntity detailsData = adapter.getTopicEntity(position - listView.getHeaderViewsCount());
                if (detailsData != null) {
                    Intent detailIntent = new Intent(context, BBSTopicDetailActivity.class);
                    // The whole TopicEntity is put into the intent as an extra, so it has to be
                    // Parcelable or Serializable.
                    detailIntent.putExtra("topicData", detailsData);
                    context.startActivity(detailIntent);
                }
            }
        });
    }

    private void initData() {
        is_activity_finish = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            collectionId = getIntent().getStringExtra("collectionId");
        }
        obtainData(true);
        loadingUtil.endLoadingData();
        loadingUtil.setEndloadingText(R.string.collection_no_topic);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_topic);
        // context must be set before initUI builds the adapter with it, and the presenter must
        // exist before initData calls obtainData.
        context = CollectionTopicListActivity.this;
        presenter = new CollectionTopicPresenter(CollectionTopicListActivity.this, this);
        findViews();
        initUI();
        initData();
    }

    private void obtainData(boolean isRefresh) {
        // The page size is fixed at 10. For example, after two full pages a load-more asks for
        // offset 20, and a reload always asks for 0.
        presenter.obtainData(isRefresh, collectionId, loadType.equals(LOAD_TYPE_LOADMORE) ? adapter.getCount() : 0,
                10);
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        if (bundle.containsKey("data")) {
            List data = bundle.getParcelableArrayList("data");
            // A non-empty page replaces the list on reload and is appended otherwise, and
            // refreshLayout.finish gets the item count. An empty page keeps the existing rows,
            // shows the empty view, stops both animations and turns load-more off.
            if (data != null && data.size() > 0) {
                if (loadType.equals(LOAD_TYPE_RELOAD)) {
                    adapter.setList(data);
                } else {
                    adapter.add(data);
                }
                refreshLayout.finish(data.size());
            } else {
                loadingUtil.endLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                refreshLayout.setEnableLoadmore(false);
            }
        }

        if (bundle.containsKey("collectionInfo")) {
            CollectionEntity data = (CollectionEntity) bundle.getParcelable("collectionInfo");
            // The entity is given this screen's collectionId before display, so the logo loader
            // and the subscribe helper receive it.
            data.setCollectionId(collectionId);
            displayData(data);
        }
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataFail(Bundle errorInfoBundle) {
        // The dialog is closed, the error in the bundle is shown and both animations stop. The
        // empty view appears only if no topics are loaded yet.
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(context, errorInfoBundle);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (adapter.getList().size() == 0) {
            loadingUtil.endLoading();
        }
    }

    private void displayData(CollectionEntity data) {
        // activity已经finish
        if (is_activity_finish) {
            return;
        }
        titleBar.setTitleText(data.getCollectionTitle());

        creatorView.setText(getResources().getString(R.string.collection_creator) + data.getCreator());
        descriptionView.setText(data.getDescription());
        createTimeView.setText(getResources().getString(R.string.collection_createtime) + data.getCreateTime());
        dividerLineView.setVisibility(View.VISIBLE);

        // The span covers the last topicNum.length() characters, which assumes the formatted text
        // ends with the count. For example, count "12" in a 10-character string colours characters
        // 8 to 10 orange, rgb(250, 113, 50).
        String ss = String.format(getResources().getString(R.string.total_topicnum), data.getTopicNum());
        int start = ss.length() - data.getTopicNum().length();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(ss);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.rgb(250, 113, 50)), start,
                start + data.getTopicNum().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topicNumView.setText(spannableBuilder);

        presenter.loadTopicIcon(data, collectionLogoView);

        presenter.subscribeCollection(describeView, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only request code 1 with a true "success" extra reloads from offset 0; other results and
        // a null intent are ignored.
        if (requestCode == 1) {
            if (data.hasExtra("success") && data.getBooleanExtra("success", false)) {
                loadType = LOAD_TYPE_RELOAD;
                obtainData(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy, so any reply that arrives later skips
        // displayData.
        is_activity_finish = true;
        super.onDestroy();
    }
}
