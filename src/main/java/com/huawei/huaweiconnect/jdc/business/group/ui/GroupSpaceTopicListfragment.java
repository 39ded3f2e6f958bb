/*
 * Shows one page of a group space's topics, with an optional row of category sub-tabs, and leaves
 * all loading to the hosting GroupSpaceTopicListActivity. The start bundle supplies the topics,
 * the group space, a load type and the type id for an "All" tab. initEventAndData reads the
 * bundle. If an adapter already exists and data was given, it only rebuilds the tabs and applies
 * the list. On the first call it instead creates an empty adapter and a refresh listener that
 * calls activity.loadData, starting at offset 0 to refresh or at the adapter count to load more.
 * Selecting a sub-tab also calls loadData with that tab's type id, and tapping a topic opens its
 * detail screen.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import app.fragment.base.LazyLoadFragment;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupSpaceTopicsAdapter;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.RefreshListenerAdapter;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.LoadingLayout;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;

public class GroupSpaceTopicListfragment extends LazyLoadFragment implements AdapterView.OnItemClickListener {
    private ListView mListViewExt;
    private CommonRefreshLayout refreshLayout;
    private GroupSpaceTopicsAdapter adapter;
    private ArrayList<TopicType> childList;
    private LoadingLayout loadingLayout;
    /**
     * Read from the bundle with a default of 1. The value 0 appends the data to the adapter, and 1
     * replaces the list and scrolls back to the top.
     */
    private int loadtype = 1;
    private GroupSpace groupSpace;
    private GroupSpaceTopicListActivity activity;
    private TabLayout subTabs;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    /**
     * Type id given to the synthetic "All" tab. It defaults to "0" when the bundle has no
     * "typeid".
     */
    private String typeid;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initEventAndData() {
        findView();
        ArrayList<TopicEntity> data = getBundle();
        // The hosting context must be a GroupSpaceTopicListActivity, or this cast throws
        // ClassCastException.
        activity = (GroupSpaceTopicListActivity) getContext();
        // On the first call the adapter is still null, so the bundle's topics are not shown here.
        // The method goes on to build an empty adapter and the listeners.
        if (adapter != null && data != null) {
            setTabData();
            setListData(data);
            return;//已初始化
        }
        data = new ArrayList<>();
        adapter = new GroupSpaceTopicsAdapter(getContext(), data);
        mListViewExt.setAdapter(adapter);
        mListViewExt.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                activity.setLoadType("1");
                // Refresh sends load type "1" and offset 0. Load more sends load type "0" and the
                // current item count as the offset. With 20 topics shown, that is loadData(20,
                // false, selectedTypeid).
                activity.loadData(0, false,activity.getSelectedTypeid());
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                activity.setLoadType("0");
                activity.loadData(adapter.getCount(), false,activity.getSelectedTypeid());
            }
        });
        subTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void setTabData() {
        // When categories exist, an "All" entry carrying typeid is inserted at index 0. Tab 0 is
        // therefore "All", and tab i is the (i-1)th category from the bundle.
        this.childList = bundle.getParcelableArrayList("childList");
        if (childList != null&&childList.size()>0) {
            //第一个为全部的typeid
            TopicType typeAll = new TopicType();
            typeAll.setName(getResources().getString(R.string.typeclass_all));
            typeAll.setTypeid(typeid);
            childList.add(0, typeAll);
            // Tabs are built only while subTabs is empty, so later calls do not add duplicate
            // tabs.
            if (subTabs.getTabCount() == 0) {
                subTabs.setVisibility(View.VISIBLE);
                TabLayout.Tab tab;
                for (int i = 0; i < childList.size(); i++) {
                    tab = subTabs.newTab();
                    TextView view = (TextView) View.inflate(getContext(), R.layout.tab_childlist, null);
                    view.setText(childList.get(i).getName());
                    tab.setTag(childList.get(i));
                    // measure(0, 0) measures the label unconstrained to get its natural width. The
                    // TabLayout's first child holds one view per tab, and each tab view is given
                    // that width plus its own left and right padding. The first tab also gets an
                    // 8dp left margin.
                    view.measure(0, 0);
                    int width = view.getMeasuredWidth();
                    tab.setCustomView(view);
                    subTabs.addTab(tab);

                    //按TextView的宽度加上左右内边距设置每个tab的宽度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewGroup) subTabs.getChildAt(0)).getChildAt(i).getLayoutParams();
                    if (i == 0) {
                        params.leftMargin = DensityUtil.dp2px(getContext(), 8.0F);
                    }
                    params.width = width + ((ViewGroup) subTabs.getChildAt(0)).getChildAt(i).getPaddingLeft() + ((ViewGroup) subTabs.getChildAt(0)).getChildAt(i).getPaddingRight();
                    ((ViewGroup) subTabs.getChildAt(0)).getChildAt(i).setLayoutParams(params);
                }
                //增加tab选中监听
                if (onTabSelectedListener == null) {
                    onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            activity.setLoadType("1");
                            //查询数据命令
                            TopicType topicType = getCurrentType(false);
                            // Tab selection triggers a load with that tab's type id, and is
                            // skipped when the id is blank.
                            if (topicType != null && StringUtils.isNoBlank(topicType.getTypeid())) {
                                activity.loadData(0, true, topicType.getTypeid());
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    };
                    subTabs.addOnTabSelectedListener(onTabSelectedListener);
                }
            }
        } else {
            subTabs.setVisibility(View.GONE);
        }
    }

    private void setListData(ArrayList<TopicEntity> data) {
        // loadtype comes from the bundle in getBundle.
        switch (loadtype) {
            case 0:
                adapter.add(data);
                break;
            case 1:
                adapter.setList(data);
                mListViewExt.post(new Runnable() {
                    @Override
                    public void run() {
                        mListViewExt.setSelection(0);
                    }
                });
                break;
        }
        // Passes the count of items received to the refresh layout. The empty view is shown only
        // when the adapter holds no items after the update.
        refreshLayout.finish(data.size());
        if (adapter.getList().size() == 0) {
            loadingLayout.showEmpty();
        }
    }

    /**
     * 获取启动数据
     *
     * @return
     */
    private ArrayList<TopicEntity> getBundle() {
        ArrayList<TopicEntity> data = bundle.getParcelableArrayList("data");
        groupSpace = bundle.getParcelable("entity");
        loadtype = bundle.getInt("loadtype", 1);
        // Reads the "typeid" string with "0" as its fallback value.
        typeid=bundle.getString("typeid","0");
        return data;
    }

    /**
     * 获取控件对象
     */
    private void findView() {
        mListViewExt = (ListView) mRootView.findViewById(R.id.listview);
        refreshLayout = (CommonRefreshLayout) mRootView.findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        loadingLayout = (LoadingLayout) mRootView.findViewById(R.id.loadinglayout);
        // Starts in the content state. setListData switches to the empty state when nothing is
        // loaded.
        loadingLayout.showContent();
        subTabs=(TabLayout)mRootView.findViewById(R.id.tabLayout_);
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference when the fragment is destroyed.
        activity = null;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (groupSpace != null) {
            // The topic is read from the tag on the row's topic_name view. The group's id and name
            // are copied onto it before it is sent.
            TextView textView = (TextView) view.findViewById(R.id.topic_name);
            TopicEntity dto = (TopicEntity) textView.getTag();
            dto.setGroupSpaceId(groupSpace.getGroupSpaceId());
            dto.setGroupSpaceName(groupSpace.getGroupSpaceName());
            Intent play = new Intent(getContext(), BBSTopicDetailActivity.class);
            play.putExtra("topicData", dto);
            // Started through the activity with request code 1, so the result is delivered to the
            // activity rather than this fragment.
            getActivity().startActivityForResult(play, 1);
        }
    }

    /**
     * 获取当前选择的类别信息
     *
     * @param filterAll true --选中"全部"时取第一个子类别 false--当前选中的类别
     * @return
     */
    public TopicType getCurrentType(boolean filterAll) {
        // filterAll true defers to getCurrentTypeAll. Otherwise the selected tab's TopicType tag
        // is returned, or null when there are no tabs.
        TopicType currentType = filterAll ? getCurrentTypeAll() : subTabs == null || subTabs.getTabCount() <= 0 ? null : (TopicType) subTabs.getTabAt(subTabs.getSelectedTabPosition()).getTag();
        return currentType;
    }

    public TopicType getCurrentTypeAll() {
        if (subTabs != null) {
            // When "All" at position 0 is selected, the first real category at tab 1 is returned.
            // With tabs All, A and B and "All" selected, the result is A's type.
            if (subTabs.getSelectedTabPosition() == 0) {
                return (TopicType) subTabs.getTabAt(1).getTag();
            } else {
                return getCurrentType(false);
            }
        }
        return null;
    }
}
