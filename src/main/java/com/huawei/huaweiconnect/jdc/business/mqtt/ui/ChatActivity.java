/*
 * Chat detail screen for one conversation with a target user. onCreate registers with EventBus,
 * creates the presenter, reads the intent extras, builds the views (which starts the first message
 * load) and wires the listeners, in that order, because initView needs the ids from initData and
 * the presenter. Incoming bus events are dispatched by code: BindAccountEvent in getMessageList
 * and EventMessage in receiveMessage, which update the adapter and title bar. Sending saves a
 * MessageEntity at status 0, publishes it over MQTT, and a later code-5 event sets its status.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.presenter.ChatMessagePresenter;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.conversation.ui.ChatMessageAdapter;
import app.conversation.db.ConversationDao;
import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.mqtt.client.MqttManager;
import app.mqtt.client.NotificationHelper;
import app.mqtt.event.MqttEventHelper;
import app.pull.CommonRefreshListener;
import app.ui.text.ActivityBundleUtil;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息板块 - 消息详情页面
 */
public class ChatActivity extends EditableActivity {
    public Context context;
    public EditText messageEditText;
    public Button sendButton;
    public CustomTitleBar titleBar;
    public ListView messageListView;
    public ChatMessageAdapter adapter;
    public ChatMessagePresenter presenter;
    public CommonRefreshLayout refreshLayout;
    /**
     * True between a pull-to-refresh and the next code-3 event, so that batch is prepended instead
     * of replacing the list.
     */
    public boolean isLoadMore = false;
    /**
     * Trimmed text of the last send attempt; addMessage uses it as the message content.
     */
    public String lastText;
    public String targetUid;
    public String conversationName;
    /**
     * Taken from the intent when present; otherwise addMessage resolves or creates it on the first
     * send. saveData's code-9 check and the code-14 posts both use it.
     */
    public String conversationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        context = this;
        // Registered before initView, which starts the first load, so the resulting event can
        // reach this activity; onDestroy unregisters the same object.
        EventBus.getDefault().register(context);

