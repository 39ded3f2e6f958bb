/*
 * Lets the user pick contacts and invite them into a group space. The list first shows members
 * loaded locally and falls back to all friends when that list comes back empty. A debounced search
 * box filters the list locally, and a footer entry switches to a paged remote search. Picks
 * reported by the adapter reach messageHandler, which keeps a strip of removable chips and a count
 * on the invite button. The button joins the selected ids and passes them to the presenter; its
 * callbacks on this GroupMemberView report the result, send a local broadcast and close the
 * screen.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.ClearEditText;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.SideBar;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import f.f.h.a.b.b.contactlist.ContactSelectAdapter;
import app.group.topic.view.GroupMemberView;
import app.pull.CommonRefreshListener;
import app.common.AppUtils;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import app.ui.text.ActivityBundleUtil;
import app.listview.EmptyLoadingView;
import app.image.ImageLoader;
import app.letter.LetterChangeListener;
import app.group.presenter.GroupMemberInvitePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请加入小组
 */
public class GroupSpaceInviteActivity extends EditableActivity implements GroupMemberView {

    /**
     * Context
     */
    public Context context;

    /**
     * Invite button; once any chip exists its label becomes the title followed by the chip count
     * in parentheses.
     */
    public Button okBut;

    /**
     * selected member scroll layout
     */
    public HorizontalScrollView scroll;

    /**
     * One chip view per selected member, each tagged with the member uid so delUser and the chip
     * click can find it.
     */
    public LinearLayout selectedMemsLayout;

    /**
     * Replaced on every addUser call; holds the layout params of the chip added last.
     */
    public LinearLayout.LayoutParams params;

    /**
     * 搜索输入框
     */
    public ClearEditText mClearEditTextSelectMemsShare;

    /**
     * 字母索引列表
     */
    public SideBar sideBarSelectMemsShare;

    /**
     * 联系人列表
     */
    public ListView sortListViewSelectMemsShare;

    /**
     * 上拉加载布局
     */
    public CommonRefreshLayout refreshLayout;

    /**
     * 请求数据布局
     */
    public EmptyLoadingView loadViewUtil;

    /**
     * Letter overlay handed to the side bar through setTextView.
     */
    public TextView dialog;

    /**
     * 联系人adapter
     */
    public ContactSelectAdapter contactAdapter;

    /**
     * Title bar; touching it clears the search focus and hides the keyboard.
     */
    public CustomTitleBar commonTitleBarSelectMemsShare;

    /**
     * 远程搜索入口，显示在联系人列表底部
     */
    public TextView remoteView;

    /**
     * 是否远程搜索
     */
    public boolean remoteSearch = false;

    /**
     * presenter class
     */
    public GroupMemberInvitePresenter presenter;

    /**
     * 联系人名称
     * contacts user name
     */
    public ArrayList<String> selectedMemberNames;

    /**
     * 联选择的联系人id
     */
    public ArrayList<String> selectedMemberIds = new ArrayList<>();

    /**
     * The debounced search still waiting to run, kept so the next keystroke or getRemoteData can
     * cancel it before it fires.
     */
    public SearchRunnable searchMemShare = null;

    /**
     * 页数，初始为0
     */
    public int page = 0;

    /**
     * 布局标题
     */
    public String titleText;

    /**
     * 是否小组空间
     */
    public boolean isGroupSpace = false;

    /**
     * 每页数量
     */
    public int pageSize = 10;

    /**
     * Target group space, passed to addMembers and, when isGroupSpace is set, to the remote
     * search.
     */
    public String groupSpaceId;

    public TopicEntity topic;

    /**
     * Tells messageHandler to hide the keyboard and empty the search box.
     */
    public static final int MSG_CLEAR_EDITE_TEXT = 18;

    /**
     * Tells messageHandler to hide the keyboard only; sent on every touch of the title bar and the
     * list.
     */
    public static final int MSG_CLEAR_EDITE_FOCUS = 20;

