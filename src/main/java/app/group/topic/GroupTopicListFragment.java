/*
 * Shows a group space's topics in a pull-to-refresh list, with optional scrollable category tabs,
 * inside a GroupSpaceTopicListActivity that does the actual loading. The first initEventAndData
 * call finds the views, creates an empty adapter and registers the refresh, load-more and
 * item-click listeners. A later call that finds an adapter and bundled topics builds the tabs and
 * fills the list. Refresh, load-more and tab selection all call the activity's setLoadType and
 * loadData, and the bundled load type then decides whether new topics replace or extend the list.
 */
package app.group.topic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupSpaceTopicsAdapter;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.LoadingLayout;

import app.fragment.base.LazyLoadFragment;
import app.fragment.base.SimpleTabSelectedListener;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.pull.CommonRefreshListener;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;

import java.util.ArrayList;

public class GroupTopicListFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener{

	public CommonRefreshLayout refreshLayout;
	public LoadingLayout loadingLayout;
	public ListView mListViewExt;
	public TabLayout subTabs;
    public GroupSpaceTopicsAdapter adapter;
	public GroupSpaceTopicListActivity activity;
	public ArrayList<TopicType> childList;
    public TabLayout.OnTabSelectedListener onTabSelectedListener;
	/**
	 * 0 appends incoming topics, and 1 replaces the list and scrolls to the top; any other value
	 * leaves the list unchanged.
	 */
	public int loadtype = 1;
	public String typeid;//当前帖子分类类别ID
	public GroupSpace groupSpace;

	private void findView() {

		mListViewExt = (ListView)mRootView.findViewById(R.id.listview);
		refreshLayout = (CommonRefreshLayout)mRootView.findViewById(R.id.common_refresh_layout);
		refreshLayout.setFloatRefresh(true);
		loadingLayout = (LoadingLayout)mRootView.findViewById(R.id.loadinglayout);
		loadingLayout.showContent();
		subTabs = (TabLayout)mRootView.findViewById(R.id.tabLayout_);
	}

	/**
	 * Left empty; this fragment loads nothing itself and only asks the host activity through
	 * loadData.
	 */
	@Override
	public void lazyLoadData() {
		
	}
	
	@Override
	public int getlayoutId() {
		return R.layout.fragment_base_list;
	}

