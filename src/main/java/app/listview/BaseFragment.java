package app.listview;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewPagerFragment;

/**
 * The lazy ViewPager page of the app's tabs: the same class as ViewPagerFragment.
 */
public abstract class BaseFragment extends ViewPagerFragment {
}