    /**
     *  联系人搜索 handler
     */
    public Handler handlerContactAdapter = new Handler() {
        // This handler also runs the delayed SearchRunnable and scrollRun; what 1011 carries the
        // keyword posted by the local branch of SearchRunnable and routes it into
        // updateView(String).
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    String search = (String) msg.obj;
                    updateView(search);
                    break;
                default:
                    break;
            }
        }
    };

    public Handler messageHandler = new Handler() {
        // what 24 adds a chip for the member in obj and 32 removes the chip for that member's uid,
        // both skipped when obj is null; 104 asks the presenter for all friends after the local
        // list came back empty.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAR_EDITE_TEXT:
                    hideandrequest();
                    mClearEditTextSelectMemsShare.setText("");
                    break;
                case MSG_CLEAR_EDITE_FOCUS:
                    hideandrequest();
                    break;
                case 32:
                    ContactMember user = (ContactMember) msg.obj;
                    if (null != user) {
                        delUser(user.getUid());
                    }
                    break;
                case 24:
                    ContactMember user2 = (ContactMember) msg.obj;
                    if (null != user2) {
                        addUser(user2);
                    }
                    break;
                case 104:
                    presenter.loadAllFriends();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 删除已选择联系人
     */
    public View.OnClickListener selectedMemberClickListener = new View.OnClickListener() {

        // Drops the chip and clears the same uid in the adapter, so the strip and the list
        // checkmarks stay in step.
        @Override
        public void onClick(View v) {
            delUser(v.getTag().toString());
            contactAdapter.delSelected(v.getTag().toString());
        }
    };

    /**
     * Width in pixels used to scroll and size the chip strip; the starting 60 is replaced by the
     * first chip's measured width.
     */
    public int itemWidth = 60;

    /**
     * Its width starts at 0 and only holds the strip width computed in addUser's layout listener.
     */
    public RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Scrolls the chip strip right by one chip width; addUser posts it 300 ms after adding, once
     * layout has taken place, so the newest chip comes into view.
     */
    public Runnable scrollRun = new Runnable() {
        @Override
        public void run() {
            scroll.scrollBy(itemWidth, 0);
        }
    };

    /**
     * Order matters: the intent is read before the presenter is built, views are bound before
     * initData uses okBut and the list, and initData creates the adapter and starts the local
     * load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortlist_main);
        context = this;
        getIntentData();
        presenter = new GroupMemberInvitePresenter(context, this);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取界面数据
     */
    private void getIntentData() {
        // Every key is optional; isGroupSpace turns true when its key is present, whatever its
        // value.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("groupSpaceId")) {
            groupSpaceId = getIntent().getExtras().getString("groupSpaceId");
        }
        if (extras.containsKey("isGroupSpace")) {
            isGroupSpace = true;
        }
        if (extras.containsKey("titleText")) {
            titleText = extras.getString("titleText");
        }
        if (extras.containsKey("selected") && extras.containsKey("selectedName")) {
            String selected = extras.getString("selected");
            String selectedName = extras.getString("selectedName");
            if (!TextUtils.isEmpty(selected)) {
                contactAdapter.setSeletedMems(selected, selectedName);
            }
        }
        if (extras.containsKey("groupSpaceTopic")) {
            topic = (TopicEntity) extras.get("groupSpaceTopic");
        }
    }

    /**
     * Pull-to-refresh and load-more both start disabled; load-more is switched on only when the
     * remote search footer is clicked, and each load-more fetches the page held in page.
     */
    private void initViews() {
        okBut = (Button) findViewById(R.id.ok);
        okBut.setVisibility(View.VISIBLE);
        scroll = (HorizontalScrollView) findViewById(R.id.scroll);
        findViewById(R.id.tmp).setVisibility(View.VISIBLE);
        selectedMemsLayout = (LinearLayout) findViewById(R.id.selectedMemsLayout);
        sideBarSelectMemsShare = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        commonTitleBarSelectMemsShare = (CustomTitleBar) findViewById(R.id.titleBar);
        commonTitleBarSelectMemsShare.getRightButton().setVisibility(View.GONE);
        commonTitleBarSelectMemsShare.getTitleText().setTextColor(Color.WHITE);
        commonTitleBarSelectMemsShare.setTitleText(context.getResources().getString(R.string.groupspace_common_select_member));
        okButtonListener();
        sideBarSelectMemsShare.setTextView(dialog);
        sortListViewSelectMemsShare = (ListView) findViewById(R.id.country_lvcountry);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout refreshlayout) {
                getRemoteData();
            }
        });
        selectMemsListener();
        mClearEditTextSelectMemsShare = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditTextSelectMemsShare.setHandler(messageHandler);
        textChangedListener();
        loadViewUtil = new EmptyLoadingView(this, sortListViewSelectMemsShare);
        loadViewUtil.endLoadingData();
    }

    /**
     * The invite label set here is the base for every count label on the button; up to 20 contacts
     * can be selected, and the local result comes back in loadAllMemberLocal.
     */
    private void initData() {
        titleText = context.getResources().getString(R.string.bbs_invite);
        okBut.setText(titleText);
        contactAdapter = new ContactSelectAdapter(context, null, messageHandler, true);
        contactAdapter.setSort(true);
        contactAdapter.setMaxSelected(20);
        sortListViewSelectMemsShare.setAdapter(contactAdapter);
        presenter.loadAllMemberLocal();
    }

    private void selectMemsListener() {
        // Both touch listeners return false, so the list still scrolls and the title bar still
        // gets its clicks after focus is cleared.
        commonTitleBarSelectMemsShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                messageHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
                return false;
            }
        });
        sortListViewSelectMemsShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                messageHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
                return false;
            }
        });
        // 设置右侧触摸监听
        sideBarSelectMemsShare.setOnTouchingLetterChangedListener(new LetterChangeListener() {

            @Override
            public void onLetterChanged(String s) {
                // Looks up the first list position for the touched letter; -1 means no contact
                // under it, so the list stays put.
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListViewSelectMemsShare.setSelection(position);
                }
            }
        });
    }

    /**
     * 邀请按钮点击：提交已选联系人
     */
    private void okButtonListener() {
        // Checks the network first, then joins the adapter's selected ids; with none selected,
        // only a toast is shown.
        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnState.isNetworkAvailable(context)) {
                    AppUtils.showMsg(context,
                            context.getResources().getString(R.string.groupspace_error_network));
                    return;
                }
                selectedMemberIds = contactAdapter.getSelectedContactMemberId();
                selectedMemberNames = contactAdapter.getSelectedContactMemberName();
                if (null != selectedMemberIds && !selectedMemberIds.isEmpty()) {
                    // List toString gives "[u1, u2]"; stripping the brackets, removing spaces and
                    // turning commas into semicolons yields "u1;u2".
                    String strSelectedId = selectedMemberIds.toString().substring(1,
                            selectedMemberIds.toString().length() - 1).replace(" ", "").replace(",", ";");
                    // add members
                    presenter.addMembers(groupSpaceId, strSelectedId);
                } else {
                    ErrorCode.toastMsg(context, ErrorCode.MESSAGE_INVITE_SELECTMEM);
                }
            }
        });
    }

    /**
     * 设置adapter
     * update view by search
     * @param search 关键字
     */
    private void updateView(String search) {
        // Resets page to 0 so a later remote search starts from the first page, and removes the
        // empty view while the local filter runs.
        loadViewUtil.endLoading();
        sortListViewSelectMemsShare.setEmptyView(null);
        page = 0;
        presenter.updateView(search);
    }

    /**
     * Each change cancels the pending search and schedules a new one 1000 ms later, so only text
     * left untouched for a second starts a search.
     */
    private void textChangedListener() {
        mClearEditTextSelectMemsShare.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlerContactAdapter.removeCallbacks(searchMemShare);
                searchMemShare = new SearchRunnable(s.toString());
                // 延迟发起搜索
                handlerContactAdapter.postDelayed(searchMemShare, 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 输入自动提醒线程
     *
     */
    public class SearchRunnable implements Runnable {

        /**
         * Text captured when the search was scheduled; the local filter uses it, while the mode
         * check and the remote branch read the box's current text.
         */
        public String keyword;

        public SearchRunnable(String keyword) {
            super();
            this.keyword = keyword;
        }

        /**
         * Trimmed text that is blank or shorter than 2 characters forces local mode. A local
         * search turns off load-more and reaches updateView(String) through a 1011 message on the
         * same handler.
         */
        @Override
        public void run() {
            String key = mClearEditTextSelectMemsShare.getText().toString().trim();
            if (StringUtils.isBlank(key) || key.length() < 2) {
                remoteSearch = false;
            }
            if (remoteSearch) {
                page = 0;
                getRemoteData();
            } else {
                contactAdapter.canShowUsername(false, 0);
                refreshLayout.setEnableLoadmore(false);
                Message msg = handlerContactAdapter.obtainMessage();
                msg.what = 1011;
                msg.obj = keyword;
                handlerContactAdapter.sendMessage(msg);
            }
        }
    }

    /**
     * 后台获取数据
     * the Method to Load the Remote Data with page count,pageSize and search
     * key words
     */
    private void getRemoteData() {
        // Cancels any pending debounced search so it cannot fire as well. Fewer than 2 trimmed
        // characters shows a hint and sends no request; page is 0 for a new search and was raised
        // by loadDataSuccess for each load-more.
        handlerContactAdapter.removeCallbacks(searchMemShare);
        String keyWord = mClearEditTextSelectMemsShare.getText().toString().trim();
        if (keyWord.length() < 2) {
            AppUtils.showMsg(context, context.getResources().getString(R.string.allgs_search_key_too_short));
            return;
        }
        if (isGroupSpace) {
            presenter.searchContactMember(keyWord, page, pageSize, groupSpaceId, true);
        } else {
            presenter.searchContactMember(keyWord, page, pageSize, true);
        }
    }

    /**
     * 输入框失去焦点隐藏软键盘
     * hide virtual key board
     */
    public void hideandrequest() {
        // Focus is cleared before the keyboard is hidden, and the keyboard is hidden only when
        // some view in this activity still holds focus.
        mClearEditTextSelectMemsShare.clearFocus();
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (null != view) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     *  选中联系人
     *  add user
     * @param user 联系人
     */
    public void addUser(final ContactMember user) {
        // Builds a chip showing the member's image and name, tagged with the uid; the nickname is
        // shown, or the user name when the nickname is null.
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_member, null);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView headImage = (ImageView) view.findViewById(R.id.select_user_logo);
        TextView userName = (TextView) view.findViewById(R.id.select_user_name);
        view.setTag(user.getUid());
        ImageLoader.loadImage(context, user.getUserImageUrl(), headImage, R.drawable.default_user_2);
        userName.setText(user.getNickname() != null ? user.getNickname() : user.getUserName());
        view.setOnClickListener(selectedMemberClickListener);
        selectedMemsLayout.addView(view, params);
        // 自动滚动
        handlerContactAdapter.postDelayed(scrollRun, 300);
        okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        // 设置宽度
        ViewTreeObserver vto = selectedMemsLayout.getChildAt(0).getViewTreeObserver();
        // Measures after layout because a chip's width is 0 until it has been laid out; the strip
        // is then resized to fit the chips.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The starting 60 marks the chip width as not yet measured. The first layout pass
                // reads the real width of the first chip. Each listener unregisters itself after
                // its first run.
                if (itemWidth == 60) {
                    itemWidth = selectedMemsLayout.getChildAt(0).getWidth();
                }
                // scroll宽度最多显示5个
                scrollParam.width = selectedMemsLayout.getChildCount() > 5 ? itemWidth * 5 : selectedMemsLayout.getChildCount() * itemWidth;
                scroll.getLayoutParams().width = scrollParam.width;
                scroll.requestLayout();
                ViewTreeObserver obs = selectedMemsLayout.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     *  不选中联系人
     *  delete user
     * @param userId id
     */
    public void delUser(String userId) {
        // Compares uid tags ignoring case, then shows the button label without a count once no
        // chips remain.
        for (int i = 0; i < selectedMemsLayout.getChildCount(); i++) {
            View v = selectedMemsLayout.getChildAt(i);
            if (v.getTag().toString().equalsIgnoreCase(userId)) {
                selectedMemsLayout.removeView(v);
            }
        }
        if (selectedMemsLayout.getChildCount() > 0) {
            okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        } else {
            okBut.setText(titleText);
        }
    }

    /**
     * Builds the list footer that offers a remote search. Clicking it enters remote mode, removes
     * the footer, turns on load-more and fetches the first page.
     */
    private TextView createText() {
        remoteView = new TextView(this);
        AbsListView.LayoutParams fullLayout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        remoteView.setGravity(Gravity.CENTER);
        remoteView.setPadding(8, 24, 8, 24);
        remoteView.setTextSize(16);
        remoteView.setTextColor(ContextCompat.getColor(context, R.color.base_color));
        remoteView.setText(R.string.invite_show_remote_user);
        remoteView.setLayoutParams(fullLayout);
        remoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发起远程查找
                remoteSearch = true;
                sortListViewSelectMemsShare.removeFooterView(remoteView);
                refreshLayout.setEnableLoadmore(true);
                getRemoteData();
            }
        });
        return remoteView;
    }

    /**
     * The presenter builds the message from the reply and the adapter; the local broadcast lets
     * other screens in the app react to the invite before this one finishes.
     */
    private void setResult(Bundle data) {
        String resultString = presenter.getResultString(data, contactAdapter);
        AppUtils.showMsg(context, resultString, 4);
        Intent intent = new Intent();
        intent.setAction("activity_groupspace_invite_member");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        finish();
    }

    /**
     * Closes the progress dialog before showing the result and leaving the screen.
     */
    @Override
    public void addMembersSuccess(Bundle data) {
        cancelProgressDialog();
        setResult(data);
    }

    /**
     * Only ERROR_8121 closes the screen, after its own toast; any other code, or a reply with no
     * code, shows the bundle's error and keeps the screen open.
     */
    @Override
    public void addMembersFail(Bundle data) {
        if (data.containsKey("code")) {
            int errorCode = data.getInt("code");
            if (errorCode != -1) {
                if (errorCode == ErrorCode.ERROR_8121.getStatus()) {
                    ErrorCode.toastMsg(context, ErrorCode.ERROR_8121);
                    finish();
                    return;
                }
            }
        }
        ActivityBundleUtil.showErrorMessage(context, data);
    }

    /**
     * Handles one page of remote results. The first reply calls setData(list, 0), raises page to 1
     * and passes its size to refreshLayout.finish; the next load-more then requests page 1. An
     * empty reply shows a message and calls finish(0).
     */
    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        hideandrequest();
        List<ContactMember> contactMemberList = data.getParcelableArrayList("data");
        if (contactMemberList != null && contactMemberList.size() > 0) {
            int isPrivilege = data.getInt("isPrivilege");
            contactAdapter.canShowUsername(true, isPrivilege);
            String keyWord = mClearEditTextSelectMemsShare.getText().toString().trim();
            contactAdapter.setKeyWord(keyWord);
            contactAdapter.setData(contactMemberList, page);
            page++;
            refreshLayout.finish(contactMemberList.size());
        } else {
            AppUtils.showMsg(context, context.getResources().getString(R.string.groupspace_error_empty_data));
            refreshLayout.finish(0);
        }
        // The empty view shows only when the adapter holds nothing after this reply, whether this
        // page added rows or not.
        if (contactAdapter.getCount() == 0) {
            loadViewUtil.endLoading();
        } else {
            loadViewUtil.endLoadingData();
        }
        // Remote results replace the local filter, so its footer is removed.
        sortListViewSelectMemsShare.removeFooterView(remoteView);
    }

    /**
     * Closes the dialog, shows the error carried in the bundle and removes the remote-search
     * footer.
     */
    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(context, data);
        sortListViewSelectMemsShare.removeFooterView(remoteView);
    }

    /**
     * Shows the progress dialog while the presenter works; the success and failure callbacks close
     * it.
     */
    @Override
    public void loading() {
        showProgressDialog();
    }

    /**
     * Null and empty results both clear the list. Otherwise the results replace the list from
     * position 0.
     */
    @Override
    public void updateView(List<ContactMember> contactMemberList, String keyWord) {
        if (contactMemberList == null) {
            contactAdapter.clear();
        } else if (contactMemberList.size() == 0) {
            contactAdapter.clear();
        } else {
            contactAdapter.setData(contactMemberList, 0);
        }
        // Offers the remote footer only in local mode with a non-blank keyword; removing it first
        // means it is never added twice.
        if (!remoteSearch && StringUtils.isNoBlank(keyWord)) {
            sortListViewSelectMemsShare.removeFooterView(remoteView);
            remoteView = createText();
            sortListViewSelectMemsShare.addFooterView(remoteView, null, true);
        } else {
            sortListViewSelectMemsShare.removeFooterView(remoteView);
        }
    }

    /**
     * Keeps the current list when no friends come back, and leaves load-more off because this list
     * has no pages.
     */
    @Override
    public void loadAllFriends(List<ContactMember> contactList) {
        cancelProgressDialog();
        if (contactList != null && contactList.size() > 0) {
            contactAdapter.setData(contactList, 0);
        }
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * An empty local list posts 104, so messageHandler asks the presenter for all friends, whose
     * result arrives in loadAllFriends.
     */
    @Override
    public void loadAllMemberLocal(List<ContactMember> contactList) {
        if (contactList != null && contactList.size() > 0) {
            contactAdapter.setData(contactList, 0);
        } else {
            messageHandler.sendEmptyMessage(104);
        }
        refreshLayout.setEnableLoadmore(false);
    }
}
