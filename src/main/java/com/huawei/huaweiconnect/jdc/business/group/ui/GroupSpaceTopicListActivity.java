/*
 * Shows one group space's topic list: a header with logo, counts, description and a join or invite
 * button, a scrollable tab strip with one page per topic type, a filter popup for sort order and
 * post type, and a post-topic button. onCreate reads the group space and an optional task guide
 * from the intent, wires the views and starts the first load through GroupSpacePresenter. A
 * successful result in loadDataSuccess updates the join state and header, builds the tabs and
 * pages on the first result, and hands the topics to the current page through TopicPagerAdapter.
 * typeClassList, flags and the adapter's pages share one index, with a local "all" type at index
 * 0. Reloads come from tab changes, the filter popup, a local broadcast, an EventBus message and
 * results from started activities.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpaceCategoryDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.utils.NoScrollViewPager;

import app.collection.typeclass.popup.PopupItem;
import app.collection.typeclass.popup.OptionPickerPopup;
import app.group.list.adapter.TopicPagerAdapter;
import app.group.topic.GroupTopicListFragment;
import app.group.topic.view.GroupOperateView;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.common.HtmlTextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.tip.dialog.TipDialog;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.api.response.EventMessage;
import app.group.presenter.GroupSpacePresenter;
import app.groupspace.admin.JoinGroupSpaceHelper;
import app.image.ImageLoader;
import app.group.JoinCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for GroupSpacePresenter, which is built with this activity and is answered
 * through loading, loadDataSuccess, loadDataFail, submitOperateSuccess and getGroupSpace.
 */
