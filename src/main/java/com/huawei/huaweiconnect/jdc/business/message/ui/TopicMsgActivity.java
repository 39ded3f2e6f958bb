/*
 * Shows either topic messages or system messages from the local MessageDB in a pull-to-refresh
 * list, chosen once in onCreate from the launching intent's "type" extra and kept in screenIndex.
 * Each load re-queries page * limit rows into cursor, marks that scope read and swaps in a fresh
 * cursor adapter, or an empty placeholder. Pull-down starts GSMessageService, and MessageReceiver
 * reloads the first page when an ACTION_SERVICE_MSG broadcast for this screen's type reports new
 * messages. Pull-up bumps page and posts INIT_DATA to messageHandler. The same handler also
 * receives the adapters' action results, which update the database and requery the shared cursor.
 */
package com.huawei.huaweiconnect.jdc.business.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CollectionTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;

import app.message.adapter.SysMessageAdapter;
import app.message.adapter.TopicMessageCursorAdapter;
import app.common.AppUtils;
import app.common.GroupSpaceConstants;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import app.ui.text.adapter.EmptyViewAdapter;
import app.pull.CommonRefreshListener;

public class TopicMsgActivity extends EditableActivity {
    public static final int SYSTEM = 2;
    public static final int TOPIC = 1;
    /**
     * Static, so every instance shares one value; onCreate overwrites it. Each screen keeps its
     * own type in screenIndex.
     */
    public static int index = 2;
    /**
     * Per-screen copy of the type, read by loading, refresh and click handling; the default only
     * applies until onCreate copies the static index into it.
     */
    private int screenIndex = SYSTEM;
    /**
     * Handler what-code that reloads the cursor; sent with a delay by onLoadMore.
     */
    public static final int INIT_DATA = 0X05;
    /**
     * Handler what-code that stops the refresh animation; sent by MessageReceiver after each
     * broadcast.
     */
    public static final int REFRESH_FINISH = 0X063;
    public CommonRefreshLayout refreshLayout;
    public CustomTitleBar titleBar;
    public ListView listView;
    public MessageDB messageDb;
    /**
     * Current query result, shared with the handler callbacks, which requery it after changing
     * rows in messageDb.
     */
    public Cursor cursor;
    public CursorAdapter adapter;
    public Context ctx;
    /**
     * Rows per page; a load asks for page * limit rows, so page 3 requests 30 rows counted from
     * the first.
     */
    public int limit = 10;
    public int page = 1;
    // 0: pull-down refresh, 1: load more
    public int loadType = 0;

    public MessageReceiver msgReceiver;

