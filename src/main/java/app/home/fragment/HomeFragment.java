/*
 * Hosts the home screen's five tabs in a scrollable TabLayout backed by a ViewPager: follow,
 * recommend, activity, a discussion group and a suggestion group. onCreate builds the child
 * fragments and reads the two group ids, using the SIT keys in the beta environment and the PRO
 * keys otherwise; initView then links the tabs to the pages. Selecting a tab moves the pager and
 * moves one shared custom TextView onto that tab. For every tab except recommend, selection also
 * asks that tab's fragment to load. Recommend is opened first, and a task posted 300 ms after
 * setup gives it its custom view.
 */
package app.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;

import app.base.AppConfig;
import app.forum.mobile.client.business.square.recommend.RecommendFragment;
import app.forum.mobile.core.business.home.fragment.ActivityFragment;
import app.net2.RetrofitFactory;
import app.userfollow.tab.FollowTabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragmentList = new ArrayList<Fragment>();
    public FollowTabPagerAdapter adapter;
    public GroupTopicFragment highlightsDiscussionFragment;
    public GroupTopicFragment productSuggestionsFragment;
    public RecommendFragment recommondFragment;
    public HomeFollowFragment followFragment;
    public ActivityFragment activityFragment;
    /**
     * Keys of the group ids in the settings (groupspace.properties).
     */
    public static final String SIT_DISCUSSION_GROUP_ID = "SIT_DISCUSSION_GROUP_ID";
    public static final String SIT_SUGGESTION_GROUP_ID = "SIT_SUGGESTION_GROUP_ID";
    public static final String PRO_DISCUSSION_GROUP_ID = "PRO_DISCUSSION_GROUP_ID";
    public static final String PRO_SUGGESTION_GROUP_ID = "PRO_SUGGESTION_GROUP_ID";

    /**
     * Read once in onCreate; the same values are passed to the group fragments' constructors and
     * again to init when their tabs are selected.
     */
    public String discussion_groupId;
    public String suggestion_groupId;
    public TextView customText;
    /**
     * Kept so the delayed tab setup can be cancelled in onDestroyView.
     */
    private Runnable tabInitTask;
    public static final String TAG = "HomeFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recommondFragment = new RecommendFragment();
        activityFragment = new ActivityFragment();
        followFragment = new HomeFollowFragment();
        AppConfig config = AppConfig.getContext();
        // Beta builds read the SIT keys and all other builds read the PRO keys.
        if (RetrofitFactory.isBetaEnv()) {
            discussion_groupId = String.valueOf(config.getValueByKey(SIT_DISCUSSION_GROUP_ID));
            suggestion_groupId = String.valueOf(config.getValueByKey(SIT_SUGGESTION_GROUP_ID));
        } else {
            discussion_groupId = String.valueOf(config.getValueByKey(PRO_DISCUSSION_GROUP_ID));
            suggestion_groupId = String.valueOf(config.getValueByKey(PRO_SUGGESTION_GROUP_ID));
        }
        highlightsDiscussionFragment = new GroupTopicFragment(discussion_groupId, false);
        productSuggestionsFragment = new GroupTopicFragment(suggestion_groupId, true);//在页面使用传入参数
        // This order is the tab order that swithPage's indices depend on: 0 follow, 1 recommend, 2
        // activity, 3 discussion, 4 suggestion.
        fragmentList.add(followFragment);
        fragmentList.add(recommondFragment);
        fragmentList.add(activityFragment);
        fragmentList.add(highlightsDiscussionFragment);
        fragmentList.add(productSuggestionsFragment);
        // Using the child fragment manager ties the pages to this fragment's lifecycle.
        adapter = new FollowTabPagerAdapter(getChildFragmentManager(), fragmentList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // Opens on recommend, at index 1.
        viewPager.setCurrentItem(1);
        // Three pages on each side stay alive, so with five tabs every fragment is kept while the
        // pager sits at index 1, 2 or 3.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; selecting the tab also runs
                // onTabSelected below.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // One TextView is created lazily and shared. It is set on the newly selected tab,
                // and onTabUnselected removes it from the old tab.
                if (customText == null) {
                    customText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_text_layout, null);
                }
                customText.setText(tab.getText());
                tab.setCustomView(customText);
                int id = tab.getPosition();
                swithPage(id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabInitTask = new Runnable() {
            @Override
            public void run() {
                // Gives the recommend tab its custom view. It inflates a new TextView, which
                // replaces any shared one created earlier.
                TabLayout.Tab tab = tabLayout.getTabAt(1);//渲染推荐标签
                customText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_text_layout, null);
                if (tab != null) {
                    customText.setText(tab.getText());
                    tab.setCustomView(customText);
                }
            }
        };
        tabLayout.postDelayed(tabInitTask, 300);
    }

    @Override
    public void onDestroyView() {
        if (tabLayout != null && tabInitTask != null) {
            // Cancels the delayed task so that it cannot run against a destroyed view.
            tabLayout.removeCallbacks(tabInitTask);
        }
        super.onDestroyView();
    }

    private void swithPage(int id) {
        // Index 1 needs no call here. Index 0 reloads the first 20 items of the follow list, and
        // index 2 calls getBanner(0, 10, true) on the activity fragment.
        if (id==0){
            followFragment.getRecommonds(0, 20, false);
        }else if(id==2){
            if (activityFragment!=null){
                activityFragment.getBanner(0, 10, true);
            }
        }else if (id==3){
            highlightsDiscussionFragment.init(discussion_groupId);
        }else if (id==4){
            productSuggestionsFragment.init(suggestion_groupId);
        }
    }
}
