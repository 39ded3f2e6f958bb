/*
 * Shows a group's topic list under a row of category tabs, with paging, likes, theme picking and a
 * post button. The presenter answers through the TopicListView callbacks: getThemeTypeListSuccess
 * fills the tabs, getListDataSuccess replaces the list and loadMoreTypeSuccess appends to it. Tab
 * and sub-category clicks set typeId and reset start to 0 before reloading, so every request reads
 * the shared groupId, typeId and start fields. Like clicks remember the clicked row for the
 * success callbacks, and the post button builds categories from themeTypes and the selected tab
 * before opening PostActivity.
 */
package app.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.home.ui.ChooseThemeActivity;
import com.huawei.huaweiconnect.jdc.business.home.ui.adapter.HomeTopicAdapter;
import com.huawei.huaweiconnect.jdc.business.home.ui.mvp.presenter.ProductSuggestionsPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.business.widget.CategoryTab;
import com.huawei.huaweiconnect.jdc.business.widget.ThemeTabLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.bbs.topic.view.TopicListView;
import app.common.AppUtils;
import app.common.Dialogs;
import app.forum.model.GroupDetailResponse;
import app.picker.UserUtils;
import app.pull.CommonRefreshListener;
import app.tip.dialog.TipDialog;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品建议Fragment
 */
public class GroupTopicFragment extends BaseFragment<TopicListView, ProductSuggestionsPresenter> implements TopicListView {

	/**
	 * Request code for ChooseThemeActivity, kept apart from the code 1 that startPostTopicActivity
	 * uses, so onActivityResult can tell the two results apart.
	 */
	private static final int THEME_REQUEST_CODE = 100;
	private RecyclerView recyclerView;
	private HomeTopicAdapter adapter;
	private RelativeLayout llNotData;
	private CommonRefreshLayout refreshLayout;
	/**
	 * After resetDatas, index 0 of both lists is the "全部" placeholder with type id "0"; server
	 * types follow it.
	 */
	private ArrayList<TopicType> themeTypes = new ArrayList<>();
	private List<TopicType> userSelectedTypeList = new ArrayList<>();
	private ImageView ivAdd;
	private ImageView ivBackground;
	/**
	 * Paging offset sent to the presenter: 0 for a first page, the adapter's item count when
	 * loading more.
	 */
	private int start = 0;
	/**
	 * "0" is the id given to the "全部" placeholder, so the default load asks for every type.
	 */
	private String typeId = "0";
	private String groupId = "";
	private List<GroupDetailResponse.TopicItem> dataBeanList = new ArrayList<>();
	/**
	 * Null while the "全部" tab is selected; otherwise the tab whose category the post page should
	 * preselect.
	 */
	private TopicType curParentTopicType;
	private CategoryTab currentTheme;
	private ThemeTabLayout llScrollContainer;
	/**
	 * itemBean and currentItemPosition are set on each like click and read by the like success
	 * callbacks, so only the latest click is tracked.
	 */
	private GroupDetailResponse.TopicItem itemBean;
	private int currentItemPosition;
	/**
	 * Index in the sub-category menu where 0 is its "全部" entry, so real children sit one place
	 * lower in getChildList.
	 */
	private int currentChildPosition = 0;
	private ImageView ivPost;
	private ArrayList<TopicType> postCategories = new ArrayList<>();
	private GroupSpace groupSpace;
	private boolean isPostVisible;

	/**
	 * The system uses this one to recreate the page; onCreate then reads the group back from the
	 * arguments.
	 */
	public GroupTopicFragment() {
	}

	/**
	 * The group id and post flag go both into fields and into the arguments, so a recreated
	 * instance can restore them in onCreate.
	 */
	public GroupTopicFragment(String groupId,boolean isPostVisible) {
		groupSpace = new GroupSpace();
		groupSpace.setGroupSpaceId(groupId);
		this.groupId = groupId;
		this.isPostVisible = isPostVisible;
		Bundle args = new Bundle();
		args.putString("groupId", groupId);
		args.putBoolean("isPostVisible", isPostVisible);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// groupSpace is only null when the no-argument constructor was used, so the arguments are
		// read back only on a recreated instance.
		if (groupSpace == null && args != null) {
			groupSpace = new GroupSpace();
			groupSpace.setGroupSpaceId(args.getString("groupId"));
			groupId = args.getString("groupId");
			isPostVisible = args.getBoolean("isPostVisible");
		}
	}