    /**
     * Reacts only to ACTION_SERVICE_MSG intents that carry both MESSAGE_TYPE and MESSAGE_COUNT;
     * other intents are ignored before any extra is read.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!intent.getAction().equalsIgnoreCase("ACTION_SERVICE_MSG")) {
                return;
            }
            if (!intent.hasExtra("MESSAGE_TYPE")
                    || !intent.hasExtra("MESSAGE_COUNT")) {
                return;
            }
            String type = intent.getStringExtra("MESSAGE_TYPE");
            int cnt = intent.getIntExtra("MESSAGE_COUNT", 0);
            // Only a positive count triggers a reload, and only when the broadcast type matches
            // this screen, so a topic broadcast leaves the system screen's rows as they are.
            if (cnt > 0) {
                if (type.equals(GSMessageService.MessageType.TOPICMSG.broadKey)) {
                    if (screenIndex == TOPIC) {
                        // Resetting page to 1 shrinks the list back to the first limit rows,
                        // dropping pages gained by load more.
                        page = 1;
                        initCursorData();
                    }
                } else if (type.equals(GSMessageService.MessageType.SYSMSG.broadKey)) {
                    if (screenIndex == 2) {
                        page = 1;
                        initCursorData();
                    }
                }
                // The refresh indicator stops either way: after 100 ms when messages arrived,
                // after 500 ms when the count was zero.
                messageHandler.sendEmptyMessageDelayed(REFRESH_FINISH, 100);
            } else {
                messageHandler.sendEmptyMessageDelayed(REFRESH_FINISH, 500);
            }
        }
    }

    /**
     * Every message first dismisses the progress dialog, whatever its code. The adapters built in
     * initCursorData are given this handler, so codes other than INIT_DATA and REFRESH_FINISH come
     * in with a Bundle that the matching method reads.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelProgressDialog();
            switch (msg.what) {
                case 103:
                    loadFinish(msg);
                    break;
                case 111:
                    submitFail(msg);
                    break;
                case INIT_DATA:
                    initCursorData();
                    break;
                case REFRESH_FINISH:
                    refreshLayout.finish();
                    break;
                case 102:
                    loadFail(msg);
                    break;
                case 110:
                    submitSucceed(msg);
                    break;
                case 10:
                    acceptManageSuccess(msg);
                    break;
                case 11:
                    acceptManageFail(msg);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the views exist; onDestroy unregisters it through the
        // same LocalBroadcastManager.
        setContentView(R.layout.activity_sys_notification);
        msgReceiver = new MessageReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_SERVICE_MSG");
        lbm.registerReceiver(msgReceiver, mFilter);
        ctx = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        messageDb = new MessageDB(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Any "type" other than "topic", including a missing one, selects the system screen.
            String type = getIntent().getExtras().getString("type");
            if ("topic".equals(type)) {
                index = TOPIC;
            } else {
                index = SYSTEM;
            }
        }
        screenIndex = index;

        int resid = screenIndex == 2 ? R.string.message_topic_message :
                R.string.message_topic_state;
        titleBar.setTitleText(getResources().getString(resid));
        // initUi must run first: initCursorData uses listView and refreshLayout, which initUi
        // looks up.
        initUi();
        initCursorData();
    }

    @Override
    public void onDestroy() {
        // Closes the cursor the adapter still holds, since each new load replaces cursor without
        // closing the one shown before.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
            adapter = null;
        }
        // Dropping pending messages keeps a delayed INIT_DATA or REFRESH_FINISH from touching
        // views after the activity is gone.
        messageHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * Loads the current page for screenIndex, marks every message of that scope read in the
     * database, and rebuilds the adapter; any unknown screenIndex is coerced to the system screen.
     */
    private void initCursorData() {
        switch (screenIndex) {
            case 1:
                cursor = messageDb.getTopicMessage(page * limit);
                messageDb.markAllMsgRead(GroupSpaceConstants.TopicScope.TOPIC);
                break;
            case 2:
                cursor = messageDb.getSystemMessage(page * limit);
                messageDb.markAllMsgRead(GroupSpaceConstants.TopicScope.SYSTEM);
                break;
            default:
                screenIndex = 2;
                cursor = messageDb.getSystemMessage(page * limit);
                messageDb.markAllMsgRead(GroupSpaceConstants.TopicScope.SYSTEM);
                break;
        }
        if (cursor != null && cursor.getCount() > 0) {
            // The previous adapter's cursor is closed before the adapter is replaced, so only the
            // newest cursor stays open.
            if (adapter != null && adapter.getCursor() != null) {
                adapter.getCursor().close();
                adapter = null;
            }
            if (screenIndex == TOPIC) {
                adapter = new TopicMessageCursorAdapter(this, cursor, 2, messageHandler);
            } else {
                adapter = new SysMessageAdapter(this, cursor, 2, messageHandler);
            }

            listView.setAdapter(adapter);
            // The row count is passed only when the query filled its whole limit, otherwise 0;
            // with page 2 and limit 10 the query asks for 20 rows, so 20 back passes 20 and 15
            // back passes 0.
            refreshLayout.finish(cursor.getCount() == page * limit ? cursor.getCount() : 0);
            // A new adapter puts the list back at the top, so after a load more the list jumps to
            // the last row.
            if (loadType == 1) {
                listView.setSelection(cursor.getCount() - 1);
            }
        } else {
            //数据为空
            if (cursor != null) {
                // An empty cursor is closed here because no adapter will own it.
                cursor.close();
            }
            listView.setAdapter(new EmptyViewAdapter(this, R.layout.message_empty_data, 0));
            // Load more stays off until the next pull-down, which turns it back on in onRefresh.
            refreshLayout.setEnableLoadmore(false);
        }
    }

    private void initUi() {
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        // A pull-down only asks the service for this screen's message type; MessageReceiver
        // handles the broadcast that follows and stops the refresh.
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout layout) {
                //下拉刷新
                loadType = 0;
                Intent msgServiceIntent = new Intent(TopicMsgActivity.this, GSMessageService.class);
                if (screenIndex == TOPIC) {
                    msgServiceIntent.putExtra("MESSAGE_TYPE",
                            GSMessageService.MessageType.TOPICMSG.broadKey);
                } else if (screenIndex == 2) {
                    msgServiceIntent.putExtra("MESSAGE_TYPE",
                            GSMessageService.MessageType.SYSMSG.broadKey);
                }
                startService(msgServiceIntent);
                layout.setEnableLoadmore(true);
            }