    /**
     * Reads the bundle keys and stores the group space, the load type (default 1) and the type id
     * (default "0") in fields as a side effect; the returned list is null when "data" is absent.
     */
    private ArrayList<TopicEntity> getBundle() {
        ArrayList<TopicEntity> topicData = bundle.getParcelableArrayList("data");
        groupSpace = bundle.getParcelable("entity");
        loadtype = bundle.getInt("loadtype",1);
        typeid = bundle.getString("typeid","0");
        return  topicData;
    }
	private void setListData(ArrayList<TopicEntity> topicData) {
		switch (loadtype) {

			case 0:
				adapter.add(topicData);
				break;
			case 1:
				adapter.setList(topicData);
				// Posted so the jump to the first row happens after the list has taken in the new
				// adapter contents.
				mListViewExt.post(new Runnable() {
					@Override
					public void run() {
						listViewOf(GroupTopicListFragment.this).setSelection(0);

					}
				});

				break;
			default:
				break;
		}
		// Tells the refresh layout how many topics this load returned; the empty view depends on
		// the adapter's whole list, so an empty page appended to existing topics does not blank
		// the screen.
		refreshLayout.finish(topicData.size());
		if(adapterOf(GroupTopicListFragment.this).getList().size() == 0){
			loadingLayout.showEmpty();
		}

    }
    /**
     * Reads the category list again on each call and puts an "all" entry carrying the current
     * typeid at index 0. Tabs are only built while the TabLayout has none, so later calls change
     * nothing on screen. With no categories the tab bar is hidden.
     */
    private void setTabData() {

        childList = bundle.getParcelableArrayList("childList");
        if(childList!=null && childList.size()>0){
            TopicType allType = new TopicType();
            allType.setName(getResources().getString(R.string.typeclass_all));
            allType.setTypeid(typeid);
            childList.add(0,allType);
            if (subTabs.getTabCount() == 0) {
                subTabs.setVisibility(View.VISIBLE);
                for (int i = 0; i < childList.size(); i++) {
                    TabLayout.Tab tabAt = subTabs.newTab();
					View inflate = View.inflate(getContext(), R.layout.tab_childlist, null);
					TextView tabTv = (TextView) inflate;
					tabTv.setText(childList.get(i).getName());
					tabAt.setTag(childList.get(i));
					//这种测量常用在了动态测量布局，用于动态测量视图的宽和高。
					tabTv.measure(0,0);
					int tabWidth = tabTv.getMeasuredWidth();
					tabAt.setCustomView(tabTv);
                    subTabs.addTab(tabAt);
					// The TabLayout's first child holds the tab views, so index i is the tab just
					// added. Its width becomes the text's measured width plus that tab view's left
					// and right padding, and the first tab gets an 8dp left margin.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (((ViewGroup) subTabs.getChildAt(0)).getChildAt(i)).getLayoutParams();
					if(i==0) {
						params.leftMargin = DensityUtil.dp2px(getContext(),8.0f);
					}
					params.width  =  tabWidth + (((ViewGroup) subTabs.getChildAt(0)).getChildAt(i)).getPaddingLeft() + (((ViewGroup) subTabs.getChildAt(0)).getChildAt(i)).getPaddingRight();
					((ViewGroup) subTabs.getChildAt(0)).getChildAt(i).setLayoutParams(params);
                }
				 // Registered once; selecting any tab switches to replace mode and reloads from
				 // offset 0 for that tab's type id, and skips the load when the id is blank.
				 if (onTabSelectedListener == null) {
					 onTabSelectedListener =  new SimpleTabSelectedListener() {
						 @Override
						 public void onTabSelected(TabLayout.Tab tab) {
							 activityOf(GroupTopicListFragment.this).setLoadType("1");
							 TopicType topicType = getCurrentType(false);
							 if (topicType != null && StringUtils.isNoBlank(topicType.getTypeid())) {
								activityOf(GroupTopicListFragment.this).loadData(0,true,topicType.getTypeid());
							 }
						 }
					 };
					 subTabs.addOnTabSelectedListener(onTabSelectedListener);
				 }

            }
        }else{
			subTabs.setVisibility(View.GONE);
		}
    }
	public static GroupSpaceTopicsAdapter adapterOf(GroupTopicListFragment topicListFragment) {
		return topicListFragment.adapter;
	}
	public static ListView listViewOf(GroupTopicListFragment fragment) {
		return fragment.mListViewExt;
	}
	public static GroupSpaceTopicListActivity activityOf(GroupTopicListFragment fragment) {
		return fragment.activity;
	}
	@Override
	public void initEventAndData() {
		findView();
		ArrayList<TopicEntity> topicData = getBundle();
		// The host must be a GroupSpaceTopicListActivity, or this cast throws.
		activity = (GroupSpaceTopicListActivity) getContext();
		if(adapter != null && topicData != null) {
            setTabData();
            setListData(topicData);
        } else {
			topicData = new ArrayList<TopicEntity>();
			adapter = new GroupSpaceTopicsAdapter(getContext(), topicData);
			mListViewExt.setAdapter(adapter);
			mListViewExt.setOnItemClickListener(this);

			refreshLayout.setOnRefreshListener(new CommonRefreshListener(){
				@Override
				public void onLoadMore(CommonRefreshLayout refreshLayout) {
					activityOf(GroupTopicListFragment.this).setLoadType("0");
					// Load-more starts at the adapter's current count: with 20 topics shown it
					// calls loadData(20, ...) in append mode "0".
					activityOf(GroupTopicListFragment.this).loadData(adapterOf(GroupTopicListFragment.this).getCount(), false,activityOf(GroupTopicListFragment.this).getSelectedTypeid());
				}
				@Override
				public void onRefresh(CommonRefreshLayout refreshLayout) {
					activityOf(GroupTopicListFragment.this).setLoadType("1");
					activityOf(GroupTopicListFragment.this).loadData(0, false,activityOf(GroupTopicListFragment.this).getSelectedTypeid());
				}
			});
			subTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
	}
	/**
	 * With last false, returns the selected tab's TopicType, or null when there are no tabs; with
	 * last true, defers to getCurrentTypeAll.
	 */
	public TopicType getCurrentType(boolean last) {
		if (last) {
			return getCurrentTypeAll();
		} else {
			if (subTabs != null && subTabs.getTabCount() > 0) {
				return (TopicType) subTabs.getTabAt(subTabs.getSelectedTabPosition()).getTag();
			} else {
				return null;
			}
		}
	}
	/**
	 * When the "all" tab at index 0 is selected, returns the tab at index 1, the first real
	 * category. A built tab bar has at least two tabs, since "all" is only added to a non-empty
	 * list.
	 */
	public TopicType getCurrentTypeAll() {
		if (subTabs == null) {
			return null;
		}
		if (subTabs.getSelectedTabPosition() == 0) {
			return (TopicType) subTabs.getTabAt(1).getTag();
		} else {
			return getCurrentType(false);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity = null;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is ignored without a group space; otherwise the topic is taken from the tag on
        // the row's topic_name view, stamped with the group's id and name, and opened with request
        // code 1.
        if(groupSpace == null){
            return;
        }
		TextView tv_name = (TextView) view.findViewById(R.id.topic_name);
		TopicEntity topic = (TopicEntity) tv_name.getTag();
        topic.setGroupSpaceId(groupSpace.getGroupSpaceId());
        topic.setGroupSpaceName(groupSpace.getGroupSpaceName());
		Intent intent = new Intent(getContext(), BBSTopicDetailActivity.class);
		intent.putExtra("topicData", topic);
		getActivity().startActivityForResult(intent,1);
		
	}
	
}
