/*
 * Pages a ViewPager over a list of fragments supplied by the caller, and keeps beside it a
 * parallel list of Bundles, one per position, that serve as each page's arguments. instantiateItem
 * writes the page's index under "pos" into its Bundle and hands the Bundle to a fragment not yet
 * added. getItemPosition later reads that index, so a refresh rebuilds only the page on screen, or
 * every page while replacingAll is set. Callers swap one page's data with update(Bundle, int),
 * test it with hasData, or replace all fragments and titles with update(ArrayList, List).
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListfragment;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceTopicPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragmentList = new ArrayList<Fragment>();
    List<Bundle> dataList;
    private List<String> titles;

    private ViewPager viewPager;

    /**
     * True only inside update(ArrayList, List) while its notifyDataSetChanged runs, so
     * getItemPosition then rebuilds every page.
     */
    private boolean replacingAll;

    public GroupSpaceTopicPagerAdapter(FragmentManager fm, List<Fragment> list, List<String>titles, ViewPager viewPager) {
        super(fm);

        this.fragmentList = list;
        this.titles = titles;
        dataList = new ArrayList<Bundle>();
        this.viewPager = viewPager;

        //初始化需要缓存的列表
        for (int i = 0; i < fragmentList.size(); i++) {
            Bundle bundle = new Bundle();
            dataList.add(bundle);
        }
    }

    /**
     * 替换指定位置缓存的数据并刷新
     *
     * @param bundle
     * @param pos
     */
    public void update(Bundle bundle, int pos) {
        // Removing and then inserting at the same index keeps dataList the same length as
        // fragmentList; a pos outside the list throws from List.remove.
        dataList.remove(pos);
        dataList.add(pos, bundle);

        notifyDataSetChanged();
    }

    /**
     * 每次有新的fragment创建就会走一遍此方法
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 1.从持久化中恢复
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // 2.获取dataList数据为当前fragment[position]设置
        Bundle args = dataList.get(position);
        // This writes into the cached Bundle itself, so the Bundle kept in dataList also carries
        // the index that getItemPosition reads.
        args.putInt("pos", position);

        // A fragment that is already added keeps the arguments it was first given; only a fragment
        // that is not attached receives this Bundle.
        if (!fragment.isAdded()) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    /**
     * 覆盖得到所有item界面的刷新
     */
    @Override
    public int getItemPosition(Object object) {
        Fragment view = (Fragment) object;
        Bundle bundle = view.getArguments();

        // 刷新当前显示页面
        int currentPage = viewPager.getCurrentItem();

        // Relies on the "pos" argument set in instantiateItem. After notifyDataSetChanged, only
        // the page now shown is dropped and rebuilt; all other pages are kept, unless the whole
        // fragment list was replaced, in which case every page is rebuilt.
        if (replacingAll || currentPage == bundle.getInt("pos")) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        } else {
            return FragmentStatePagerAdapter.POSITION_UNCHANGED;
        }
    }

    /**
     * 校验并根据数据源判定状态
     *
     * @param position
     * @return
     */
    public boolean hasData(int position) {
        Bundle b = dataList.get(position);
        // A page counts as loaded once its Bundle holds a "data" list; the empty Bundles made by
        // the constructor and by update(ArrayList, List) report false.
        ArrayList<Bundle> list = b.getParcelableArrayList("data");
        return list != null;
    }

    public void update(ArrayList<Fragment> fragmentList, List<String> titiles) {
        this.fragmentList = fragmentList;
        titles = titiles;

        // 初始化需要缓存的列表
        dataList.clear();

        for (int i = 0; i < fragmentList.size(); i++) {
            Bundle bundle = new Bundle();
            dataList.add(bundle);
        }

        // 通知更新
        replacingAll = true;
        // The finally block resets the flag even if the refresh throws, so later single-page
        // updates do not rebuild every page.
        try {
            notifyDataSetChanged();
        } finally {
            replacingAll = false;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles.get(position);
        }

        return super.getPageTitle(position);
    }

    public TopicType getSelectedType(boolean filter){
        // Casts the fragment at the pager's current index, so the fragment shown must be a
        // GroupSpaceTopicListfragment.
        GroupSpaceTopicListfragment fr = (GroupSpaceTopicListfragment) this.fragmentList.get(viewPager.getCurrentItem());
        return fr.getCurrentType(filter);
    }
}
