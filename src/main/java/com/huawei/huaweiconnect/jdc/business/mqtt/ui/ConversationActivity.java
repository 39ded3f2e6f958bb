/*
 * Shows the MQTT conversation list and keeps it current through EventBus events rather than direct
 * callbacks. onResume marks this screen as alive in MqttManager and asks the presenter for the
 * list. The list is applied when a BindAccountEvent with code 1 arrives. EventMessage codes drive
 * the later updates: 10 hands a new message to the presenter, 8 re-reads that message's latest
 * conversation from ConversationDao and merges it into the adapter, and 17 asks the presenter to
 * update a conversation. Tapping a row opens ChatActivity with a target uid, the conversation name
 * and the conversation id.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.presenter.ConversationListPresenter;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.common.AppUtils;
import app.conversation.db.ConversationDao;
import app.conversation.ui.ConversationAdapter;
import app.mqtt.client.MqttManager;
import app.mqtt.event.MqttEventHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息板块 - 会话列表页面（MQTT模式）
 */
public class ConversationActivity extends EditableActivity {
    public Context context;
    public ListView conversationListView;
    public ConversationAdapter adapter;
    public ConversationListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        context = this;
        // Registered from creation until onDestroy, so events also arrive while the screen is in
        // the background. ThreadMode.MAIN runs each handler on the main thread, where the adapter
        // may be changed.
        EventBus.getDefault().register(context);
        // Must be created after registration and before onResume, because onResume calls it
        // straight away.
        presenter = new ConversationListPresenter(context);

        conversationListView = findViewById(R.id.lv_conversation);
        adapter = new ConversationAdapter(context, conversationListView);
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // Only ConversationEntity items open a chat. Any other item type is ignored.
            if (item instanceof ConversationEntity) {
                openChat((ConversationEntity) item);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Incoming messages reach this screen as code 10 while it is in front.
        MqttManager.getInstance().setMessageActivityStatus(MqttManager.CONVERSATION_ACTIVITY_ALIVE);
        // Asked again on every resume, so the list is reloaded after returning from a chat.
        presenter.getConversationList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    /**
     * 会话列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getConversationList(BindAccountEvent event) {
        // Any other code leaves the shown list unchanged.
        if (event.getCode() == 1) {
            adapter.setDatas(event.getDatas());
        }
    }

    /**
     * 新消息与消息删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 10:
                // A message arrived: it is stored with its conversation, which then posts code 8.
                presenter.addConversation((MessageEntity) eventMessage.getData());
                break;
            case 8:
                // Code 8 must carry a MessageEntity, otherwise this cast throws
                // ClassCastException.
                MessageEntity message = (MessageEntity) eventMessage.getData();
                ConversationEntity conversation = ConversationDao.getInstance().getLatestConversationByConversationId(message.getConversationId());
                // When no stored conversation exists for that id, nothing is added to the list.
                if (conversation != null) {
                    adapter.addOrUpdateConversation(conversation, false);
                }
                break;
            case 17:
                // Messages of a conversation were deleted in the chat screen.
                presenter.updateConversation((String) eventMessage.getData());
                break;
            default:
                break;
        }
    }

    private void openChat(ConversationEntity conversation) {
        Bundle bundle = new Bundle();
        // The target uid comes from both stored participant uids passed together, not from a
        // single field.
        bundle.putString("targetUid", MqttEventHelper.getTargetUid(conversation.getFrom(), conversation.getTo()));
        bundle.putString("conversationName", conversation.getConversationName());
        bundle.putString("conversationId", conversation.getConversationId());
        AppUtils.changeActivity(context, ChatActivity.class, bundle);
    }
}