	protected void loadDataSuccess(Object data) {

	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_product_suggestions;
	}

	@Override
	public ProductSuggestionsPresenter createPresenter() {
		return new ProductSuggestionsPresenter(getContext());
	}

	/**
	 * 请求主题类型和列表数据
	 */
	public void fectData() {
		//初始化
		presenter.getTypeThemeList(groupId, typeId, 0);
		// The theme list request always passes 0; start is reset here so the topic list also
		// begins at its first item.
		start = 0;
		presenter.loadData(groupId, typeId, start, true);
	}

	@Override
	public void initView(View view) {

		llScrollContainer = (ThemeTabLayout) view.findViewById(R.id.ll_container);
		ivAdd = (ImageView) view.findViewById(R.id.iv_add);
		ivBackground = view.findViewById(R.id.iv_background);
		ivPost = (ImageView) view.findViewById(R.id.post_topic);
		refreshLayout = view.findViewById(R.id.common_refresh_layout);
		recyclerView = view.findViewById(R.id.common_recyclerView);
		llNotData = view.findViewById(R.id.ll_not_data);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Uses the adapter field that initData assigns.
		recyclerView.setAdapter(adapter);
		scrollContainerItemClickListener();
		addListener();
		// The post button is shown only for the flag passed at construction or restored from the
		// arguments.
		if (isPostVisible) {
			ivPost.setVisibility(View.VISIBLE);
		} else {
			ivPost.setVisibility(View.GONE);
		}
		postListener();
		refreshLayoutListener();
	}


	@Override
	public void initData() {
		// The anonymous adapter sends avatar clicks to the profile page, both reply and item
		// clicks to the topic detail page, and like clicks to the presenter.
		adapter = new HomeTopicAdapter(getContext()) {

			@Override
			public void toPersonal(GroupDetailResponse.TopicItem position) {
				avatarToPersonal(position);
			}

			@Override
			public void replyColumnAndPost(GroupDetailResponse.TopicItem position) {
				toBBsDetailActivity(position);
			}

			@Override
			public void toColumnAndPostDetail(GroupDetailResponse.TopicItem position) {
				toBBsDetailActivity(position);
			}

			@Override
			public void likesAndUnLikeColumn(int unLikeFlag, int position, GroupDetailResponse.TopicItem itemBean) {
				// Stored before the request because the success callbacks get only a code and need
				// these to update the right row.
				GroupTopicFragment.this.itemBean = itemBean;
				GroupTopicFragment.this.currentItemPosition = position;
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// 0 表示取消点赞
				if (unLikeFlag == 0) {
					// The topic id is a string here and is parsed to int; a non-numeric id throws
					// NumberFormatException.
					presenter.unLikesNormalBBS(Integer.parseInt(itemBean.getTopicId()), activity.getLocalClassName());
				} else {
					presenter.likesNormalBBS(Integer.parseInt(itemBean.getTopicId()), activity.getLocalClassName());
				}
			}
		};
	}

