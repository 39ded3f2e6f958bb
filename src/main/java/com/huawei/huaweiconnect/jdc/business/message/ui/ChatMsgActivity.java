/*
 * Shows a one-to-one private message conversation backed by a local database cursor. The user can
 * send text, pull down for older messages, copy or delete one message, and multi-select messages
 * for deletion. onCreate works out both participants from the launching intent, which carries
 * either a conversation entity under "data", the push action, or a "uid" with name fields.
 * initData, initView and initListener must then run in that order, because the listeners and the
 * first cursor load use the views and participants set by the earlier steps. Server results arrive
 * through EventBus: code 25 brings synced messages to loadData and code 26 brings a message to
 * add. Both reload the shared cursor with a larger row limit and update the sync times kept on
 * lastMsg, while a Handler delays refresh completion and scrolling.
 */
package com.huawei.huaweiconnect.jdc.business.message.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.presenter.ChatMsgPresenter;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.SendMsgBox;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.message.adapter.ChatMessageAdapter;
import app.message.adapter.ChatViewHolder;
import app.pull.CommonRefreshListener;
import text.richhtml.TextSender;
import app.common.AppUtils;
import app.common.DateUtil;
import app.common.ErrorCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

public class ChatMsgActivity extends EditableActivity {
    public LogUtils logUtil = LogUtils.getIns(ChatMsgActivity.class);

    public CustomTitleBar titleBar; // title bar

    public ListView listView; // listview

    public Cursor cursor; // cursor

    public CommonRefreshLayout refreshLayout; // refresh layout

    public ChatMessageAdapter adapter; // adapter

    public ContactMember me; // me

    public ContactMember other; // other person

    public SendMsgBox sendMsgBox; // box

    public ExecutorService executorService;// thread

    public ChatMessageEntity chatMsg; // last chat message

    public MessageDB messageDB; // DB

    /**
     * Number of rows from the first visible row to the end of the list, taken before a reload so
     * onFinishRefresh can keep the same row at the top; 10 rows with row 0 visible gives 10, and
     * after a reload to 20 rows the selection goes to 20 - 10 = 10.
     */
    public int listOffset;

    public Context ctx; // ctx

    /**
     * Rows added per pull-down page; initCursorData also loads this many rows at first.
     */
    public int pageSize = 10; // page size

    /**
     * Adapter row count before the last page was loaded; refreshStop compares the new count with
     * it to tell whether a full page arrived.
     */
    public int localSize = 0; // size

    public PopupWindow popWindow = null; // popWindow

    /**
     * Measured popup size, used by the long-click handler to place the popup beside the pressed
     * row.
     */
    public int width = 0;

    public int height = 0;

    /**
     * Row id of the long-pressed message, deleted by doDelete; it stays 0 until a long press, and
     * doDelete deletes nothing while it is 0.
     */
    public long delPmid = 0;

    /**
     * When true the list shows selection marks, taps toggle entries in selected, long presses are
     * ignored and the back action leaves this mode instead of closing.
     */
    public boolean delMore = false; // mutipl select

    /**
     * Row ids, as strings, checked in multi-select mode; toggled by item taps and cleared after a
     * batch delete.
     */
    public List<String> selected = new ArrayList<String>();

    /**
     * Set by a pull-down refresh so the no-more-messages toast appears at most once for it;
     * cleared when the toast is shown.
     */
    public boolean tips = false;

    /**
     * Set by any delete; setFinishResult then broadcasts the result before closing.
     */
    public boolean delOperate = false; // flag

    /**
     * Handler codes: LOAD_NULL only stops the refresh spinner, LOAD_OLD_MESSAGE_SUC swaps in the
     * older local rows through refreshStop.
     */
    public static final int LOAD_NULL = 0; // don't have

    public static final int LOAD_OLD_MESSAGE_SUC = 1; // old data

    /**
     * sendById and the three fields below describe the other participant, whether or not that
     * person sent the last message; getDataFromIntent or getData fill them and initData copies
     * them into other.
     */
    public int sendById = 0; // last chat message sender id

    public String sendByName = ""; // last chat message sender account

    public String sendByNickName = ""; // last chat message sender nickname

    public String sendByImageUrl = ""; // last chat message sender image

    public PersonalMessageEntity lastMsg; // last message

