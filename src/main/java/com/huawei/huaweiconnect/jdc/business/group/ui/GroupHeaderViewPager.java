/*
 * Shows the user's group spaces as swipeable pages, each a grid of at most eight, with one
 * indicator dot per page. onCreateView only binds the views, so it must run before initData.
 * initData appends an "add more" entry to the list and calls initView. initView splits the list
 * into pages, builds one GridView per page, builds the dots and installs the pager adapter. A
 * click on the "add more" entry opens AllGroupsActivity as an all-groups search; a click on any
 * other entry opens that group's topic list.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.group.list.adapter.GroupSpaceHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 组空间头视图
 */
public class GroupHeaderViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * 展示组空间列表的ViewPager
     */
    public ViewPager myGroupsViewPager;

    /**
     * 快捷推荐的组空间
     */
    public LinearLayout recommendGroupView;

    /**
     * 展示所属的组空间
     */
    public LinearLayout myGroupsView;

    /**
     * 无组空间展示视图
     */
    public LinearLayout noGroupsView;

    /**
     * 加入更多组空间
     */
    public Button addGroupsButton;

    /**
     * 放小圆点的layout
     */
    public LinearLayout slideDotView;

    /**
     * One GridView per page, built in initView; the pager adapter hands out these same instances
     * rather than inflating new ones.
     */
    public List<View> viewList = new ArrayList<>();

    public Context context;

    // 指示器小圆点
    public ImageView[] indicators;

    /**
     * Each inner list is a copy of one page's slice and is shared with that page's grid adapter
     * and click listener.
     */
    public List<List<GroupSpace>> pagerGroupList = new ArrayList<>();

    public int pageCount = 0;

    /**
     * 每页展示最多8个组空间
     */
    public final int MAX_PAGER_ITEM_NUM = 8;

    public List<GroupSpace> groupSpaceList = new ArrayList<>();

    /**
     * Group id used to mark the extra "add more" entry, so click handling can tell it apart from
     * real groups.
     */
    public final String ADD_MORE = "add_more";

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_group_header_viewpager_content, container, false);
        context = getActivity();
        myGroupsView = (LinearLayout) view.findViewById(R.id.ll_my_groups);
        myGroupsViewPager = ((ViewPager) view.findViewById(R.id.vp_my_groups));
        slideDotView = ((LinearLayout) view.findViewById(R.id.ll_slide_dot));
        noGroupsView = (LinearLayout) view.findViewById(R.id.ll_have_no_group);
        addGroupsButton = (Button) view.findViewById(R.id.bt_add_groups);
        recommendGroupView = (LinearLayout) view.findViewById(R.id.ll_recommend_group_view);
        return view;
    }

    private void initView() {

        // 清空数据
        viewList.clear();
        pagerGroupList.clear();

        // The float division rounds up. For example, 17 groups plus the "add more" entry make 18
        // items, and ceil(18 / 8) gives 3 pages of 8, 8 and 2.
        pageCount = (int) Math.ceil((float) groupSpaceList.size() / MAX_PAGER_ITEM_NUM);

        for (int i = 0; i < pageCount; i++) {
            pagerGroupList.add(getGroupPagerList(i));
        }

        for (int i = 0; i < pagerGroupList.size(); i++) {
            List<GroupSpace> itemPagerList = pagerGroupList.get(i);

            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.my_groups_pageradapter_item, myGroupsViewPager, false);

            gridView.setOnItemClickListener(new GroupItemClickListener(itemPagerList));
            gridView.setAdapter(new GroupSpaceHeaderAdapter(context, itemPagerList));
            viewList.add(gridView);
        }
        // The dots must exist before setIndicator runs below, and before any page change calls
        // onPageSelected.
        setIndicatorLayout();
        // 设置预加载数目
        myGroupsViewPager.setOffscreenPageLimit(3);
        myGroupsViewPager.setOnPageChangeListener(this);
        // 设置Adapter
        myGroupsViewPager.setAdapter(new GroupPagerAdapter());
        // 设置初始位置
        myGroupsViewPager.setCurrentItem(0);
        // 初始化指示器
        setIndicator(0);
    }

    /**
     * 获取pageradapter需要的list
     *
     * @param index position
     * @return pageradapter的list
     */
    private List<GroupSpace> getGroupPagerList(int index) {
        int start = index * MAX_PAGER_ITEM_NUM;
        // end is clamped to the list size for the last page: with 18 items, index 2 gives start 16
        // and end 18 instead of 24.
        int end = start + MAX_PAGER_ITEM_NUM;
        end = end > groupSpaceList.size() ? groupSpaceList.size() : end;
        List<GroupSpace> pagerGroupList = new ArrayList<>();
        // Copies the slice, so each page does not depend on the subList view of groupSpaceList.
        pagerGroupList.addAll(groupSpaceList.subList(start, end));
        return pagerGroupList;
    }

    public ViewPager getMyGroupsViewPager() {
        return myGroupsViewPager;
    }

    public View getRecommendGroupView() {
        return recommendGroupView;
    }

    public LinearLayout getMyGroupsView() {
        return myGroupsView;
    }

    public LinearLayout getNoGroupsView() {
        return noGroupsView;
    }

    public Button getAddGroupsButton() {
        return addGroupsButton;
    }

    public LinearLayout getSlideDotView() {
        return slideDotView;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public class GroupPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only detaches the view; it stays in viewList and is added again by instantiateItem.
            container.removeView((View) object);

        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 设置当前点
     *
     * @param current 当前点的数组索引位置
     */
    private void setIndicator(int current) {
        // Every dot is reset before one is highlighted. The length check skips the highlight when
        // current is past the number of dots, for example when there are no pages.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.dot_normal);// 重置普通样式
        }

        if (indicators.length > current) {
            indicators[current].setBackgroundResource(R.drawable.dot_focused);// 设置当前点
        }
    }

    /**
     * 在列表末尾加入“添加更多”项
     */
    public void initData(List<GroupSpace> groupSpaceList) {

        // On null or empty input, only visibility changes; the previous pages and dots stay as
        // they were.
        if (groupSpaceList == null || groupSpaceList.size() == 0) {
            myGroupsView.setVisibility(View.GONE);
            noGroupsView.setVisibility(View.VISIBLE);
            return;
        }

        myGroupsView.setVisibility(View.VISIBLE);
        noGroupsView.setVisibility(View.GONE);

        GroupSpace groupSpace = new GroupSpace();
        groupSpace.setGroupSpaceId(ADD_MORE);
        groupSpace.setGroupSpaceName(context.getResources().getString(R.string.group_my_header_add));
        // The entry is added to the caller's own list, which then becomes the field, so the caller
        // sees the extra item.
        groupSpaceList.add(groupSpace);
        this.groupSpaceList.clear();
        this.groupSpaceList = groupSpaceList;
        initView();
    }

    /**
     * 设置指示器布局
     */
    private void setIndicatorLayout() {
        // Old dots are removed first, so calling initView again does not stack up extra dots.
        slideDotView.removeAllViews();
        // 装载点点的ImageView数组
        indicators = new ImageView[viewList.size()];

        for (int i = 0; i < indicators.length; i++) {
            View dotView = LayoutInflater.from(context).inflate(R.layout.view_cycle_viewpager_indicator, null, false);
            indicators[i] = (ImageView) dotView.findViewById(R.id.image_indicator);
            slideDotView.addView(dotView);
        }
    }

    public class GroupItemClickListener implements AdapterView.OnItemClickListener {

        public List<GroupSpace> groupSpaces;

        public GroupItemClickListener(List<GroupSpace> groupSpaces) {
            this.groupSpaces = groupSpaces;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position counts within this page's list only, which is why each page gets its own
            // listener.
            GroupSpace groupSpace = groupSpaces.get(position);
            Intent intent = new Intent();
            if (groupSpace.getGroupSpaceId().equals(ADD_MORE)) {
                intent.setClass(context, AllGroupsActivity.class);
                // These extras match the searchType and keyWord branch of
                // AllGroupsActivity.setData, and because searchType is 1, that screen keeps the
                // titleText passed here.
                intent.putExtra("searchType", 1);
                intent.putExtra("titleText", context.getResources().getString(R.string.bbs_all_group_title));
                intent.putExtra("keyWord", "");

            } else {
                intent.setClass(context, GroupSpaceTopicListActivity.class);
                intent.putExtra("groupspace", groupSpace);
            }
            context.startActivity(intent);
        }
    }
}
