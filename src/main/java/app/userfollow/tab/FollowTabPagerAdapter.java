/*
 * Supplies a given list of fragments to a ViewPager and labels its tabs from a fixed five-entry
 * title array. getCount and getItem follow the list, while getPageTitle indexes the array by
 * position, so the list must not hold more than five fragments.
 */
package app.userfollow.tab;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FollowTabPagerAdapter extends FragmentPagerAdapter
{

    /**
     * The caller's list is stored as given, so changes to it show up in the pager after the
     * adapter is notified.
     */
    public List<Fragment> fragments;
    /**
     * Titles are matched to fragments by index: fragment 0 gets the first title, fragment 4 the
     * last.
     */
    public String[] titles = {"关注", "推荐", "活动", "精华讨论", "提产品建议"};


    public FollowTabPagerAdapter(FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount()
    {
        return fragments.size();
    }


    @Override
    public Fragment getItem(int i)
    {
        return fragments.get(i);
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Delegates unchanged to FragmentPagerAdapter, which reuses a fragment already attached to
        // the manager for this position.
        return super.instantiateItem(container, position);
    }

}