    /**
     * While set, loadData also copies the first entity of the next synced batch into lastMsg's
     * latest-message fields, then clears it.
     */
    public boolean ispush; // opened from a push notification

    public ChatMsgPresenter presenter = null; // presenter

    /**
     * List position of the long-pressed row, read by doCopy.
     */
    public int copyPos; // copy

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        executorService = Executors.newSingleThreadExecutor();
        // initObject must run first: it creates messageDB and presenter, which getDataFromIntent
        // and initData use.
        initObject();

        // if push
        if ("com.huawei.huaweiconnect.jdc.push".equals(getIntent().getAction())) {
            ispush = true;
            lastMsg = (PersonalMessageEntity) getIntent().getSerializableExtra("data");
            getDataFromIntent();
            initData();
            initView();
            initListener();
            presenter.syncNewMsg(lastMsg.getPlid(), "",
                    DateUtil.getStringByTime(lastMsg.getLastSyncTime(), "yyyy-MM-dd HH:mm:ss"));
            return;
        }

        // get from
        getDataFromIntent();
        // On this path the action is not the push action, so dealPushIntent returns true and setup
        // continues.
        if (!dealPushIntent()) { // if not
            return;
        }

        initData();
        initView();
        initListener();
        // Only a conversation with a known last message is marked read; a uid launch with no
        // stored history skips this.
        if (lastMsg != null) {
            messageDB.markPersonalMessageRead(lastMsg); // mark read
        }
    }

    // init Object
    private void initObject() {
        messageDB = new MessageDB(this); // DB instance
        ctx = this;
        presenter = new ChatMsgPresenter(this);
        // Registering this activity lets both @Subscribe receiveMessage methods get events on the
        // main thread; onDestroy unregisters the same object.
        EventBus.getDefault().register(ctx); // register event
    }

    // deal with push
    private boolean dealPushIntent() {
        // For the push action it fills the participants from lastMsg and returns false, which
        // would stop onCreate; any other action returns true untouched.
        if ("com.huawei.huaweiconnect.jdc.push".equals(getIntent().getAction())) {
            me.setUserImageUrl(lastMsg.getReceiverImageUrl());
            other.setUid(String.valueOf(lastMsg.getSenderId()));
            other.setUserName(lastMsg.getSender());
            other.setNickname(lastMsg.getSenderNickname());
            other.setUserImageUrl(lastMsg.getSenderImageUrl());
            titleBar.getTitleText().setText(lastMsg.getSenderNickname());
        } else {
            return true;
        }
        return false;
    }

    // init cursor data
    private void initCursorData() {
        // Loads the newest pageSize rows for the conversation, using plid 0 when no last message
        // is known, then scrolls to the end so the latest message shows.
        cursor =
                (messageDB.getDataFromLocal((lastMsg != null ? lastMsg.getPlid() : 0), pageSize));
        if (cursor != null) {
            adapter = new ChatMessageAdapter(this, cursor, 2, me, other, false);
            listView.setAdapter(adapter); // adapter
            listView.setSelection(cursor.getCount()); // move to last
        }

        // Chooses the server sync range by comparing the conversation's create time with the
        // newest local message.
        if (lastMsg != null) {
            chatMsg = messageDB.getLastLocalMsg(lastMsg.getPlid());
            if (chatMsg != null) {
                // If lastMsg was created at 10:05, the newest local message at 10:00 and syncTime
                // is 0, the range is 10:00 to 10:05; a positive syncTime becomes the start
                // instead.
                if (DateUtil.getDateByString(lastMsg.getCreateTime(), "yyyy-MM-dd HH:mm:ss")
                        .getTime() > DateUtil.getDateByString(chatMsg.getCreateTime(),
                                "yyyy-MM-dd HH:mm:ss").getTime()) {
                    // sync data from server
                    presenter.syncNewMsg(lastMsg.getPlid(), (lastMsg.getSyncTime() > 0
                            ? DateUtil.getStringByTime(lastMsg.getSyncTime(),
                                    "yyyy-MM-dd HH:mm:ss") : chatMsg.getCreateTime()),
                            lastMsg.getCreateTime());
                } else { // use update time as sync point
                    // Local data is already as new as lastMsg, so a sync runs only when a previous
                    // sync time exists; otherwise nothing is requested.
                    if (lastMsg.getSyncTime() > 0) {
                        presenter.syncNewMsg(lastMsg.getPlid(),
                                DateUtil.getStringByTime(lastMsg.getSyncTime(),
                                        "yyyy-MM-dd HH:mm:ss"),
                                lastMsg.getCreateTime());
                    }
                }
            } else {
                // No local messages yet, so no start time is passed and the end is lastMsg's
                // create time.
                presenter.syncNewMsg(lastMsg.getPlid(), null, lastMsg.getCreateTime());
            }
        }
    }

    // init data
    private void initData() {
        // me is null when the current user is not stored in messageDB; it is then built from the
        // application's current user, with the user name also used as nickname.
        if (me == null) {
            me = new ContactMember();
            me.setUid("" + GroupSpaceApplication.getCurrentUid());
            me.setUserName(GroupSpaceApplication.getCurrentUserName());
            me.setNickname(GroupSpaceApplication.getCurrentUserName());
        }
        // Must run after getDataFromIntent, which sets the sendBy fields; with no matching extras
        // sendById stays 0 and the names stay empty.
        other.setUid("" + sendById);
        other.setUserName(sendByName);
        other.setNickname(sendByNickName);
        other.setUserImageUrl(sendByImageUrl);

        presenter.setMe(me);
        presenter.setOther(other);
    }

    // get from
    private void getDataFromIntent() {
        other = new ContactMember();
        int currentUid = GroupSpaceApplication.getCurrentUid();
        // me may be null here; initData builds one later in that case.
        me = (ContactMember) messageDB.get(ContactMember.class, currentUid);
        Intent intent = getIntent(); // get intent first
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) { // get
                // A "data" extra is used before "uid"; either way the other participant's fields
                // are set.
                if (b.containsKey("data")) {
                    getData(b, me, currentUid);
                } else if (b.containsKey("uid")) {
                    // The uid extra must be a numeric string, otherwise Integer.parseInt throws
                    // NumberFormatException.
                    sendById = Integer.parseInt(b.getString("uid"));
                    sendByName = b.getString("userName");
                    sendByNickName = b.getString("nickName"); // nick name
                    sendByImageUrl = b.getString("userNameUrl"); // image url
                    lastMsg = messageDB.getLastMsgByUser(sendById, currentUid);
                    if (lastMsg != null) {
                        // Image URLs come from the side of the stored last message that matches
                        // each participant: if the other user sent it, the sender image belongs to
                        // other and the receiver image to me.
                        if (sendById == lastMsg.getSenderId()) {
                            other.setUserImageUrl(lastMsg.getSenderImageUrl());
                            if (me != null) {
                                me.setUserImageUrl(lastMsg.getReceiverImageUrl());
                            }
                        } else {
                            other.setUserImageUrl(lastMsg.getReceiverImageUrl());
                            if (me != null) {
                                me.setUserImageUrl(lastMsg.getSenderImageUrl());
                            }
                        }
                    }
                }
            }
        } else {
            logUtil.error("error param to activity");
        }
    }

    // get data
    private void getData(Bundle b, ContactMember me, int currentUid) {
        lastMsg = (PersonalMessageEntity) b.getSerializable("data");
        if (lastMsg == null) {
            return;
        }
        // The other participant is the side of the message that is not the current user: the
        // sender when someone else sent it, otherwise the receiver.
        if (lastMsg.getSenderId() != currentUid) {
            sendByName = lastMsg.getSender();
            sendByNickName = lastMsg.getSenderNickname(); // nick name
            sendByImageUrl = lastMsg.getSenderImageUrl(); // image url
            sendById = lastMsg.getSenderId();
            if (me != null) {
                me.setUserImageUrl(lastMsg.getReceiverImageUrl());
            }
        } else {
            sendByName = lastMsg.getReceiver();
            sendByNickName = lastMsg.getReceiverNickname(); // nick name
            sendByImageUrl = lastMsg.getReceiverImageUrl(); // image url
            sendById = lastMsg.getReceiverId();
            if (me != null) {
                me.setUserImageUrl(lastMsg.getSenderImageUrl());
            }
        }
    }

    // init view
    private void initView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.message_notify_list_view);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        // Only pull-down is used, to load older messages; load-more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(R.drawable.dialog_dictation_processing12);

        sendMsgBox = (SendMsgBox) findViewById(R.id.bbs_post_sendbox);

        // Title shows the other participant's nickname taken from the intent.
        titleBar.getTitleText().setText(sendByNickName);
    }

    // init listener
    private void initListener() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button goes through setFinishResult so a delete is reported before
                // closing; deleteMore later replaces this listener.
                setFinishResult(); // finish
            }
        });

        sendMsgBoxListener();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendMsgBox.hideandrequest();
                // Returning false lets the list still scroll and handle clicks after the input box
                // is hidden.
                return false;
            }
        });

        // item listener
        listViewItemClickListener();

        // long item listener
        listViewItemLongClickListener();

        // refresh
        refreshLayoutListener();

        // The popup is built here so its measured width and height exist before any long press;
        // initCursorData comes last because it needs listView and both participants.
        initPopwindow();

        initCursorData();
    }

    // init pop window
    private void initPopwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_message_popwindow_delete,
                null);
        view.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        popWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // measure(0, 0) passes unspecified size specs, so the view reports its natural size,
        // stored in width and height for positioning.
        view.measure(0, 0);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        deleteMessageListener(view);
    }

    // send message box
    private void sendMsgBoxListener() {
        sendMsgBox.setOnSendMsgBoxListener(new TextSender() {

            @Override
            public boolean send(String comment) {
                // Blank text shows a short toast and returns false so nothing is sent.
                if (StringUtils.isBlank(comment)) {
                    AppUtils.showMsg(ctx, ctx.getResources().getString(
                            R.string.bbs_my_private_letter_send_null), 1000);
                    return false;
                }

                // set data
                ChatMessageEntity cmf = new ChatMessageEntity();
                // The outgoing entity uses the current user as creator, with the user name as
                // nickname, and the current time as create time; isDel and flags start as "0".
                cmf.setCreatorId("" + GroupSpaceApplication.getCurrentUid());
                cmf.setCreator(GroupSpaceApplication.getCurrentUserName());
                cmf.setCreatorNickname(GroupSpaceApplication.getCurrentUserName());
                cmf.setIsDel("0");
                cmf.setFlags("0");
                cmf.setMessage(comment);
                cmf.setCreateTime(DateUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
                // other's uid must be numeric for the parse.
                presenter.sendPrivateChatMessage(Integer.parseInt(other.getUid()), cmf);
                return true;
            }
        });
    }

    // set reload
    public void reset() {
        // Code 10000 makes the handler scroll to the end after 800 ms.
        handler.sendEmptyMessageDelayed(10000, 800); // delay
    }

    // restore
    public void restoreMessage(String data) {
        EditText et = sendMsgBox.getInputBox();
        et.setText(data);
        // Places the caret after the restored text.
        et.setSelection(data.length());
    }

    // restore last message
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventMessage message) {
        // Code 26 with a ChatMessageEntity payload is a message to add to this conversation: the
        // input is cleared, lastMsg is rebuilt from it by the presenter and both are saved.
        if (message.getCode() == 26) {
            if (message.getData() != null && message.getData() instanceof ChatMessageEntity) {
                restoreMessage("");
                ChatMessageEntity cmf = (ChatMessageEntity) message.getData();
                lastMsg = presenter.makePersonalData(lastMsg, cmf);
                messageDB.saveChatMessage(cmf);
                messageDB.savePersonalMessage(lastMsg);
                // Reloading one more row than is shown includes the new message and keeps the
                // loaded history; with 15 rows shown it loads 16.
                cursor = (messageDB.getDataFromLocal(lastMsg.getPlid(), adapter.getCount() + 1));
                if (cursor != null) {
                    adapter.changeCursor(cursor);
                    listView.setSelection(adapter.getCount() - 1); // move to last
                }
                // send broadcast to
                Intent i = new Intent();
                // Sends the same local broadcast that deletions send.
                i.setAction("broadcast.delete.chat.message");
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
            }
        }
    }

    // refresh listener
    private void refreshLayoutListener() {
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                // Without a conversation there is nothing to load; the spinner stops after one
                // second.
                if (lastMsg == null) {
                    handler.sendEmptyMessageDelayed(LOAD_NULL, 1000);
                    return;
                }
                if (chatMsg != null) {
                    tips = true;
                    // lastSyncTime, in epoch milliseconds, marks the oldest message already
                    // synced; when the newest local message is at or after it, older rows are read
                    // locally as current count plus pageSize rows and swapped in by refreshStop
                    // after one second.
                    if (DateUtil.getDateByString(chatMsg.getCreateTime(), "yyyy-MM-dd HH:mm:ss")
                            .getTime() >= lastMsg.getLastSyncTime()) {
                        localSize = adapter.getCount();
                        cursor = (messageDB.getDataFromLocal(lastMsg.getPlid(),
                                (adapter.getCount()) + pageSize));
                        handler.sendEmptyMessageDelayed(LOAD_OLD_MESSAGE_SUC, 1000);
                    } else {
                        // Otherwise the server is asked for the span between the newest local
                        // message and lastSyncTime.
                        presenter.syncNewMsg(lastMsg.getPlid(), chatMsg.getCreateTime(),
                                DateUtil.getStringByTime(lastMsg.getLastSyncTime(),
                                        "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {
                    // No local messages: sync up to lastSyncTime with no start time.
                    presenter.syncNewMsg(lastMsg.getPlid(), null, DateUtil.getStringByTime(
                            lastMsg.getLastSyncTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            }

            // when finish
            @Override
            public void onFinishRefresh() {
                // Keeps the previously first visible message in place by selecting listOffset rows
                // from the end.
                listView.setSelection(adapter.getCount() - listOffset);
            }
        });
    }

    // refresh stop
    private void refreshStop() {
        // offset
        int firstVisiblePos = listView.getFirstVisiblePosition();
        // The offset is taken before the cursor swap so onFinishRefresh can restore the position.
        listOffset = adapter.getCount() - firstVisiblePos;

        adapter.changeCursor(cursor); // ref
        refreshLayout.finish();
        // Fewer new rows than a page means history is used up: localSize 10 and a new count of 14
        // gives 4 < 10, so the toast shows once; a full page updates localSize for the next
        // comparison.
        if (adapter.getCount() - localSize < pageSize) {
            if (tips) {
                // tips
                AppUtils.showMsg(this, getResources().getString(R.string.message_no_more));
                tips = false;
            }
        } else {
            localSize = adapter.getCount();
        }
    }

    // list view listener
    private void listViewItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only matter in multi-select mode: the row id string is toggled in selected
                // and the check image updated to match.
                if (delMore) {
                    ChatViewHolder mHolder = (ChatViewHolder) view.getTag();
                    if (selected.contains("" + id)) {
                        selected.remove("" + id);
                        mHolder.getSelect_bar().setImageResource(R.drawable.ic_login_unchecked);
                    } else {
                        selected.add("" + id);
                        mHolder.getSelect_bar().setImageResource(R.drawable.ic_login_checked);
                    }
                    adapter.setSelected(selected);
                }
            }
        });
    }

    // list view listener
    private void listViewItemLongClickListener() {
        // long click listener
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so no click follows; in multi-select mode
                // nothing else happens.
                if (delMore) {
                    return true;
                }
                view.setSelected(true);
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor == null) {
                    return true;
                }
                // The row's creatorId decides which side the popup opens on.
                String creatorId =
                        cursor.getString(cursor.getColumnIndex("creatorId"));
                // if me
                if (creatorId.equalsIgnoreCase(GroupSpaceApplication.getCurrentUid() + "")) {
                    // Own messages put the popup toward the right, others' toward the left: a row
                    // 800 px wide and a popup 200 px wide leave 600, giving x = 75 * 7 = 525 or 75
                    // after integer division; the y offset lifts it above the row's vertical
                    // middle.
                    popWindow.showAsDropDown(view, (view.getWidth() - width) / 8 * 7,
                            -(height + view.getHeight() / 2 + 10));
                } else {
                    popWindow.showAsDropDown(view, (view.getWidth() - width) / 8,
                            -(height + view.getHeight() / 2 + 10));
                }
                // Remembered for doDelete and doCopy, which run later from the popup buttons.
                delPmid = id;
                copyPos = position;

                return true;
            }
        });
    }

    /**
     * Wires the popup's copy, delete and multi-delete buttons; the view must be the inflated popup
     * layout from initPopwindow.
     */
    public void deleteMessageListener(View view) {
        TextView copy = (TextView) view.findViewById(R.id.popwindow_copy);
        TextView more = (TextView) view.findViewById(R.id.popwindow_delete_more);
        TextView delete = (TextView) view.findViewById(R.id.popwindow_delete);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCopy();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doDelete(); // do delete
            }
        });

        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // delete more
                deleteMore(); // delete more
            }
        });
    }

    // do copy
    private void doCopy() {
        if (adapter != null) {
            // copyPos is the position stored at the last long press; that row's "message" column
            // goes to the clipboard.
            Object item = adapter.getItem(copyPos);
            if (item instanceof Cursor) {
                if (item != null) {
                    Cursor cursor = (Cursor) item;
                    String message = cursor.getString(cursor
                            .getColumnIndex("message"));
                    AppUtils.clipToboard(message);
                    AppUtils.showMsg(getString(R.string.copy_to_board));
                }
            }
            popWindow.dismiss();
        }
    }

    // do delete
    private void doDelete() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        // Deletes only after a long press has set delPmid; the cursor is requeried so the list
        // drops the row, and delOperate makes setFinishResult broadcast on exit.
        if (delPmid > 0) {
            delOperate = true;
            messageDB.deleteLocalMsg(lastMsg, "" + delPmid, other, me);
            cursor.requery();
            // send broadcast to
            Intent i = new Intent();
            i.setAction("broadcast.delete.chat.message");
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }
        adapter.setDelMore(false);
    }

    // delete more
    private void deleteMore() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        // Already in multi-select mode: nothing more to do.
        if (delMore) {
            return; // return
        }
        delMore = true;
        adapter.setDelMore(true);
        // Multi-select needs a new adapter built with the selection flag true over the same
        // cursor.
        adapter = new ChatMessageAdapter(this, cursor, 2, me, other, true);
        listView.setAdapter(adapter);
        sendMsgBox.setVisibility(View.GONE);
        titleBar.getRightTextButton().setVisibility(View.VISIBLE);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_delete);
        // Back now goes through finishActivity, which leaves multi-select mode before closing.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity(); // finish
            }
        });

        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes each selected row id, then clears the list, requeries and returns to
                // normal mode; with nothing selected only an error toast shows.
                if (selected != null && selected.size() > 0) {
                    delOperate = true;
                    for (String id : selected) {
                        messageDB.deleteLocalMsg(lastMsg, id, other, me);
                    }
                    selected.clear();
                    cursor.requery();
                    reInitActivity();
                    // send broadcast to
                    Intent i = new Intent();
                    i.setAction("broadcast.delete.chat.message");
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
                } else {
                    ErrorCode.toastMsg(ChatMsgActivity.this, ErrorCode.MESSAGE_DEL_SELECTED);
                }
            }
        });
    }

    /**
     * Handles a successful sync batch: the push case records the batch and updates lastMsg first,
     * then isNoMoreMsgTip saves and shows the data and the refresh spinner stops.
     */
    private void loadData(List<ChatMessageEntity> datas) {
        if (ispush) {
            // An empty batch in the push case returns here, before ispush is cleared or the
            // spinner is stopped.
            if (datas == null || datas.size() == 0) { // there is no datas
                return;
            }
            messageDB.saveChatMsg(lastMsg.getPlid(), datas);
            // The first entity's time, text and creator become lastMsg's latest-message fields.
            ChatMessageEntity cmf = datas.get(0);
            lastMsg.setCreateTime(cmf.getCreateTime());
            lastMsg.setLastMessageContent(cmf.getMessage());
            lastMsg.setSenderId(Integer.parseInt(cmf.getCreatorId()));
            lastMsg.setSender(cmf.getCreator());
            lastMsg.setSenderNickname(cmf.getCreatorNickname());
            ispush = false;
            listView.setSelection(adapter.getCount());
        }
        int firstVisiblePos = listView.getFirstVisiblePosition();
        // listOffset is recorded for onFinishRefresh; an empty list uses 0.
        if (adapter.getCount() > 0) {
            listOffset = adapter.getCount() - firstVisiblePos;
        } else {
            listOffset = 0; // from null data
            listView.setSelection(adapter.getCount());
        }
        if (datas != null && !datas.isEmpty()) {
            // update
            boolean isNoMessage = isNoMoreMsgTip(datas, false);
            // isNoMoreMsgTip returns false for fewer than 5 entities, which with tips set shows
            // the no-more toast once.
            if (!isNoMessage && tips) {
                // tips
                AppUtils.showMsg(this, getResources().getString(R.string.message_no_more));
                tips = false;
            }
        }
        refreshLayout.finish(); // finish
    }

    // R reInit activity
    private void reInitActivity() {
        // Leaves multi-select mode with a normal adapter over the same cursor, scrolled to the
        // end, the send box back and the delete button hidden; the back button still calls
        // finishActivity, which now finishes.
        delMore = false;

        adapter = new ChatMessageAdapter(this, cursor, 2, me, other, false);
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount());
        sendMsgBox.setVisibility(View.VISIBLE);
        titleBar.getRightTextButton().setVisibility(View.GONE);
    }

    // set result for
    private void setFinishResult() {
        if (delOperate) {
            Intent i = new Intent();
            i.setAction("message_delete_broadcast");
            i.putExtra("success", delOperate);
            // sendBroadcastSync runs the receivers before returning, so they get the result before
            // finish().
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(i);
        }
        finish();
    }

    // finish
    private void finishActivity() {
        // In multi-select mode back only leaves that mode; otherwise the activity closes.
        if (delMore) {
            reInitActivity(); // R init
        } else {
            setFinishResult();
        }
    }

    // is ref
    private boolean isNoMoreMsgTip(List<ChatMessageEntity> data, boolean isNoMessage) {
        // data must be non-empty; loadData checks this before calling.
        String createTime = data.get(data.size() - 1).getCreateTime(); // update time
        if (lastMsg != null) {
            long start = DateUtil.getDateByString(createTime, "yyyy-MM-dd HH:mm:ss").getTime(); // loaded

            lastMsg.setLastSyncTime(start);
            long end = DateUtil.getDateByString(data.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss")
                    .getTime();
            if (end > lastMsg.getSyncTime()) { // if
                lastMsg.setSyncTime(end); // reset
            }
            // save
            messageDB.savePersonalMessage(lastMsg);
            // save
            messageDB.saveChatMsg(lastMsg.getPlid(), data);

            // loaded
            cursor = (messageDB.getDataFromLocal(lastMsg.getPlid(),
                    adapter.getCount() + data.size()));
        }

        // With lastMsg null the cursor is not reloaded and the existing one is set again.
        if (cursor != null) {
            adapter.changeCursor(cursor); // ref
        }

        localSize = adapter.getCount(); // set local size

        // Five or more entities return true, otherwise the flag passed in, which loadData passes
        // as false; 3 entities give false.
        if (data.size() >= 5) {
            // there is somemore
            isNoMessage = true;
            // tips
        }
        return isNoMessage;
    }

    // handler on treat
    public Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so these branches may touch
        // views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_NULL: // don't have
                    refreshLayout.finish(); // finish first
                    break;
                case LOAD_OLD_MESSAGE_SUC: // old data
                    refreshStop();
                    break;
                // Posted by reset to scroll to the end.
                case 10000:
                    listView.setSelection(adapter.getCount());
                    break;
            }
        }
    };

    // on receiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(BindAccountEvent message) {
        // Code 25 carries sync results; anything but a successful list only stops the spinner.
        if (message.getCode() == 25) {
            if (message.getDatas() != null && message.getDatas() instanceof List
                    && message.isStatus()) {
                loadData(message.getDatas()); // get data
            } else {
                refreshLayout.finish();
            }
        }
    }

    // on destory
    @Override
    public void onDestroy() {
        // close
        if (adapter != null && adapter.getCursor() != null) {
            // Detaches the cursor from the adapter before the activity goes away.
            adapter.changeCursor(null);
        }
        // Unregistering and removing pending messages keeps events and delayed handler calls from
        // reaching views after destroy.
        EventBus.getDefault().unregister(ctx);
        handler.removeCallbacksAndMessages(null); // remove all msgs
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up through finishActivity so multi-select mode is left first;
        // returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(); // finish
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