public class GroupSpaceTopicListActivity extends EditableActivity
        implements GroupOperateView {
    public GroupSpacePresenter presenter;
    /**
     * Holds this activity; context is read from it right away in onCreate, so context is the
     * activity itself.
     */
    public WeakReference<Context> weakReference;
    public Context context;
    public Button btOperate;
    public ImageView groupspacePhoto;
    public ImageView examineIcon;
    public TextView groupMbrnum;
    public TextView groupPostnum;
    public TextView groupDescribe;
    public RelativeLayout newMemberExamine;
    public ImageView examineCancel;
    public RelativeLayout groupspaceInfo;
    public TopicPagerAdapter adapter;
    public List<TopicEntity> topics = new ArrayList();
    /**
     * One entry per tab, added as false when the tab's page is created; updateViewpager and
     * onPageSelected set the entry of a page to true, and reloadTopicList resets them all.
     */
    public List<Boolean> flags = new ArrayList();
    /**
     * Despite the name, this holds the type id of the selected tab ("0" for the "all" tab); it is
     * sent to the page as "typeid" and checked in onPageSelected to skip reloading the "all" tab.
     */
    public String currentSearchType = "0";
    /**
     * Filter pairs sent with every load: index 0 is "orderBy" and index 1 is "posttype", in the
     * same order as the two groups built in setOrders, because confirmed popup values are copied
     * in by position.
     */
    public List<SimpleEntry<String, String>> currentSearchTypeValue;
    /**
     * String form of the load mode; updateViewpager parses it with Integer.parseInt, so it must
     * stay a numeric string such as LOAD_TYPE_LOADMORE or LOAD_TYPE_RELOAD.
     */
    public String loadType = "1";
    public static final String LOAD_TYPE_LOADMORE = "0";
    public static final String LOAD_TYPE_RELOAD = "1";
    /**
     * Page size sent with every load request.
     */
    public final int size = 10;
    public CustomTitleBar titleBar;
    public JoinOrOutGroupSpaceReceiver joinOrOutGroupSpaceReceiver;
    public NoScrollViewPager viewPager;
    public TabLayout screenPlateView;
    public GroupSpace groupSpace;

    public OptionPickerPopup popupwindow;
    /**
     * Topic types in tab order: the local "all" type at index 0, then the types from the first
     * successful load.
     */
    public ArrayList<TopicType> typeClassList = new ArrayList();
    public ImageView post_topic;
    /**
     * Set once a load result reaches setColumnPlate; the filter button does nothing before that.
     */
    public boolean haveData = false;
    /**
     * Becomes 1 when a load reports the privilege and is never reset; with it, setOrders adds
     * three more post-type options.
     */
    public int hasRRPrivilege;
    /**
     * Guards setOrders so the popup content is built only once.
     */
    public boolean hasSetOrders;
    /**
     * Cleared when the user closes the new-member alert, which keeps later loads from showing it
     * again.
     */
    public boolean showExamineInfo = true;
    public int guideType = 0;
    /**
     * True while a task guide from the intent still owes its post-topic tip or not-member dialog.
     */
    public boolean isFirstRefresh = false;
    public TaskEntity taskEntity;
    /**
     * Pages for the adapter, one GroupTopicListFragment per tab, in the same order as
     * typeClassList.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList();
    /**
     * Group type "1" hides the group info header in topicLoadSuccess.
     */
    public String groupType = "3";
    /**
     * Type id of the tab last selected; used by the first load and by EventBus reloads.
     */
    public String typeClass_typeId = "0";
    public int hasCheckUserPrivilege = 0;
    /**
     * Pending new-member count from the last load; operateCount holds the count last reported back
     * under request code 100.
     */
    public int memberNumForCheck = 0;
    public int operateCount = 0;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_groupspace_topic);
        weakReference = new WeakReference<Context>(this);
        context = this.weakReference.get();
        presenter = new GroupSpacePresenter(context, this);
        // Registers the activity so updateList receives EventBus messages; onDestroy unregisters
        // it.
        EventBus.getDefault().register(context);

        Intent intent = getIntent();

        if (intent != null) {
            try {
                // If the extra is missing or an exception is thrown, groupSpace stays null and
                // loadData, the join, invite and post handlers and the detail screen all do
                // nothing.
                groupSpace = (GroupSpace) intent.getParcelableExtra("groupspace");
                // The task guide needs both extras; isFirstRefresh then arms the post-topic tip or
                // the not-member dialog for the next load result.
                if (intent.hasExtra("guideType") && intent.hasExtra("taskEntity")) {
                    guideType = intent.getIntExtra("guideType", 0);
                    taskEntity = intent.getParcelableExtra("taskEntity");
                    isFirstRefresh = true;
                }

                if (intent.hasExtra("groupType")) {
                    groupType = intent.getStringExtra("groupType");
                }
            } catch (Exception ex) {
                LogUtils.getIns(GroupSpaceTopicListActivity.class).d(ex.getMessage());
            }
        }

        // Order matters: views must exist before initPopWindow anchors the popup on titleBar and
        // before listeners are attached, and initUI puts the "all" type into typeClassList before
        // the first load is started.
        findViews();
        initOrders();
        initPopWindow();
        setListeners();

        initUI();

        // The first load asks for page 0 of the "all" type id "0".
        loadData(0, true, typeClass_typeId);

        // Reloads the list when a join-or-leave broadcast arrives; the receiver is unregistered in
        // onDestroy.
        joinOrOutGroupSpaceReceiver = new JoinOrOutGroupSpaceReceiver();
        IntentFilter intentFilter = new IntentFilter("activity.join.or.out.groupspace");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(joinOrOutGroupSpaceReceiver, intentFilter);

        presenter.initJoinGroupHelper(screenPlateView, groupSpace, typeClassList, taskEntity, guideType);
    }

    private void findViews() {
        newMemberExamine = (RelativeLayout) findViewById(R.id.rl_new_member_examine_alert);
        examineCancel = (ImageView) findViewById(R.id.iv_cancel);
        post_topic = (ImageView) findViewById(R.id.post_topic);

        groupspaceInfo = (RelativeLayout) findViewById(R.id.ll_groupspace_info);
        groupspacePhoto = (ImageView) findViewById(R.id.iv_groupPhoto);
        groupMbrnum = (TextView) findViewById(R.id.tv_group_mbrnum);
        groupPostnum = (TextView) findViewById(R.id.tv_group_postnum);
        groupDescribe = (TextView) findViewById(R.id.tv_group_describe);
        btOperate = (Button) findViewById(R.id.bt_join);

        examineIcon = (ImageView) findViewById(R.id.iv_new_member_examine_icon);

        screenPlateView = (TabLayout) findViewById(R.id.tabLayout);
        // Scrollable mode keeps many topic types in one tab row.
        screenPlateView.setTabMode(TabLayout.MODE_SCROLLABLE);

        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);

        // The listener removes itself on the first global layout, so it runs only once.
        ViewTreeObserver vto = titleBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = titleBar.getHeight();

                Rect frame = new Rect();
                titleBar.getWindowVisibleDisplayFrame(frame);
                titleBar.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        });
        titleBar.setRightButtonBackground(R.drawable.shaixuan);
        // Shows the name from the intent until a load result replaces it in setListData.
        if (groupSpace != null && StringUtils.isNoBlank(groupSpace.getGroupSpaceName())) {
            titleBar.setTitleText(groupSpace.getGroupSpaceName());
        }

        viewPager = (NoScrollViewPager) findViewById(R.id.topic_view_pager);
    }

    private void initUI() {
        // The filter button opens the popup only after tabs have been built; it first copies the
        // selected type id into typeClass_typeId.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View v) {
                if (typeClassList != null && haveData) {
                    typeClass_typeId = currentSearchType;
                    popupwindow.show();
                }
            }
        });
        setFirstTopicType();
    }

    /**
     * Builds the two popup groups, sort order with keys "0" to "4" and post type with keys "0" to
     * "2" or "0" to "5". Because of hasSetOrders it runs once, on the first successful load, so
     * hasRRPrivilege must be known by then; a privilege reported later leaves the options
     * unchanged.
     */
    private void setOrders() {
        if (hasSetOrders) {
            return;
        }
        hasSetOrders = true;

        String sort_default = AppUtils.getString(R.string.typeclass_default_sort);
        String sort_new_topic = AppUtils.getString(R.string.typeclass_new_topic);
        String sort_move_new = AppUtils.getString(R.string.typeclass_move_topic);
        String sort_move_view = AppUtils.getString(R.string.typeclass_move_view);
        String sort_new_reply = AppUtils.getString(R.string.typeclass_new_reply);

        List<PopupItem> defaultList = new ArrayList<PopupItem>();
        List<Map.Entry<String, String>> defaultSort = new ArrayList<Map.Entry<String, String>>();
        defaultSort.add(new SimpleEntry<String, String>("0", sort_default));
        defaultSort.add(new SimpleEntry<String, String>("1", sort_new_topic));
        defaultSort.add(new SimpleEntry<String, String>("2", sort_move_new));
        defaultSort.add(new SimpleEntry<String, String>("3", sort_move_view));
        defaultSort.add(new SimpleEntry<String, String>("4", sort_new_reply));

        defaultList.add(new PopupItem(getString(R.string.typeclass_sort), defaultSort));

        String credit_all = AppUtils.getString(R.string.typeclass_all_topic);
        String credit_mypost = AppUtils.getString(R.string.typeclass_my_post);
        String credit_myreply = AppUtils.getString(R.string.typeclass_my_reply);
        String credit_none = AppUtils.getString(R.string.typeclass_Untreated);
        String credit_already = AppUtils.getString(R.string.typeclass_treated);
        String credit_commit = getString(R.string.typeclass_Committed);

        List<Map.Entry<String, String>> columnType = new ArrayList<Map.Entry<String, String>>();
        columnType.add(new SimpleEntry<String, String>("0", credit_all));
        columnType.add(new SimpleEntry<String, String>("1", credit_mypost));
        columnType.add(new SimpleEntry<String, String>("2", credit_myreply));

        // With the privilege the post-type group has six options; without it, three.
        if (hasRRPrivilege == 1) {
            columnType.add(new SimpleEntry<String, String>("3", credit_none));
            columnType.add(new SimpleEntry<String, String>("4", credit_already));
            columnType.add(new SimpleEntry<String, String>("5", credit_commit));
        }

        defaultList.add(new PopupItem(getString(R.string.credit_type), columnType));

        // popupwindow is created in onCreate, so it exists when a load result reaches here.
        if (popupwindow != null) {
            popupwindow.setContent(defaultList);
        }
    }

    /**
     * Resets both filters to "0" and the selected type id to the "all" value.
     */
    private void initOrders() {
        currentSearchType = "0";
        currentSearchTypeValue = new ArrayList<SimpleEntry<String, String>>();
        currentSearchTypeValue.add(new SimpleEntry<String, String>("orderBy", "0"));
        currentSearchTypeValue.add(new SimpleEntry<String, String>("posttype", "0"));
    }

    /**
     * Created once; on confirm each picked value overwrites the entry at the same index in
     * currentSearchTypeValue and the list reloads from page 0, so values are read in group order,
     * at most two of them.
     */
    public void initPopWindow() {
        if (popupwindow == null) {
            popupwindow = new OptionPickerPopup(this, titleBar);
            popupwindow.setOnComfirmListener(new OptionPickerPopup.OnPickListener() {
                @Override
                public void onComfirm(List<String> values) {
                    for (int i = 0; i < values.size(); i++) {
                        currentSearchTypeValue.get(i).setValue(values.get(i));
                    }

                    reloadTopicList();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Builds tabs and pages only on the first call; later calls just make the strip visible. Each
     * type gets one tab tagged with its TopicType, one fragment and one false flag, keeping the
     * three lists index-aligned. Example: a result with types A and B gives tabs All, A, B and
     * pages 0, 1, 2.
     */
    private void setColumnPlate(List<TopicType> topicTypeList) {
        haveData = true;
        if (screenPlateView.getVisibility() != View.VISIBLE) {
            screenPlateView.setVisibility(View.VISIBLE);
        }

        if (screenPlateView.getTabCount() > 0) {
            return;
        }

        if (topicTypeList != null) {
            typeClassList.addAll(topicTypeList);
        }

        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < typeClassList.size(); i++) {
            TabLayout.Tab tab = screenPlateView.newTab();
            tab.setText(typeClassList.get(i).getName());
            tab.setTag(typeClassList.get(i));
            screenPlateView.addTab(tab);

            titles.add(typeClassList.get(i).getName());

            fragmentList.add(new GroupTopicListFragment());
            flags.add(false);
        }

        // setupWithViewPager links tab selection with paging; adapter is only assigned here, so
        // the selection helpers below need a completed first load.
        adapter = new TopicPagerAdapter(getSupportFragmentManager(), fragmentList, titles, viewPager);
        viewPager.setAdapter(adapter);
        screenPlateView.setupWithViewPager(viewPager);
    }

    public String getSelectedTypeid() {
        return getSelectedType().getTypeid();
    }

    /**
     * Prefers the adapter's selected type; when it has none, falls back to the type at the
     * selected tab's index in typeClassList.
     */
    public TopicType getSelectedType() {
        if (adapter.getSelectedType(false) == null) {
            return typeClassList.get(screenPlateView.getSelectedTabPosition());
        }

        return adapter.getSelectedType(false);
    }

    /**
     * In the fallback path the "all" tab yields null when other tabs exist. With tabs All, A, B:
     * position 0 gives null and position 2 gives B; with only the All tab, position 0 returns the
     * All type itself.
     */
    public TopicType getSelectedTypeFilterAll() {
        if (adapter.getSelectedType(true) == null) {
            int postion = screenPlateView.getSelectedTabPosition();
            if (screenPlateView.getTabCount() > 1 && postion == 0) {
                return null;
            }
            return typeClassList.get(postion);
        } else {
            return adapter.getSelectedType(true);
        }
    }

    /**
     * Leaves typeClassList holding only the "all" entry, whose type id "0" is the same one the
     * first load sends.
     */
    private void setFirstTopicType() {
        typeClassList.clear();
        TopicType first = new TopicType();
        first.setName(context.getResources().getString(R.string.typeclass_all));
        first.setTypeid("0");
        typeClassList.add(first);
    }

    public void setListeners() {
        // The alert needs groupSpace for its id before opening the examine screen.
        newMemberExamine.setOnClickListener(view -> {
            if (groupSpace != null) {
                toNewMemberExamineActivity();
            }
        });

        // Hides the alert for the rest of this screen's life; the examine icon stays as it is.
        examineCancel.setOnClickListener(view -> {
            showExamineInfo = false;
            newMemberExamine.setVisibility(View.GONE);
        });

        btOperate.setOnClickListener(view -> operateListener());
        groupspaceInfo.setOnClickListener(view -> toGroupSpaceDetailActivity());

        post_topic.setOnClickListener(view -> postTopicListener());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reloads page 0 of the newly selected type, except when the new tab is "all" and
                // currentSearchType is still "0".
                TopicType topicType = typeClassList.get(position);
                typeClass_typeId = topicType.getTypeid();
                if (typeClass_typeId.equals("0") && currentSearchType.equals("0")) {
                    return;
                }
                loadType = GroupSpaceTopicListActivity.LOAD_TYPE_RELOAD;
                currentSearchType = typeClass_typeId;
                loadData(0, true, getSelectedTypeid());
                // Marks the newly selected page as loaded.
                flags.set(position, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setTaskPostTopicDialog(int isJoinedType) {
        // The tip or warning applies only when a task arrived with guideType
        // TipDialog.TYPE_POST_TOPIC and isFirstRefresh is still set. A joined state (1) shows the
        // tip once and clears the flag.
        // State 2 does nothing. Any other state shows the not-member dialog on each load, because
        // the flag stays set.
        if (isFirstRefresh && taskEntity != null && guideType == TipDialog.TYPE_POST_TOPIC) {
            if (isJoinedType == 1 || isJoinedType == 2) {
                if (isJoinedType == 1) {
                    isFirstRefresh = false;
                    TipDialog tipDialog = new TipDialog(context, post_topic, TipDialog.TYPE_POST_TOPIC);
                    tipDialog.showDialog();
                }
            } else {
                String title = context.getResources().getString(R.string.bbs_tips_topic_interrupt_upload_alert);
                String msg = context.getResources().getString(R.string.forum_group_not_groupmember);
                String okString = context.getResources().getString(R.string.mjet_ok);
                Dialogs.showCommonDialog(context, title, msg, okString, "", false);
            }
        }
    }

    /**
     * Proceeds only after Dialogs.checkIdendity passes. When a saved draft exists for this group,
     * asks whether to ignore, discard or recover it and passes that choice on; otherwise posts
     * with IGNORE_DATA.
     */
    private void postTopicListener() {
        if (Dialogs.checkIdendity(context)) {
            if (groupSpace != null && PostSaveTaskSchedule.checkHaveData(groupSpace.getGroupSpaceId())) {
                // The three buttons map in order to IGNORE_DATA, GIVEUP_DATA and RECOVERY_DATA.
                Dialogs.showCommonDialog(context, context.getString(R.string.mjet_alert_dialog_title_warn_error), context.getString(R.string.group_have_no_published_data), context.getString(R.string.post_topic_state_ignore), context.getString(R.string.giveup_data), context.getString(R.string.recovery_data), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpActicity(PostSaveTaskSchedule.GIVEUP_DATA);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpActicity(PostSaveTaskSchedule.RECOVERY_DATA);
                    }
                });
                return;
            }
            jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
        }
    }

    /**
     * Acts on the join state: 1 opens the post screen, 2 shows a review-pending message, any other
     * value opens the join dialog.
     */
    private void jumpActicity(String type) {
        if (groupSpace == null) {
            return;
        }

        if (groupSpace.getIsJoined() == 1) {
            ArrayList<TopicType> dataList = new ArrayList();
            if (typeClassList.size() > 1) {
                int postion = screenPlateView.getSelectedTabPosition();

                // the first tab is the "all" type, which is not offered when posting
                dataList.addAll(typeClassList);
                dataList.remove(0);

                // Shifts the tab index into the trimmed list: with tabs All, A, B, selecting B (2)
                // passes 1 and selecting All (0) passes 0.
                if (postion == 0) {
                    postion = 0;
                } else {
                    postion = postion - 1;
                }
                presenter.startPostTopicActivity(groupSpace.getGroupSpaceId(), postion, getSelectedTypeFilterAll(), dataList, taskEntity, guideType, type);
            } else {
                // With only the "all" type, the full list and the raw tab position are passed.
                presenter.startPostTopicActivity(groupSpace.getGroupSpaceId(), screenPlateView.getSelectedTabPosition(), getSelectedTypeFilterAll(), typeClassList, taskEntity, guideType, type);
            }
        } else if (groupSpace.getIsJoined() == 2) {
            AppUtils.showMsg(context, context.getResources().getString(R.string.join_group_checking), 2);
        } else {
            joinGroup();
        }
    }

    /**
     * Joined members get the invite screen, keyed by the presenter's group space id; others get
     * the join dialog.
     */
    private void operateListener() {
        if (groupSpace == null) {
            return;
        }
        if (groupSpace.getIsJoined() == 1) {
            Map<String, String> map = new HashMap();
            map.put("groupSpaceId", presenter.getGroupSpace().getGroupSpaceId());
            ActivityManager.openWindowWithParamsString(context, GroupSpaceInviteActivity.class, map);
        } else {
            joinGroup();
        }
    }

    private void joinGroup() {
        if (groupSpace != null) {
            // successCallback updates this screen when the join succeeds.
            Dialogs.JoinGroupDialog(context, groupSpace, btOperate, successCallback);
        }
    }

    /**
     * On success marks the group joined, turns the button into Invite and shows the post button; a
     * pending task guide shows its tip once, clearing isFirstRefresh as the joined case of
     * setTaskPostTopicDialog does. A failed join changes nothing.
     */
    public JoinCallback successCallback = new JoinCallback() {
        @Override
        public void doAfterJoinSuccess() {
            if (groupSpace != null) {
                groupSpace.setIsJoined(1);
            }

            btOperate.setText(R.string.bbs_invite);

            post_topic.setVisibility(View.VISIBLE);

            if (isFirstRefresh && taskEntity != null && guideType == TipDialog.TYPE_POST_TOPIC) {
                isFirstRefresh = false;
                TipDialog tipDialog = new TipDialog(context, post_topic, TipDialog.TYPE_POST_TOPIC);
                tipDialog.showDialog();
            }
        }

        @Override
        public void doAfterJoinFail(int errorCode) {
        }
    };

    public class JoinOrOutGroupSpaceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the join-or-leave action triggers a reload, page 0 of the selected type with
            // update false.
            if (intent == null) {
                return;
            }

            if ("activity.join.or.out.groupspace".equals(intent.getAction())) {
                loadType = GroupSpaceTopicListActivity.LOAD_TYPE_RELOAD;
                loadData(0, false, getSelectedTypeid());
            }
        }
    }

    public void loadData(int page, boolean update, String typeId) {
        // Does nothing without a group space; otherwise sends the group id, type id, both filter
        // pairs, the page and the page size of 10.
        if (groupSpace != null) {
            presenter.loadTopicListData(groupSpace.getGroupSpaceId(), typeId, currentSearchTypeValue, page, size, update);
        }
    }

    @Override
    public void loading() {
        // The progress dialog shown here is closed by both loadDataSuccess and loadDataFail.
        showProgressDialog();
    }

    private void setListData(Bundle data) {
        // Header fields change only for keys present in the result; a blank description is
        // replaced with the no-description text, and HTML is stripped before display.
        if (data.containsKey("description")) {
            String descriptionClear = data.getString("description").trim();

            if (StringUtils.isBlank(descriptionClear)) {
                descriptionClear = getResources().getString(R.string.topiclist_no_description);
            }

            groupDescribe.setText(AppUtils.clearHtml(descriptionClear));
        }
        if (data.containsKey("membernum")) {
            groupMbrnum.setText(data.getString("membernum"));
        }
        if (data.containsKey("topicNum")) {
            groupPostnum.setText(data.getString("topicNum"));
        }
        if (data.containsKey("groupSpaceName")) {
            String groupName = data.getString("groupSpaceName");
            // Only "&amp;" is turned back into "&". Other entities stay as they are.
            if (groupName.contains("&amp;")) {
                groupName = groupName.replace("&amp;", "&");
            }
            titleBar.getTitleText().setText(groupName);
        }

        // setColumnPlate must run before updateViewpager, which writes to flags at the current
        // page index and needs the entries it adds.
        setColumnPlate(data.getParcelableArrayList("typelist"));
        updateViewpager(data);
    }

    /**
     * Applies a result in a fixed order: join state first so the button and task dialog match,
     * then privileges, then setOrders, which reads hasRRPrivilege, then the examine alert and
     * logo, and last the lists through setListData. Results are ignored without a group space.
     */
    private void topicLoadSuccess(Bundle data) {
        if (groupSpace == null) {
            return;
        }
        if (groupType.equals("1")) {
            groupspaceInfo.setVisibility(View.GONE);
        } else {
            groupspaceInfo.setVisibility(View.VISIBLE);
        }

        if (data.containsKey("isJoined")) {
            int isJoined = data.getInt("isJoined");
            groupSpace.setIsJoined(isJoined);
            // Refreshes the join button for the new state before the task dialog is decided.
            new JoinGroupSpaceHelper(context, groupSpace, btOperate).setIsUseDefaultCheckingBg(true).setBtnDisplayStatus();
            setTaskPostTopicDialog(isJoined);
        }

        if (data.containsKey("joinType")) {
            groupSpace.setJoinType(data.getInt("joinType"));
        }

        if (data.containsKey("hasCheckUserPrivilege")) {
            hasCheckUserPrivilege = data.getInt("hasCheckUserPrivilege");
        }

        // A missing key reads as 0 from Bundle.getInt, so hasRRPrivilege keeps its earlier value.
        if (data.getInt("hasRRPrivilege") == 1) {
            hasRRPrivilege = 1;
        }

        setOrders();

        if (data.containsKey("memberNumForCheck")) {
            memberNumForCheck = data.getInt("memberNumForCheck");
            // The alert needs check privilege 1 and at least one pending member; the icon shows
            // even after the user closed the alert.
            if (hasCheckUserPrivilege == 1 && memberNumForCheck > 0) {
                if (showExamineInfo) {
                    newMemberExamine.setVisibility(View.VISIBLE);
                }
                examineIcon.setVisibility(View.VISIBLE);
            }
        }

        if (data.containsKey("groupSpaceLogo")) {
            try {
                // Skips the logo once the activity is destroyed; any exception from the loader is
                // only printed.
                if (isDestroyed())
                    return;
                ImageLoader.loadImage(context, data.getString("groupSpaceLogo"), groupspacePhoto, R.drawable.ic_default_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setListData(data);
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        topicLoadSuccess(data);
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();

        // Shows the message for the error code; ERROR_3103 also closes this screen. Without a code
        // only the progress dialog is closed.
        if (data.containsKey("code")) {
            int errorCode = data.getInt("code");
            ErrorCode.toastMsg(context, errorCode);
            if (errorCode == ErrorCode.ERROR_3103.getStatus()) {
                this.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(EventMessage message) {
        if (message.getCode() == 35) {
            loadData(0, false, typeClass_typeId);
        }
    }

    /**
     * Packs the result for the current page: the topics, the load mode as an int, the group space
     * and the type id, plus child types for any page after "all".
     */
    private void updateViewpager(Bundle data) {
        flags.set(viewPager.getCurrentItem(), true);

        ArrayList<TopicEntity> topic = data.getParcelableArrayList("data");
        ArrayList<TopicType> typeList = data.getParcelableArrayList("typelist");
        Bundle bundle = new Bundle();
        // typelist lacks the local "all" entry, so page n matches typeList index n - 1: page 2
        // reads typeList.get(1). Page 0 gets no child list.
        if (typeList != null && typeList.size() > 0 && viewPager.getCurrentItem() > 0) {
            bundle.putParcelableArrayList("childList",
                    (ArrayList<? extends Parcelable>) typeList.get(viewPager.getCurrentItem() - 1).getChildList());
        }

        bundle.putParcelableArrayList("data", topic);
        bundle.putInt("loadtype", Integer.parseInt(loadType));
        bundle.putParcelable("entity", groupSpace);
        bundle.putString("typeid", currentSearchType);

        if (adapter != null) {
            adapter.update(bundle, viewPager.getCurrentItem());
        }

        // After the next layout, moves the tab indicator to the current page without animation,
        // then removes the listener so it runs once.
        viewPager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        screenPlateView.setScrollPosition(viewPager.getCurrentItem(), 0, false);
                        viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public GroupSpace getGroupSpace() {
        return groupSpace;
    }

    /**
     * Used after the filters change: resets every page's flag, then reloads page 0 of the selected
     * type with the new filters.
     */
    public void reloadTopicList() {
        loadType = GroupSpaceTopicListActivity.LOAD_TYPE_RELOAD;
        for (int i = 0; i < flags.size(); i++)
            flags.set(i, false);
        loadData(0, true, getSelectedTypeid());
    }

    @Override
    public void submitOperateSuccess(Bundle data) {
        String finishMessage = data.getString("award");
        String title = context.getResources().getString(R.string.task_finish_title);
        String okString = context.getResources().getString(R.string.mjet_ok);
        Dialogs.showCommonDialog(context, title, finishMessage, okString, "", false);

        guideType = 0;
        isFirstRefresh = false;
        taskEntity = null;
    }

    @Override
    public void submitOperateFail(Bundle data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an intent are ignored.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Request 1 reloads page 0 of the selected type only when the result carries success
            // set to true.
            case 1: {
                if (data.hasExtra("success") && data.getBooleanExtra("success", false)) {
                    loadType = GroupSpaceTopicListActivity.LOAD_TYPE_RELOAD;
                    loadData(0, true, getSelectedTypeid());
                }
                break;
            }
            // Both the detail and the examine screens are started here with request 100; their
            // "data" count is subtracted from memberNumForCheck. Example: 3 pending and 3 reported
            // gives 0, hiding alert and icon, while 3 and 1 leaves them shown.
            case 100: {
                int currentCount = data.getIntExtra("data", 0);
                operateCount = currentCount;
                if (memberNumForCheck - currentCount <= 0) {
                    newMemberExamine.setVisibility(View.GONE);
                    examineIcon.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the mode sent as "loadtype" by the next updateViewpager; parsed as an int there, so it
     * must be a numeric string.
     */
    public void setLoadType(String loadTypePara) {
        loadType = loadTypePara;
    }

    /**
     * Passes the pending count minus the last reported count: 5 pending and 2 reported sends 3.
     */
    private void toGroupSpaceDetailActivity() {
        if (groupSpace != null) {
            Intent intent = new Intent(context, GroupSpaceDetailActivity.class);
            intent.putExtra("groupSpace", groupSpace);
            intent.putExtra("hasCheckUserPrivilege", hasCheckUserPrivilege);
            intent.putExtra("memberNumForCheck", memberNumForCheck - operateCount);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Called only from the alert's listener, after its null check on groupSpace.
     */
    private void toNewMemberExamineActivity() {
        Intent intent = new Intent(context, NewMemberExamineActivity.class);
        intent.putExtra("data", groupSpace.getGroupSpaceId());
        startActivityForResult(intent, 100);
    }

    /**
     * Builds new DTOs whose id and name have passed through HtmlTextUtils.parseHtml, rather than
     * setting fields on the input ones.
     */
    private List<GroupSpaceCategoryDto> parseHtml(ArrayList<GroupSpaceCategoryDto> groupSpaceCategoryDtos) {
        List<GroupSpaceCategoryDto> list = new ArrayList<>();
        GroupSpaceCategoryDto dto;
        for (int i = 0; i < groupSpaceCategoryDtos.size(); i++) {
            dto = new GroupSpaceCategoryDto();
            dto.setId(HtmlTextUtils.parseHtml(groupSpaceCategoryDtos.get(i).getId()));
            dto.setName(HtmlTextUtils.parseHtml(groupSpaceCategoryDtos.get(i).getName()));
            list.add(dto);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(joinOrOutGroupSpaceReceiver);
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }
}