        presenter = new ChatMessagePresenter(context);
        initData();
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MqttManager.getInstance().setMessageActivityStatus(2);
    }

    /**
     * 获取消息内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageList(BindAccountEvent event) {
        // Code 3 delivers a page of messages. During a refresh the page is inserted at index 0 and
        // the view scrolls to the page size, so the row that was at the top stays in view: 20
        // older rows put the selection at row 20. Otherwise the list is replaced and scrolled to
        // the end. Selections are cleared and the refresh spinner stops even when the list is
        // null.
        int code = event.getCode();
        switch (code) {
            case 3:
                List list = event.getDatas();
                if (list != null) {
                    if (isLoadMore) {
                        adapter.addList(0, list);
                        scrollToBottom(list.size());
                    } else {
                        adapter.setList(list);
                        scrollToBottom(adapter.getCount());
                    }
                    isLoadMore = false;
                    postEvent();
                }
                adapter.clearChooseList();
                refreshLayout.finishRefreshing();
                break;
            // Code 6 appends unread messages at the end, resets their read status in the store and
            // scrolls to the bottom; an empty or null list changes nothing.
            case 6:
                List unreadMessage = event.getDatas();
                if (unreadMessage == null || unreadMessage.size() <= 0) {
                    break;
                }
                adapter.addList(adapter.getCount(), unreadMessage);
                presenter.resetUnreadMessageStatus(conversationId);
                // 滚动到listview底部
                scrollToBottom(adapter.getCount());
                postEvent();
                break;
            default:
                break;
        }
    }

    /**
     * 消息状态反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventMessage eventMessage) {
        int code = eventMessage.getCode();
        switch (code) {
            case 2:
                // saveData posts code 9 when the message belongs to this conversation, and case 9
                // below then loads that conversation's unread messages.
                MessageEntity messageEntity = (MessageEntity) eventMessage.getData();
                //消息存储
                presenter.saveData(messageEntity, conversationId);
                break;
            case 5:
                // Code 5 updates a sent message's status. When the flag is set the status becomes
                // 1 and the input box is cleared; otherwise it becomes 2 and the typed text stays.
                // The new status is stored and the list redrawn.
                MessageEntity entity = (MessageEntity) eventMessage.getData();
                if (eventMessage.isStatus()) {
                    entity.setStatus(1);
                    messageEditText.setText("");
                } else {
                    entity.setStatus(2);
                }
                presenter.updateLoadingStatus(entity);
                adapter.notifyDataSetChanged();
                break;
            case 9:
                presenter.getUnreadMessage(conversationId);
                break;
            // Code 15 shows the delete button, while codes 18 and 24 switch the title between the
            // cannot-connect text and the conversation name.
            case 15:
                titleBar.getRightTextButton().setVisibility(View.VISIBLE);
                titleBar.getRightTextButton().setText(getResources().getString(R.string.groupspace_common_delete));
                break;
            case 18:
                titleBar.getTitleText().setText(getResources().getString(R.string.can_not_connect_server));
                break;
            case 24:
                titleBar.getTitleText().setText(conversationName);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化intent传值
     */
    private void initData() {
        Bundle bundle = ActivityBundleUtil.getExtrasFromActivity(this);
        if (bundle != null) {
            // targetUid and conversationName are taken only as a pair. conversationId is read on
            // its own, so an intent may carry the id, the user pair, or both.
            if (bundle.containsKey("targetUid") && bundle.containsKey("conversationName")) {
                targetUid = bundle.getString("targetUid");
                conversationName = bundle.getString("conversationName");
            }
            if (bundle.containsKey("conversationId")) {
                conversationId = bundle.getString("conversationId");
            }
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        refreshLayout = findViewById(R.id.common_refresh_layout);
        refreshLayout.setHeaderView(R.drawable.dialog_dictation_processing12);
        refreshLayout.setEnableLoadmore(false);
        messageEditText = findViewById(R.id.et_message);
        sendButton = findViewById(R.id.bt_send);
        messageListView = findViewById(R.id.lv_messageList);
        adapter = new ChatMessageAdapter(context, messageListView, presenter);
        messageListView.setAdapter(adapter);
        presenter.setAdapter(adapter);
        //检查网络通性
        if (!MqttManager.getInstance().isConnect() || !ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            // Shown when MQTT is disconnected or the network is unavailable; events 18 and 24
            // switch the title later.
            titleBar.getTitleText().setText(getResources().getString(R.string.can_not_connect_server));
        } else {
            if (StringUtils.isNoBlank(conversationName)) {
                titleBar.getTitleText().setText(conversationName);
            }
        }

        // An explicit conversationId takes precedence over targetUid. With neither, nothing is
        // loaded and the list stays empty. Both paths pass necessaryReset true, so leftover
        // status-0 messages are set to status 2.
        if (StringUtils.isNoBlank(conversationId)) {
            presenter.getMessageListByConversationId(conversationId, 0, true);
        } else if (StringUtils.isNoBlank(targetUid)) {
            presenter.getMessageListByUids(String.valueOf(GroupSpaceApplication.getCurrentUid()),
                    targetUid, true);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        sendButtonListener();
        titleBarListener();
        refreshLayoutListener();
        messageListViewListener();
    }

    /**
     * 发送按钮监听事件
     */
    private void sendButtonListener() {
        sendButton.setOnClickListener(v -> {
            lastText = messageEditText.getText().toString().trim();
            if (StringUtils.isBlank(lastText)) {
                AppUtils.showMsg(getResources().getString(R.string.bbs_tips_topic_content_empty_post));
                return;
            }
            // Connected path: the message is built and saved at status 0 before publishing, and
            // its conversation is created or updated. Code 7 is then posted with the entity, and
            // the row is appended at once; its status changes later through code 5.
            if (MqttManager.getInstance().isConnect()) {
                MessageEntity messageEntity = addMessage();
                NotificationHelper.getInstance().createOrUpdateConversation(messageEntity);
                MqttManager.getInstance().publishMessage(MqttEventHelper.makeTopic(String.valueOf(GroupSpaceApplication.getCurrentUid()), targetUid),
                        lastText, messageEntity);
                EventMessage publishEvent = new EventMessage();
                publishEvent.setCode(7);
                publishEvent.setData(messageEntity);
                EventBus.getDefault().post(publishEvent);
                adapter.addMessage(messageEntity);
                // 滚动到listview底部
                scrollToBottom(adapter.getCount());
            } else {
                // The offline path shows one message. A network error is shown if the network is
                // down. Disconnect type disconnect_reconnect restarts the connection and shows the
                // restart text, and any other type shows the cannot-connect text.
                String reconnectMsg = getResources().getString(R.string.restart_connect_server);
                if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
                    reconnectMsg = getResources().getString(R.string.groupspace_error_network);
                } else {
                    String disconnectType = MqttManager.getInstance().getDisconnectType();
                    if (disconnectType.equals("disconnect_reconnect")) {
                        MqttManager.getInstance().startConnect();
                    } else {
                        reconnectMsg = getResources().getString(R.string.can_not_connect_server);
                    }
                }
                AppUtils.showMsg(reconnectMsg);
            }
        });
    }

    /**
     * 历史消息刷新栏目监听事件
     */
    private void refreshLayoutListener() {
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(final CommonRefreshLayout layout) {
                // Set before the request so the code-3 reply is prepended. With no conversation id
                // or no rows, an empty code-3 list is posted instead, so the spinner still stops.
                isLoadMore = true;
                if (!StringUtils.isBlank(conversationId) && adapter.getFirstMessageEntity() != null) {
                    presenter.getMessageListByConversationId(conversationId, adapter.getFirstMessageEntity().getId());
                } else {
                    MqttEventHelper.postEvent(3, new ArrayList<>(), conversationId);
                }
            }
        });
    }

    /**
     * 抬头栏监听事件
     */
    private void titleBarListener() {
        titleBar.getLeftButton().setOnClickListener(v -> {
            // While the delete button is visible, the back button only leaves delete mode; it
            // finishes the screen only when the button is hidden.
            if (titleBar.getRightTextButton().isShown()) {
                titleBar.getRightTextButton().setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                presenter.setDeleteButtonShow(false);
            } else {
                finish();
            }
        });
        titleBar.getRightTextButton().setOnClickListener(v -> {
            // Deletes only when something is chosen; otherwise the tap is ignored and delete mode
            // stays on.
            if (adapter.getChooseList().size() > 0) {
                presenter.deleteMessage();
                presenter.setDeleteButtonShow(false);
                titleBar.getRightTextButton().setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void messageListViewListener() {
        // Touching the input scrolls the list to its last row; returning false leaves the usual
        // focus and cursor handling in place.
        messageEditText.setOnTouchListener((v, event) -> {
            // 滚动到listview底部
            scrollToBottom(adapter.getCount());
            return false;
        });

        messageListView.setOnTouchListener((v, event) -> {
            // Lifting a finger on the list hides the keyboard; returning false lets the list still
            // handle the touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AppUtils.closeInputMethod(context);
            }
            return false;
        });
    }

    /**
     * 构建消息
     */
    private MessageEntity addMessage() {
        String myUid = String.valueOf(GroupSpaceApplication.getCurrentUid());
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setTopic(MqttEventHelper.makeTopic(String.valueOf(GroupSpaceApplication.getCurrentUid()), targetUid));
        messageEntity.setFrom(myUid);
        messageEntity.setTo(targetUid);
        //加载中
        messageEntity.setStatus(0);
        messageEntity.setRole(0);
        messageEntity.setCreateTime(new Date().getTime());
        messageEntity.setIsRead(1);
        messageEntity.setContent(lastText);
        //文本类型
        messageEntity.setType(1);
        messageEntity.setUrl("");
        // The uuid is a random UUID with its dashes removed, 32 hex characters;
        // updateLoadingStatus finds the stored row by it.
        messageEntity.setUuid(UUID.randomUUID().toString().replaceAll("-", ""));
        //默认未删除
        messageEntity.setIsDelete(0);
        messageEntity.setUserId(myUid);
        // Reuses the stored conversation between the two users, or else creates a fresh dash-free
        // UUID. Either way the activity's conversationId is overwritten, so later events and
        // refreshes use it.
        ConversationEntity conversationEntity = ConversationDao.getInstance().getConversation(messageEntity.getFrom(), messageEntity.getTo());
        if (conversationEntity != null && !StringUtils.isBlank(conversationEntity.getConversationId())) {
            conversationId = conversationEntity.getConversationId();
        } else {
            conversationId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        messageEntity.setConversationId(conversationId);
        // Stored before returning, so the row exists before publishMessage is called.
        presenter.savePublishMessage(messageEntity);
        return messageEntity;
    }

    /**
     * 滚动到listview底部
     */
    private void scrollToBottom(int i) {
        // Header and footer counts are subtracted from the position: 30 rows with one header give
        // selection 29.
        messageListView.setSelection(i - messageListView.getHeaderViewsCount() - messageListView.getFooterViewsCount());
    }

    private void postEvent() {
        // Posts code 14 with the current conversation id after each loaded or unread batch.
        MqttEventHelper.postEvent(14, conversationId);
    }
}