            @Override
            public void onLoadMore(CommonRefreshLayout layout) {
                //上拉加载更多
                loadType = 1;
                // The next load asks for one more page of rows, all re-read from the start, after
                // a 500 ms delay through INIT_DATA.
                page++;
                messageHandler.sendEmptyMessageDelayed(INIT_DATA, 500);
            }
        });
        listView = (ListView) findViewById(R.id.groupspace_sys_notification_listview);
        // Only the system screen gets row click handling; topic rows get no click listener here.
        if (screenIndex == TOPIC) {
            // topic messages hide the divider line
            listView.setDividerHeight(0);
        } else {
            listViewItemClickListener();
        }
    }

    private void listViewItemClickListener() {
        // The row id is used as the primary key to load the SysMessageEntity from messageDb.
        // Checks run in order: collection messages first, then any row with a group id, then an
        // auction topic id, and last a moderate_WRN notice that has no group id, because one with
        // a group id is already caught by the second branch.
        listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (cursor.getCount() == 0) {
                        return;
                    }
                    if (screenIndex == SYSTEM) {
                        SysMessageEntity sysMessageEntity = (SysMessageEntity) messageDb.get(SysMessageEntity.class, id);
                        if (sysMessageEntity != null && sysMessageEntity.isCollectionMsg()) {
                            toCollectionTopicListActivity(sysMessageEntity);
                        } else if (sysMessageEntity != null && StringUtils.isNoBlank(sysMessageEntity.getGroupId())) {
                            startTopicDetail(sysMessageEntity);
                        } else if (sysMessageEntity != null && StringUtils.isNoBlank(sysMessageEntity.getAuctiontid())) {
                            startIntent(sysMessageEntity);
                        } else if (sysMessageEntity != null
                                && sysMessageEntity.getNotifyType().equals("moderate_WRN")) {
                            startTopicDetail(sysMessageEntity);
                        }
                    }

                }

        );
    }

    /**
     * 到圈话题列表页面
     *
     * @param sysMessageEntity
     */
    private void toCollectionTopicListActivity(SysMessageEntity sysMessageEntity) {
        // Opens the collection topic list only while the message is not yet collection-checked,
        // passing its group id as "collectionId".
        if (!sysMessageEntity.isCollectionCheck()) {
            Intent intent = new Intent(TopicMsgActivity.this, CollectionTopicListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("collectionId", sysMessageEntity.getGroupId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 跳转到话题详情或圈子页面
     *
     * @param sysMessageEntity
     */
    private void startTopicDetail(SysMessageEntity sysMessageEntity) {
        Intent intent = new Intent();
        GroupSpace groupspace = new GroupSpace();
        groupspace.setGroupSpaceId(sysMessageEntity.getGroupId());
        groupspace.setGroupSpaceName(sysMessageEntity.getGroupName());
        // A moderate_WRN notice opens the topic itself and needs both a topic id and a post id; if
        // either is blank nothing opens. The post id is added only when getFirst() is "0".
        if (sysMessageEntity.getNotifyType().equals("moderate_WRN")) {
            if (!StringUtils.isNoBlank(sysMessageEntity.getTopicId())
                    || !StringUtils.isNoBlank(sysMessageEntity.getPid())) {
                return;
            }
            TopicEntity topicentity = new TopicEntity();
            topicentity.setTopicId(Integer.parseInt(sysMessageEntity.getTopicId()));
            if (sysMessageEntity.getFirst().equals("0")) {
                intent.putExtra("postId", Integer.parseInt(sysMessageEntity.getPid()));
            }
            intent.setClass(ctx, BBSTopicDetailActivity.class);
            intent.putExtra("topicData", topicentity);
        } else {
            // Any other notice opens the group's topic list if the user has joined it or its view
            // permission is "1", else the group detail page with isJoined forced to 0. The two
            // targets use extra keys that differ in case: "groupspace" and "groupSpace".
            if ((StringUtils.isNoBlank(sysMessageEntity.getIsJoined()) && sysMessageEntity.getIsJoined().equals("1"))
                    || (StringUtils.isNoBlank(sysMessageEntity.getGviewperm()) && sysMessageEntity.getGviewperm().equals("1"))) {
                intent.setClass(ctx, GroupSpaceTopicListActivity.class);
                intent.putExtra("groupspace", groupspace);
            } else {
                intent.setClass(ctx, GroupSpaceDetailActivity.class);
                groupspace.setIsJoined(0);
                intent.putExtra("groupSpace", groupspace);
            }
        }
        startActivity(intent);
    }

    /**
     * Opens topic detail for an auction notice, using the auction tid, parsed as an int, as the
     * topic id and the auction name as the title.
     */
    private void startIntent(SysMessageEntity sysMessageEntity) {
        Intent intent = new Intent();
        intent.setClass(this, BBSTopicDetailActivity.class);
        Bundle bundle = new Bundle();
        TopicEntity auction = new TopicEntity();
        auction.setTopicId(Integer.parseInt(sysMessageEntity.getAuctiontid()));
        auction.setTopicTitle(sysMessageEntity.getAuctionname());
        bundle.putParcelable("topicData", auction);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void submitFail(Message msg) {
        if (msg.getData().containsKey("result")) {
            // Only ERROR_6205 is acted on: the friend request is then recorded as accepted in the
            // database and the list is requeried.
            if (msg.getData().getInt("result") == ErrorCode.ERROR_6205.getStatus() && msg.getData() != null) {
                SysMessageEntity entity = (SysMessageEntity) msg.getData().getSerializable("entity");
                if (entity != null) {
                    messageDb.updateAcceptUser(entity.getFromUserId(), entity.getCreateTime());
                    cursor.requery();
                }
            }
        }
    }

    /**
     * Shows a toast, records the accepted friend request, requeries the list and sends the local
     * "activity.add.friend.succeed" broadcast; the database update, requery and broadcast happen
     * only when the Bundle carries an entity.
     */
    private void submitSucceed(Message msg) {
        AppUtils.showMsg(ctx, ctx.getResources().getString(R.string.message_system_notice_add_friend_succeed));
        if (msg.getData() != null) {
            SysMessageEntity entity = (SysMessageEntity) msg.getData().getSerializable("entity");
            if (entity != null) {
                entity.setNotifyType("agree_friend_by_you");
                messageDb.updateAcceptUser(entity.getFromUserId(), entity.getCreateTime());
                cursor.requery();

                //广播添加好友成功
                Intent broadItent = new Intent();
                broadItent.setAction("activity.add.friend.succeed");
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
                lbm.sendBroadcast(broadItent);
            }
        }
    }

    /**
     * Always shows the error from the Bundle; for ERROR_8206 it also records the group status for
     * the entity's sender and group, so the row refreshes.
     */
    private void loadFail(Message msg) {
        if (msg.getData() != null) {
            Bundle data = msg.getData();
            ActivityBundleUtil.showErrorMessage(ctx, data);
            if (data.containsKey("code")) {
                if (data.getInt("code") == ErrorCode.ERROR_8206.getStatus()) {
                    SysMessageEntity entity = (SysMessageEntity) data.getSerializable("entity");
                    if (entity != null) {
                        entity.setIsJoined("1");
                        messageDb.updateAcceptGroupStatus(entity.getFromUserId(), entity.getGroupId());
                        cursor.requery();
                    }
                }
            }
        }
    }

    /**
     * Records the accepted group invitation for the entity's sender and group, then requeries so
     * the row shows the new state.
     */
    private void loadFinish(Message msg) {
        if (msg.getData() != null) {
            SysMessageEntity entity = (SysMessageEntity) msg.getData().getSerializable("entity");
            if (entity != null) {
                entity.setNotifyType("invite_group_by_you");
                messageDb.updateAcceptGroup(entity.getFromUserId(), entity.getGroupId());
                cursor.requery();
            }
        }
    }

    /**
     * Marks the collection-manage message as not new with flags "1", saves it and requeries before
     * the list redraws.
     */
    private void acceptManageSuccess(Message msg) {
        AppUtils.showMsg(ctx, ctx.getString(R.string.accept_collection_manage));
        if (msg.getData() != null) {
            SysMessageEntity entity = (SysMessageEntity) msg.getData().getSerializable("entity");
            if (entity != null) {
                entity.setIsNew("0");
                entity.setFlags("1");
                messageDb.updataAcceptManage(entity);
                cursor.requery();
            }
        }
    }

    /**
     * Status 11003 is handled like acceptManageSuccess: the entity is saved as handled and the
     * success text is shown. Any other status, or no status key, shows the failure text.
     */
    private void acceptManageFail(Message msg) {
        String tip = "";
        if (msg.getData().containsKey("status")) {
            if (msg.getData().getInt("status") == 11003) {
                if (msg.getData() != null) {
                    SysMessageEntity entity = (SysMessageEntity) msg.getData().getSerializable("entity");
                    if (entity != null) {
                        tip = ctx.getString(R.string.accept_collection_manage);
                        entity.setIsNew("0");
                        entity.setFlags("1");
                        messageDb.updataAcceptManage(entity);
                        cursor.requery();
                    }
                }
            } else {
                tip = ctx.getString(R.string.accept_collection_manage_failed);
            }
        } else {
            if (StringUtils.isBlank(tip)) {
                tip = ctx.getString(R.string.accept_collection_manage_failed);
            }
        }
        AppUtils.showMsg(ctx, tip);
    }

    /**
     * Static so other code can read the shared screen type.
     */
    public static int getIndex() {
        return index;
    }

}
