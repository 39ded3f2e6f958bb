/*
 * Pages a list of fragments, with optional titles, in a ViewPager and keeps one Bundle per page,
 * each starting empty. When a page is instantiated, its bundle receives the page index under pos
 * and becomes the fragment's arguments if the fragment is neither added nor saved. update(Bundle,
 * int) swaps a page's bundle and notifies, after which getItemPosition has the pager rebuild only
 * the current page.
 */
package app.group.list.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import app.group.topic.GroupTopicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 话题填充fragment帮助类
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Pages in order; update(ArrayList, List) replaces the whole list.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    public List<String> titles;

    public List<Bundle> bundles;

    public ViewPager viewPager;

    public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, ViewPager viewPager) {
        // One empty bundle per fragment keeps bundles the same size as fragments.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        bundles = new ArrayList<Bundle>();
        this.viewPager = viewPager;
        for (int i = 0; i < fragments.size(); i++) {
            Bundle b = new Bundle();
            bundles.add(b);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Compares the pos in the fragment's arguments with the pager's current item. A match
        // returns POSITION_NONE so that page is rebuilt; every other page returns -1, the value of
        // POSITION_UNCHANGED.
        Bundle b = ((Fragment) object).getArguments();
        if (viewPager.getCurrentItem() == b.getInt("pos")) {
            return POSITION_NONE;
        }
        return -1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, the base class title, which is null, is used.
        if (null != titles) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    public TopicType getSelectedType(boolean fragmentOf) {
        // Casts the current page to GroupTopicListFragment, so every page must be one.
        return ((GroupTopicListFragment) fragments.get(viewPager.getCurrentItem())).getCurrentType(fragmentOf);
    }

    public boolean hasData(int position) {
        // Returns true once the page's bundle holds a data list, for example after update(Bundle,
        // int) supplied one.
        Bundle bundle = bundles.get(position);
        ArrayList<?> list = bundle.getParcelableArrayList("data");
        return list != null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Bundle bundle = bundles.get(position);

        bundle.putInt("pos", position);

        // Fragment.setArguments throws once state is saved, so added or saved fragments keep their
        // earlier arguments, while the pos stamp still goes into the bundle.
        if (!fragment.isAdded() && !fragment.isStateSaved()) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public void update(Bundle bundle, int position) {
        // Replaces the bundle at position, which must be in range, then notifies so the current
        // page is rebuilt with it.
        bundles.remove(position);
        bundles.add(position, bundle);
        notifyDataSetChanged();
    }

    public void update(ArrayList<Fragment> fragments, List<String> titles) {
        // Swaps in new pages and titles and resets every bundle to empty, so hasData is false for
        // all pages until they are updated.
        this.fragments = fragments;
        this.titles = titles;
        bundles.clear();
        for (int i = 0; i < fragments.size(); i++) {
            Bundle b = new Bundle();
            bundles.add(b);
        }
        notifyDataSetChanged();
    }

}
