/*
 * Shows the message center: unread counts for topic and system notifications, plus a list of
 * private conversations read from MessageDB. refresh is the one place that reloads all three. It
 * runs on every onResume and whenever a local ACTION_SERVICE_MSG broadcast arrives. The list
 * adapter is created on the first refresh and afterwards only swaps cursors. onDestroy unregisters
 * the receiver and closes the last cursor. Tapping a count row opens TopicMsgActivity with a type
 * string, and tapping a conversation maps its row to an entity and opens ChatMsgActivity.
 */
package com.huawei.huaweiconnect.jdc.business.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;

import app.message.adapter.PersonalMessageAdapter;
import app.message.cursor.MessageCursorMapper;

/**
 * 消息中心（HTTP模式）：话题消息、系统通知入口与私信列表
 */
public class MessageActivity extends EditableActivity {
    /**
     * At most this many private conversations are listed.
     */
    public static final int PERSONAL_MESSAGE_LIMIT = 100;
    public Context ctx;
    public TextView topicCountView;
    public TextView systemCountView;
    public ListView personalListView;
    public PersonalMessageAdapter adapter;
    public MessageDB messageDb;
    public MessageReceiver msgReceiver;

    /**
     * GSMessageService reports newly fetched messages with ACTION_SERVICE_MSG.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already admits only this action.
            // A null intent is ignored.
            if (intent != null && "ACTION_SERVICE_MSG".equalsIgnoreCase(intent.getAction())) {
                refresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ctx = this;
        // Must exist before the receiver is registered and before the first refresh, because both
        // read from it.
        messageDb = new MessageDB(this);
        topicCountView = findViewById(R.id.tv_topic_message_count);
        systemCountView = findViewById(R.id.tv_system_message_count);
        findViewById(R.id.rl_topic_message).setOnClickListener(v -> openNotification("topic"));
        findViewById(R.id.rl_system_message).setOnClickListener(v -> openNotification("system"));
        personalListView = findViewById(R.id.lv_personal_message);
        personalListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // A cursor adapter's item is its Cursor moved to the tapped row, so the mapper reads
            // exactly that row. Any other item type is ignored.
            if (item instanceof Cursor) {
                openChat(MessageCursorMapper.getInstance().getPersonalMessageFromCursor((Cursor) item));
            }
        });
        msgReceiver = new MessageReceiver();
        // Registered here and removed only in onDestroy, so broadcasts also refresh the screen
        // while it is stopped in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter("ACTION_SERVICE_MSG"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and the list are read again after returning from a message screen.
        refresh();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the cursor is closed keeps a late broadcast from starting a refresh
        // against a closed cursor.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        // adapter stays null if the activity is destroyed before any refresh ran, so there is no
        // cursor to close.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        super.onDestroy();
    }

    private void refresh() {
        showCount(topicCountView, messageDb.getTopicMessageCount());
        showCount(systemCountView, messageDb.getSystemMessageCount());
        // A fresh cursor is read on each refresh. With the limit at 100, a 101st conversation is
        // not listed.
        Cursor cursor = messageDb.getPersonalMessage(PERSONAL_MESSAGE_LIMIT);
        if (adapter == null) {
            // Only the first refresh gets here; it binds the adapter to the list. Later refreshes
            // keep the same adapter and swap its cursor.
            adapter = new PersonalMessageAdapter(this, cursor, 2);
            personalListView.setAdapter(adapter);
        } else {
            // changeCursor closes the previous cursor.
            adapter.changeCursor(cursor);
        }
    }

    private void showCount(TextView countView, int count) {
        // A count of zero or less hides the badge. For example, 0 hides it, while 3 shows "3" and
        // makes it visible.
        if (count > 0) {
            countView.setText(String.valueOf(count));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    private void openNotification(String type) {
        Intent intent = new Intent(this, TopicMsgActivity.class);
        // The topic row passes "topic" and the system row passes "system" under this key.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void openChat(PersonalMessageEntity personalMessage) {
        Intent intent = new Intent(this, ChatMsgActivity.class);
        // Passed as an intent extra, which requires PersonalMessageEntity to be Parcelable or
        // Serializable.
        intent.putExtra("data", personalMessage);
        startActivity(intent);
    }
}
