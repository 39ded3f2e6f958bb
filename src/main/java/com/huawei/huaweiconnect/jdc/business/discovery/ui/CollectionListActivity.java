/*
 * Shows a paged, filterable list of collections. Pull-to-refresh, load-more, filter confirmation
 * and onResume each call obtainData; obtainData asks CollectionListPresenter for a page that
 * starts at 0 or at the adapter's count, depending on loadType. The presenter answers through the
 * CollectionView callbacks, and fillGridViewData replaces or appends rows based on loadType at the
 * moment the reply arrives. All paths share orderby, domainId and categoryId, so a refresh keeps
 * the last chosen filter. Tapping a row opens CollectionTopicListActivity with that row's
 * collectionId.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.discovery.adapter.CollectionAdapter;
import app.collection.presenter.CollectionListPresenter;
import app.discovery.view.CollectionView;
import app.collection.typeclass.popup.ConfirmCallback;
import app.collection.typeclass.popup.TypeClassPopup;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;
import app.common.AppUtils;
import app.common.GroupSpaceConstants.LoadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionListActivity extends EditableActivity implements CollectionView {
    public ListView dataListView;

    public CommonRefreshLayout refreshLayout;

    public CustomTitleBar titleBar;

    public TypeClassPopup popupWindow;

    public Context context;

    public EmptyLoadingView loadingUtil;

    public List<CollectionEntity> dataList = new ArrayList<>();

    public CollectionAdapter adapter;

    /**
     * Sets the page offset in obtainData and decides whether fillGridViewData replaces or appends.
     * It is read again when the reply arrives, not only when the request is sent.
     */
    public LoadMode loadType = LoadMode.RELOAD;

    public String orderby = "0";

    public String domainId = "0";

    public String categoryId = "0";

    /**
     * Page size: it is sent with every request and compared with each reply; a reply with fewer
     * than 10 items turns load-more off.
     */
    public final int size = 10;

    public final int TYPE_CLASS_ID_ORDER = 0;

    public final int TYPE_CLASS_ID_DOMAIN = 1;

    public final int TYPE_CLASS_ID_CATEGORY = 2;

    /**
     * Makes showLoading show the progress dialog only for the first load and for the first load
     * after each filter confirm; showLoading then clears it.
     */
    public boolean isInitFlag = true;

    public CollectionListPresenter presenter = null;

    private void findViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightButton().setBackgroundResource(R.drawable.shaixuan);
        dataListView = (ListView) findViewById(R.id.data_list_view);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);

        adapter = new CollectionAdapter(this, dataList);
        dataListView.setAdapter(adapter);

        // filterSelectListener is a field initializer, so it already exists here. context must be
        // assigned first, and onCreate does that before it calls findViews.
        popupWindow = new TypeClassPopup(context, titleBar, filterSelectListener);

        loadingUtil = new EmptyLoadingView(CollectionListActivity.this);
        loadingUtil.endLoadingData();
        loadingUtil.setEndloadingText(R.string.collection_empty);
    }

    private void initUI() {

        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示筛选列表
                if (popupWindow.isShow()) {
                    popupWindow.cancelPopupWindow();
                } else {
                    popupWindow.showPopupWindow();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout layout) {
                // A refresh starts again at offset 0 and turns load-more back on; fillGridViewData
                // turns it off again if the reply is short.
                loadType = LoadMode.RELOAD;
                obtainData(orderby, domainId, categoryId, false);
                layout.setEnableLoadmore(true);
            }

            @Override
            public void onLoadMore(CommonRefreshLayout layout) {
                loadType = LoadMode.LOAD_MORE;
                obtainData(orderby, domainId, categoryId, false);
            }
        });
        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectionEntity entity = (CollectionEntity) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("collectionId", entity.getCollectionId());
                AppUtils.changeActivity(context, CollectionTopicListActivity.class, bundle);
            }
        });

    }

    /**
     * The offset is 0 for a reload and the current item count for load-more. For example, after
     * two full pages of 10, load-more asks for offset 20. needLoading is true from onResume and
     * filter confirm, and false from pull gestures.
     */
    private void obtainData(String orderby, String domainId, String categoryId, boolean needLoading) {
        loadingUtil.startEmptyLoading();
        presenter.loadData(orderby, domainId, categoryId, (loadType == LoadMode.RELOAD) ? 0 : adapter.getCount(),
                size, needLoading);
    }

    public ConfirmCallback filterSelectListener = new ConfirmCallback() {
        @Override
        public void finalDo(String idStr) {
            // Only the dimensions present in the parsed map are replaced; the others keep their
            // earlier values. The reload that follows starts at offset 0 and sets isInitFlag
            // again.
            Map<Integer, String> map = TypeClassPopup.splitSelectResultStr(idStr);

            if (map.containsKey(TYPE_CLASS_ID_ORDER)) {
                orderby = map.get(TYPE_CLASS_ID_ORDER);
            }

            if (map.containsKey(TYPE_CLASS_ID_DOMAIN)) {
                domainId = map.get(TYPE_CLASS_ID_DOMAIN);
            }

            if (map.containsKey(TYPE_CLASS_ID_CATEGORY)) {
                categoryId = map.get(TYPE_CLASS_ID_CATEGORY);
            }

            loadType = LoadMode.RELOAD;
            isInitFlag = true;
            obtainData(orderby, domainId, categoryId, true);
        }
    };

    @Override
    public void onBackPressed() {
        // 如果筛选菜单打开，就关闭筛选菜单
        if (popupWindow.isShow()) {
            popupWindow.cancelPopupWindow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TypeClassPopup in findViews needs context, and the presenter is created before onResume
        // makes the first request.
        context = this;
        setContentView(R.layout.activity_collection_list);
        findViews();
        initUI();
        presenter = new CollectionListPresenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. It uses whatever loadType
        // was last set, so after a load-more it requests the next offset and appends instead of
        // reloading.
        obtainData(orderby, domainId, categoryId, true);
    }

    @Override
    public void stopGridView(int result) {
        // Only stops the refresh and load-more animations; the list stays as it was.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void fillGridViewData(List<CollectionEntity> orderByEntities) {
        // A non-empty reply is appended on load-more and replaces the list otherwise. A full page
        // keeps load-more on, while 7 items turns it off. An empty reply on reload clears the list
        // and shows the empty view. An empty load-more keeps the existing rows. In both empty
        // cases load-more is turned off.
        if (orderByEntities != null && orderByEntities.size() > 0) {
            dataListView.setVisibility(View.VISIBLE);
            if (loadType == LoadMode.LOAD_MORE) {
                adapter.add(orderByEntities);
            } else {
                adapter.setData(orderByEntities);
            }
            if (orderByEntities.size() < size) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
            }
        } else {
            if (loadType == LoadMode.RELOAD) {
                adapter.clear();
                loadingUtil.endLoading();
            }
            refreshLayout.setEnableLoadmore(false);
        }
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void fillTypePopwindowData(TypeClassPopup.TypeClassNode[] mDemandTypesNode) {
        popupWindow.setTopNodes(mDemandTypesNode);
    }

    @Override
    public void showLoading() {
        if (isInitFlag) {
            showProgressDialog();
            isInitFlag = false;
        }
    }

    @Override
    public void hideLoading() {
        // Called whether or not showLoading actually showed the dialog.
        cancelProgressDialog();
    }
}