	/**
	 * 刷新监听
	 */
	private void refreshLayoutListener() {
		// Load more starts off; enableLoadMore turns it on only after a full page arrives.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
			@Override
			public void onRefresh(CommonRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				start = 0;
				presenter.loadData(groupId, typeId, start, false);
			}

			@Override
			public void onLoadMore(CommonRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				// The next page starts after the rows already shown, e.g. after one full page of
				// 20 the request uses start 20.
				start = adapter.getItemCount();
				presenter.loadMoreTypeList(groupId, typeId, start);
			}
		});
	}

	/**
	 * 滑动容器
	 */
	private void scrollContainerItemClickListener() {

		llScrollContainer.setOnItemClickListener(getActivity(), new ThemeTabLayout.ThemeItemClickListener() {
			@Override
			public void onThemeCall(CategoryTab currentView, TopicType themeType) {
				// A new tab drops any sub-category choice and restarts paging from 0 before
				// reloading.
				typeId = themeType.getTypeid();
				currentChildPosition = 0;
				start = 0;
				scrolltoCenter(currentView);
				presenter.loadData(groupId, typeId, start, true);
			}

			@Override
			public void onWindowShowListener() {
				ivBackground.setVisibility(View.VISIBLE);
			}

			@Override
			public void onWindowDismissListener() {
				ivBackground.setVisibility(View.GONE);
			}

			@Override
			public void onThemeSelected(CategoryTab selectView) {
				currentTheme = selectView;
				// Selecting "全部" clears the parent type, which jumpActicity reads as no
				// preselected category.
				if (selectView.getThemeType().getName().equals("全部")) {
					curParentTopicType = null;
				} else {
					curParentTopicType = selectView.getThemeType();
				}
			}

			@Override
			public void onSecondCategorySelect(CategoryTab paraView, int childPostion, TopicType themeType) {
				currentTheme = paraView;
				// Set only when still null, so a parent chosen earlier in onThemeSelected is kept.
				if (curParentTopicType == null) {
					curParentTopicType = paraView.getThemeType();
				}
				// secondCategoryLoadData needs curParentTopicType set, which the line above
				// ensures when it was null.
				secondCategoryLoadData(childPostion, themeType);
			}
		});
	}


	/**
	 * 跟随移动
	 *
	 * @param itemView
	 */
	private void scrolltoCenter(CategoryTab itemView) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Scrolls so the tab's center sits mid-screen: with a 1080 px display and a tab at x 800,
		// width 200, the center is 900 and the scroll x is 900 - 540 = 360.
		int display = activity.getWindowManager().getDefaultDisplay().getWidth();
		int i = (int) (itemView.getX() + itemView.getWidth() / 2);
		llScrollContainer.scrollTo(i - display / 2, 0);
	}

	@Override
	public void getThemeTypeListSuccess(List<TopicType> themeTypes, List<TopicType> list) {
		// resetDatas runs first so each theme response rebuilds both lists from the placeholder
		// instead of adding to the last response.
		refreshLayout.finishRefreshing();
		resetDatas();
		this.themeTypes.addAll(themeTypes);
		// A non-empty user selection is shown after the placeholder; otherwise the tabs show every
		// type from the server.
		if (list != null && list.size() > 0) {
			userSelectedTypeList.addAll(list);
			llScrollContainer.setDatas(userSelectedTypeList);
		} else {
			llScrollContainer.setDatas(this.themeTypes);
		}

	}

	private void resetDatas() {
		this.themeTypes.clear();
		TopicType type = new TopicType();
		type.setTypeid("0");
		type.setName("全部");
		type.setChildList(null);
		themeTypes.add(type);
		userSelectedTypeList.clear();
		userSelectedTypeList.add(type);
	}

	/**
	 * 获取列表数据
	 *
	 * @param data
	 */
	@Override
	public void getListDataSuccess(GroupDetailResponse data) {
		// A first-page response replaces the whole list; an empty or null page shows the no-data
		// view and leaves the load-more setting as it was.
		refreshLayout.finish();
		dataBeanList.clear();
		List<GroupDetailResponse.TopicItem> list = data.getData();
		if (list == null || list.size() == 0) {
			llNotData.setVisibility(View.VISIBLE);
		} else {
			dataBeanList.addAll(list);
			llNotData.setVisibility(View.GONE);
			enableLoadMore(list);
		}
		adapter.setDatas(dataBeanList);
	}

	@Override
	public void unLikesBBSSuccess(String code) {
		adapter.updateUnLikeResult(currentItemPosition, itemBean);
		showToast("取消点赞成功");
	}

	@Override
	public void likesBBSSuccess(String code) {
		adapter.updateLikeResult(currentItemPosition, itemBean);
		showToast("点赞成功");

	}

	@Override
	public void likesFailed(String code) {
		showToast("不能给自己点赞");

	}

	@Override
	public void loadDataFailed(String code) {
		llNotData.setVisibility(View.VISIBLE);
		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	public void loadMoreTypeSuccess(GroupDetailResponse data) {
		refreshLayout.finishLoadmore();
		List<GroupDetailResponse.TopicItem> list = data.getData();
		// A null page turns load more off; an empty page goes through enableLoadMore, which also
		// turns it off since its size is below 20.
		if (list == null) {
			refreshLayout.setEnableLoadmore(false);
			return;
		}
		enableLoadMore(list);
		// Appends to the existing rows and hands the grown list to the adapter again.
		dataBeanList.addAll(list);
		adapter.setDatas(dataBeanList);
	}

	/**
	 * 设置是否加载下一页数据
	 *
	 * @param list
	 */
	private void enableLoadMore(List<GroupDetailResponse.TopicItem> list) {
		// Load more stays on only while the returned page is full, i.e. has the 20 items that
		// ThemeListModel asks for.
		if (list.size() < 20)
			refreshLayout.setEnableLoadmore(false);
		else
			refreshLayout.setEnableLoadmore(true);
	}


	/**
	 * 添加监听
	 */
	private void addListener() {
		// Both the full type list and the user's current selection are passed as JSON, so the
		// picker can show which types are already chosen.
		ivAdd.setOnClickListener(v -> {
			Intent intent = new Intent(getActivity(), ChooseThemeActivity.class);
			Gson gson = new Gson();
			intent.putExtra("themeType", gson.toJson(themeTypes));
			intent.putExtra("groupSpaceId", groupId);
			intent.putExtra("selectedTypeList", gson.toJson(userSelectedTypeList));
			startActivityForResult(intent, THEME_REQUEST_CODE);
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request code 1 is the one startPostTopicActivity passes; a true "success" extra
				// reloads the first page of the current type.
				case 1:
					if (data != null && data.hasExtra("success")) {
						boolean resultSuc = data.getBooleanExtra("success", false);
						if (resultSuc) {
							start = 0;
							presenter.loadData(groupId, typeId, start, true);
						}
					}
					break;
				case THEME_REQUEST_CODE:
					if (data != null) {
						ArrayList<TopicType> selectTypes = data.getParcelableArrayListExtra("selectTypeThemes");
						boolean isOperated = data.getBooleanExtra("operated", false);
						// Nothing changes unless the picker reports a change; the type then falls
						// back to "0" and the tabs are rebuilt.
						if (isOperated) {
							typeId = "0";
							// A selection of one entry or none falls back to the full type list;
							// fectData then asks for the theme list again, whose callback rebuilds
							// the tabs once more.
							if (selectTypes != null && selectTypes.size() > 1) {
								userSelectedTypeList = selectTypes;
								llScrollContainer.setDatas(selectTypes);
							} else {
								llScrollContainer.setDatas(themeTypes);
							}
							fectData();
						}
					}
					break;
			}
		}
	}

	private void toBBsDetailActivity(GroupDetailResponse.TopicItem position) {
		TopicEntity entity = new TopicEntity();
		// Only the id and title are copied into the TopicEntity handed to BBSTopicDetailActivity;
		// the id is parsed to int and throws on non-numeric text.
		entity.setTopicId(Integer.parseInt(position.getTopicId()));
		entity.setTopicTitle(position.getTopicTitle());

		Bundle bundle = new Bundle();
		bundle.putParcelable("topicData", entity);
		AppUtils.changeActivity(getActivity(), BBSTopicDetailActivity.class, bundle);
	}
	private void avatarToPersonal(GroupDetailResponse.TopicItem bean) {
		UserUtils.toPersonInfoActivity(getContext(),String.valueOf(bean.getUid()));
	}


	private void secondCategoryLoadData(int childPostion, TopicType themeType) {
		String typeName = themeType.getName();
		currentChildPosition = childPostion;
		// Choosing the sub-menu's "全部" shows the parent's name and loads the parent's type id; any
		// other child shows and loads its own.
		if (typeName.equals("全部")) {
			currentTheme.setText(curParentTopicType.getName());
			typeId = curParentTopicType.getTypeid();
		} else {
			currentTheme.setText(typeName);
			typeId = themeType.getTypeid();
		}
		// Keeps the tab layout's child highlight in step with the stored position before reloading
		// from offset 0.
		llScrollContainer.setChildPosition(currentChildPosition);
		start = 0;
		presenter.loadData(groupId, typeId, start, true);
	}

	private void postListener() {
		ivPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context context = getContext();
				if (context == null) {
					return;
				}
				// Stops here when Dialogs.checkIdendity returns false.
				boolean checkIdendity = Dialogs.checkIdendity(context);
				if (!checkIdendity) {
					return;
				}
				// When saved post data exists for this group, the dialog's three buttons each open
				// the post page with a different action; otherwise it opens with IGNORE_DATA.
				boolean checkHaveData = groupSpace != null && PostSaveTaskSchedule.checkHaveData(groupSpace.getGroupSpaceId());
				if (checkHaveData) {
					Dialogs.showCommonDialog(context,
							context.getString(R.string.mjet_alert_dialog_title_warn_error),
							context.getString(R.string.group_have_no_published_data),
							context.getString(R.string.post_topic_state_ignore),
							context.getString(R.string.giveup_data),
							context.getString(R.string.recovery_data),
							(dialogInterface, i) -> jumpActicity(PostSaveTaskSchedule.IGNORE_DATA),
							(dialogInterface, i) -> jumpActicity(PostSaveTaskSchedule.GIVEUP_DATA),
							(dialogInterface, i) -> jumpActicity(PostSaveTaskSchedule.RECOVERY_DATA));
				} else {
					jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
				}
			}
		});
	}

	private void jumpActicity(String operateAction) {
		// postCategories is cleared on each call so repeated clicks don't pile up categories.
		postCategories.clear();
		if (groupSpace == null) {
			return;
		}
		postCategories.addAll(themeTypes);
		int defaultPosition = llScrollContainer.getSelectedTabPosition();
		// Once loaded, the first entry of themeTypes is the "全部" placeholder added by resetDatas, so it
		// is dropped here and the post page only gets real categories.
		if (!postCategories.isEmpty()) {
			postCategories.remove(0);
		}
		//先判断当前选择的tab是否有子项
		if (curParentTopicType == null) {
			// With no parent selected the post page gets no preselected category and the tab
			// position unchanged.
			startPostTopicActivity(groupSpace.getGroupSpaceId(), defaultPosition, null, postCategories, null, -1, operateAction);
		} else {
			List<TopicType> childList = curParentTopicType.getChildList();
			if (childList != null && childList.size() > 0) {
				//当前第一个位置是"全部"
				TopicType themeType = childList.get(currentChildPosition == 0 ? 0 : currentChildPosition - 1);
				startPostTopicActivity(groupSpace.getGroupSpaceId(), defaultPosition, themeType, postCategories, null, -1, operateAction);
			} else {
				// postCategories lacks the placeholder, so the tab position moves down one, e.g.
				// tab 3 becomes index 2; tab 0 stays 0.
				defaultPosition = defaultPosition == 0 ? defaultPosition : defaultPosition - 1;
				TopicType categoryType = curParentTopicType;
				startPostTopicActivity(groupSpace.getGroupSpaceId(), defaultPosition, categoryType, postCategories, null, -1, operateAction);
			}
		}
	}


	/**
	 * 跳转到发帖页面
	 *
	 * @param categories
	 */
	public void startPostTopicActivity(String groupSpaceId, int position, TopicType categoryType,
									   ArrayList<TopicType> categories, TaskEntity entity, int guideType, String operateAction) {
		// Returns without opening anything once the fragment is detached and has no context.
		Context context = getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, PostActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("categories", categories);
		bundle.putString("groupSpaceId", groupSpaceId);
		bundle.putString("postType", "group");
		bundle.putParcelable("categoryType", categoryType);
		bundle.putInt("categoryIndex", position);
		bundle.putString("operateAction", operateAction);
		bundle.putString("topicTitle", "发布到产品建议");
		// The guide extras are added only when a task entity comes with guide type TipDialog.TYPE_POST_TOPIC.
		if (null != entity && guideType == TipDialog.TYPE_POST_TOPIC) {
			bundle.putInt("guideType", TipDialog.TYPE_POST_TOPIC);
			bundle.putParcelable("taskEntity", entity);
		}

		intent.putExtras(bundle);
		// The context is cast to Activity and starts PostActivity with request code 1, the code
		// that onActivityResult reloads on.
		Activity activity = (Activity) context;
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 回到页面时刷新列表数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the page reloads the current type from the first item without the
		// loading indicator flag.
		start = 0;
		// Skipped while groupId is empty, so a fragment without a group sends no request.
		if (!TextUtils.isEmpty(groupId))
			presenter.loadData(groupId, typeId, start, false);

	}

	/**
	 * Switches to the given group at the "0" type with no parent category, then reloads both the
	 * tabs and the first page.
	 */
	public void init(String groupId) {
		this.groupId = groupId;
		typeId = "0";
		curParentTopicType = null;
		fectData();
	}
}
