/*
 * Splits a list of group spaces into pages of at most seven, shows each page as a GridView in a
 * ViewPager, and keeps a row of dot indicators in step with the page shown. setData stores the
 * list and calls createPagerView, which slices the list, inflates one grid per slice, fills the
 * indicator layout and marks page 0; the handler runs the same rebuild when it gets a LOAD_DATA
 * message. The page views live in viewList, which getCount, instantiateItem and destroyItem share.
 * notifyDataSetChanged records the page count in mChildCount, so getItemPosition reports that many
 * pages as gone and the pager rebuilds them from the new views.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.search.adapter.SearchUserOrGroupAdapter;

import app.group.list.adapter.GroupSpaceHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的小组页面适配器
 */
public class MyGroupsAdapter extends PagerAdapter {
    private Context context;
    private final int MAX_PAGER_ITEM_NUM = 7;
    private final String ADD_MORE = "add_more";
    private List<View> viewList = new ArrayList<View>();
    private List<GroupSpace> groupSpaceList;
    private List<List<GroupSpace>> pagerGroupList = new ArrayList<List<GroupSpace>>();
    private ArrayList<SearchUserOrGroupAdapter> groupAdapterList = new ArrayList<SearchUserOrGroupAdapter>();
    private LinearLayout indicatorLayout;
    private ImageView[] indicators;
    private ViewPager viewPager;
    private int pageCount;
    private int mChildCount = 0;

    private final int LOAD_DATA = 0x111;
    /**
     * Created with the no-argument constructor, so it handles messages on the thread whose Looper
     * was current when the adapter was built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA :
                    createPagerView();
                    break;
            }
        }
    };
    /**
     * 构造函数
     * @param context 上下文
     */
    public MyGroupsAdapter(Context context,ViewPager viewPager, LinearLayout indicatorLayout){
        this.context = context;
        this.indicatorLayout = indicatorLayout;
        this.viewPager = viewPager;

    }
    /**
     * Takes prebuilt page views directly; the indicator layout and pager stay null here, so
     * createPagerView must not run on an adapter built this way.
     */
    public MyGroupsAdapter(Context context, List<View> list){
        this.context = context;
        this.viewList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setData(List<GroupSpace> list){
        this.groupSpaceList = list;
        createPagerView();
    }

    /**
     * 配置视图
     */
    private void createPagerView(){
        this.viewList.clear();
        this.pagerGroupList.clear();

        /**
         * 切分数据
         */
        pageCount = (int) Math.ceil(groupSpaceList.size() / (double) MAX_PAGER_ITEM_NUM);
        for(int j=0; j < pageCount; j ++){
            pagerGroupList.add(getGroupPagerList(j));
        }

        for (int i = 0; i < this.pagerGroupList.size();i++ ){
            List<GroupSpace> tempList = this.pagerGroupList.get(i);
            GridView gridView = (GridView) LayoutInflater.from(context).
                inflate(R.layout.my_groups_pageradapter_item,viewPager, false);

            /**
             * 为表格绑定适配器
             */
            gridView.setAdapter(new GroupSpaceHeaderAdapter(context,tempList));

            /**
             * 将表格添加到视图集合中
             */
            viewList.add(gridView);
            notifyDataSetChanged();
        }
        // This final call also covers an empty list, where the loop never notifies, so the pager
        // still drops its old pages.
        notifyDataSetChanged();
        /**
         * 初始化指示器
         */
        setIndicatorLayout();
        setIndicator(0);
    }
    /**
     * 创建指示器
     */
    private void setIndicatorLayout() {
        indicatorLayout.removeAllViews();
        // One dot per page view, so after a rebuild the number of dots equals getCount.
        indicators = new ImageView[this.viewList.size()];
        for (int i = 0; i < indicators.length; i++) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_cycle_viewpager_indicator, null, false);
            indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
            indicatorLayout.addView(view);
        }
    }

    /**
     * 设置当前显示的指示器
     *
     * @param selectedPosition 当前指示的位置
     */
    private void setIndicator(int selectedPosition) {
        if (indicators == null) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.dot_normal);
        }
        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setBackgroundResource(R.drawable.dot_focused);
        }
    }

    /**
     * 按页切分数据
     */
    private List<GroupSpace> getGroupPagerList(int pageIndex) {
        int startIndex = pageIndex * MAX_PAGER_ITEM_NUM;
        int endIndex = startIndex + MAX_PAGER_ITEM_NUM;
        // Clamps the last page: with 15 groups, page 2 starts at 14 and ends at 15 instead of 21.
        if (endIndex > groupSpaceList.size()) {
            endIndex = groupSpaceList.size();
        }
        List<GroupSpace> dataList = new ArrayList<>();
        dataList.addAll(groupSpaceList.subList(startIndex, endIndex));
        // A slice holds at most seven groups, so this check passes for every page, and each page
        // ends with an extra GroupSpace whose id is ADD_MORE.
        if (dataList.size() <= MAX_PAGER_ITEM_NUM) {
            GroupSpace object = new GroupSpace();
            object.setGroupSpaceId(ADD_MORE);
            dataList.add(object);
        }
        return dataList;
    }

    @Override
    public int getCount() {
        if (this.viewList != null) {
            return this.viewList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.viewList.get(position));
        // This also fires as neighbouring pages are built ahead of time; setPrimaryItem then moves
        // the highlight back to the page the pager settles on.
        setIndicator(position);
        return this.viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        setIndicator(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager calls this once per held page during a refresh; the first mChildCount calls
        // return POSITION_NONE, so every held page is destroyed and re-created from viewList, and
        // later calls get the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }
}
