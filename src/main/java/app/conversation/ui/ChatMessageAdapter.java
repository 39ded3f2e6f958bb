/*
 * Backs a chat ListView with a list of MessageEntity rows, building each row's time header,
 * avatar, send-status indicator and selection checkbox, and wiring the clicks that open a contact,
 * retry a failed send or start deletion. The presenter decides whether delete mode is on, and it
 * receives the delete actions from a popup that is built once in the constructor. chooseList is
 * the state shared by the long-click popup, the checkbox icons and the presenter: a long click
 * leaves one message in it, and delete mode lets the checkboxes add or remove messages. Avatars
 * come first from the local contact table, then from the message's own photo URL, and otherwise
 * from a remote user lookup whose result is written back to the database.
 */
package app.conversation.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.helper.UserInfoHelper;
import com.huawei.huaweiconnect.jdc.business.mqtt.presenter.ChatMessagePresenter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import androidx.core.content.ContextCompat;

import app.conversation.db.MessageDao;
import app.database.BaseDao;
import app.common.AppUtils;
import app.common.DateUtil;
import app.common.Dialogs;
import app.image.ImageLoader;
import app.listview.ListViewUtils;
import app.mqtt.client.ContactMemberCallback;
import app.mqtt.client.MqttManager;
import app.mqtt.event.MqttEventHelper;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    public Context context;
    public ListView listview;

    /**
     * Row data, created lazily by createDatas; stays null until setList or an add method supplies
     * it.
     */
    public List<MessageEntity> datas;
    public ChatMessagePresenter presenter;
    public PopupWindow popWindow = null;
    /**
     * Messages picked for deletion; a long click resets it to one entry, and checkbox taps in
     * delete mode add or remove entries.
     */
    public List<MessageEntity> chooseList;
    /**
     * Natural popup size, measured in initPopwindow and used to offset the popup over a
     * long-pressed message.
     */
    public int width = 0;
    public int height = 0;

    public ChatMessageAdapter(Context context, ListView listview, ChatMessagePresenter presenter) {
        this.context = context;
        this.listview = listview;
        this.presenter = presenter;
        chooseList = new ArrayList<>();
        // 初始化popwindow
        initPopwindow();
    }

    private void createDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
    }

    public void setList(List<MessageEntity> datas) {
        // A null list is ignored, so the previous rows stay on screen.
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public void addMessage(MessageEntity message) {
        if (message != null) {
            createDatas();
            datas.add(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at the given index, so position must lie between 0 and the current size; for
     * example, 0 places the new batch ahead of the existing rows.
     */
    public void addList(int position, List<MessageEntity> moreMessage) {
        if (moreMessage != null) {
            createDatas();
            datas.addAll(position, moreMessage);
            notifyDataSetChanged();
        }
    }

    public MessageEntity getFirstMessageEntity() {
        if (datas == null || datas.size() == 0)
            return null;
        return datas.get(0);
    }

    public void clearChooseList(){
        chooseList.clear();
    }


    public void updateMessageStatus(MessageEntity entity) {
        // The counter starts after the ListView header rows, so after each loop step it equals the
        // header count plus the entry's index in datas, which is the ListView position of that
        // entry.
        int firstVisiblePosition =listview.getHeaderViewsCount(); 

        for (MessageEntity entry : datas) {
            if(entity.getUuid().equals(entry.getUuid())){
                //代表可见
                View view = ListViewUtils.getViewByPosition(firstVisiblePosition,listview);
                // getViewByPosition returns null for rows that are not on screen; the stored
                // status is only changed once a matching row is found on screen.
                if (view != null) {
                    entry.setStatus(entity.getStatus());
                    ProgressBar loadingBar = view.findViewById(R.id.loading);
                    setLoadingStatus(loadingBar, entry);
                    return;
                }
            }
            firstVisiblePosition++;
        }
    }

    @Override
    public int getCount() {
        // An empty list and a null list both report zero rows, so the ListView never calls getView
        // with no data.
        if (datas != null && datas.size() > 0)
            return datas.size();
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (datas != null && datas.size() > 0)
            return datas.get(position);
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (datas != null && datas.size() > 0)
            return position;
        else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageEntity entity = datas.get(position);
        View view;
        // Role 0 rows use the right-hand layout and are treated as the current user's own messages
        // throughout the adapter; any other role uses the left-hand layout.
        if (entity.getRole() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message_right, null, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message_left, null, false);
        }
        TextView time = view.findViewById(R.id.tv_show_time);
        ImageView chooseImg = view.findViewById(R.id.iv_choose);
        // 用户头像
        ImageView headImg = view.findViewById(R.id.iv_photo);
        // loading
        ProgressBar loadingBar = view.findViewById(R.id.loading);
        // 消息内容
        CommonTextView messageContent = view.findViewById(R.id.ctv_message_content);

        RelativeLayout messageViwe = view.findViewById(R.id.rl_message_view);

        // 设置时间
        String showTime = "";
        // A time header appears on the first row, or when more than 60000 ms separate a message
        // from the one before it; for example, gaps of 59 s or exactly 60 s hide it, and a gap of
        // 61 s shows it.
        if (position == 0 || (position > 0 && entity.getCreateTime() - datas.get(position - 1).getCreateTime() > 60 * 1000)) {
            time.setVisibility(View.VISIBLE); 
            showTime = DateUtil.formatDate(entity.getCreateTime(), "message");
            time.setText(showTime); 
        } else {
            time.setVisibility(View.GONE);
        }

        if (presenter.isDeleteButtonShow()) {
            chooseImg.setVisibility(View.VISIBLE);
            boolean chosen = isChosen(entity);
            // The Boolean tag holds the row's chosen state, which the checkbox click listener
            // reads and toggles; unchosen rows keep the layout's default icon.
            chooseImg.setTag(chosen);
            if (chosen) {
                chooseImg.setImageResource(R.drawable.notify_on);
            }
        } else {
            chooseImg.setVisibility(View.GONE);
        }

        // 设置消息内容
        messageContent.setText(entity.getContent());

        // 设置消息状态
        setLoadingStatus(loadingBar, entity);

        // 设置用户头像
        loadPhotoImage(messageViwe, headImg, entity);

        // 设置点击头像查看详情的事件
        setListener(entity, headImg, messageContent, chooseImg);
        return view;
    }

    private void loadImage(String url, ImageView imageView) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        ImageLoader.loadImage(context, url, imageView, R.drawable.default_user_2, true);
    }

    private void loadPhotoImage(RelativeLayout messageViwe, ImageView imageView, MessageEntity entity) {
        try {
            // Role 0 rows show the current user's avatar; for other rows the avatar belongs to
            // whichever of from/to is not the current user.
            String userId = String.valueOf(GroupSpaceApplication.getCurrentUid());
            if (entity.getRole() != 0) {
                String from = entity.getFrom();
                String to = entity.getTo();
                if (from.equals(userId)) {
                    userId = to;
                } else {
                    userId = from;
                }
            }
            ContactMember member = BaseDao.with(ContactMember.class).getDao().queryForId(userId);
            // 优先选取通讯录的下载
            if (member != null && StringUtils.isNoBlank(member.getUserImageUrl())) {
                String imageaUrl = (String) messageViwe.getTag();
                // The tag holds the URL that was last loaded into this row, so the image is only
                // requested again when the contact's URL differs from it.
                if (StringUtils.isBlank(imageaUrl) || !imageaUrl.equals(member.getUserImageUrl())) {
                    messageViwe.setTag(member.getUserImageUrl());
                    loadImage(member.getUserImageUrl(), imageView);
                }
            } else {
                // mqtt返回
                if (StringUtils.isNoBlank(entity.getPhotoUrl())) {
                    messageViwe.setTag(entity.getPhotoUrl());
                    loadImage(entity.getPhotoUrl(), imageView);
                } else {
                    // Neither the contact table nor the message has a URL, so the user is looked
                    // up remotely and the default image stays until that lookup succeeds.
                    setPhotoImage(userId, entity, messageViwe, imageView);

                }
            }
        } catch (SQLException e) {
            LogUtils.getIns(ChatMessageAdapter.class).e(e.getMessage());
        }
    }

    private void setPhotoImage(final String id, final MessageEntity entity,
                               final RelativeLayout messageViwe, final ImageView imageView) {
        UserInfoHelper helper = new UserInfoHelper(context);
        helper.getUserInfo(id, new ContactMemberCallback() {

            @Override
            public void success(ContactMember member) {
                // 保存该用户信息
                GsMemberController controller = new GsMemberController(context);
                controller.updateMember(member);

                 // 更新数据库消息
                 entity.setPhotoUrl(member.getUserImageUrl());
                 MessageDao.getInstance().updataMessageByFieldName(entity.getUuid(), "photoUrl", member.getUserImageUrl());

                 messageViwe.setTag(member.getUserImageUrl());
                 loadImage(member.getUserImageUrl(), imageView);

            }

            @Override
            public void fail(int code, String message) {

            }
        });
    }

    private void setListener(final MessageEntity entity, ImageView headImg, CommonTextView messageContent, ImageView chooseImg) {

        headImg.setOnClickListener(v -> {
            // In delete mode a tap on an avatar does nothing, so taps there do not navigate away
            // while messages are being picked.
            if (presenter.isDeleteButtonShow()) {
                return;
            }
            // An own message opens the contact page without a uid; otherwise the uid of the other
            // party is passed in the "uid" extra.
            if (entity.getRole() == 0) {
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class);
            } else {
                Bundle bundle = new Bundle();
                String userId = entity.getFrom();
                if (userId.equals(String.valueOf(GroupSpaceApplication.getCurrentUid()))) {
                    userId = entity.getTo();
                }
                bundle.putString("uid", userId);
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
            }
        });

        messageContentListener(messageContent, entity);
        chooseImg.setOnClickListener(v -> {
            // A null tag counts as unchosen, so the first tap marks the row as chosen.
            if (chooseImg.getTag() == null) {
                setChooseImage(chooseImg, entity, true, R.drawable.notify_on);
            } else if (chooseImg.getTag() instanceof Boolean) {
                if ((boolean) chooseImg.getTag()) {
                    setChooseImage(chooseImg, entity, false, R.drawable.notify_off);
                } else {
                    setChooseImage(chooseImg, entity, true, R.drawable.notify_on);
                }
            }
        });
    }

    private void messageContentListener(CommonTextView messageContent, final MessageEntity entity) {

        messageContent.setOnClickListener(v -> {
            String content = messageContent.getText().toString();
            // 消息发送失败即刻重试
            boolean isNetConnected = MqttManager.getInstance().isConnect();
            // A resend is offered only while MQTT is connected, only for the user's own messages,
            // and only when their status is 2, which setLoadingStatus shows with the error icon.
            if (isNetConnected && entity.getRole() == 0 && entity.getStatus() == 2) {
                if (StringUtils.isNoBlank(content)) {
                    Dialogs.showCommonDialog(context,
                            "",
                            context.getResources().getString(R.string.mqtt_send_message_agin),
                            context.getResources().getString(R.string.mjet_ok),
                            (dialog, which) -> {
                                // The topic is built from the current user and the other party,
                                // and the original entity is passed along with its text, so the
                                // same message is resent instead of a new one being created.
                                MqttManager.getInstance().publishMessage(
                                        MqttEventHelper.makeTopic(
                                                String.valueOf(GroupSpaceApplication.getCurrentUid()),
                                                MqttEventHelper.getTargetUid(entity.getFrom(), entity.getTo())),
                                        content, entity);
                            });
                }
            }
        });

        messageContent.setOnLongClickListener(v -> {
            // Returning false while in delete mode leaves the long press unconsumed, so no popup
            // appears.
            if (presenter.isDeleteButtonShow()) {
                return false;
            }
            chooseList.clear();
            if (entity.getRole() == 0) {
                // x centres the popup over the message for own messages and moves it further left
                // for others. The y offset lifts it by its own height plus half the message height
                // plus 10, so the popup's bottom edge sits 10 px above the message's vertical
                // middle; for example, a popup 100 px high over an 80 px message gets an offset of
                // -150.
                popWindow.showAsDropDown(v, (v.getWidth() - width) / 2, -(height + v.getHeight() / 2 + 10));
            } else {
                popWindow.showAsDropDown(v, (v.getWidth() - width) / 8, -(height + v.getHeight() / 2 + 10));
            }
            // After the clear, chooseList holds only the long-pressed message for the popup's
            // delete actions.
            chooseList.add(entity);
            return true;
        });
    }

    private boolean isChosen(MessageEntity entity) {
        for (MessageEntity ent : chooseList) {
            // Messages are matched by uuid, so a different object for the same message still
            // counts as chosen.
            if (ent.getUuid().equals(entity.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void setChooseImage(ImageView chooseImg, MessageEntity entity, boolean tag, int resid) {
        chooseImg.setTag(tag);
        chooseImg.setImageResource(resid);
        // isChosen prevents duplicates when a row is chosen again. Removal goes through
        // List.remove, which compares entries with equals, not by uuid.
        if (tag) {
            if (isChosen(entity)) {
                return;
            }
            if (entity != null) {
                chooseList.add(entity);
            }
        } else {
            chooseList.remove(entity);
        }
    }

    private void setLoadingStatus(ProgressBar loadingBar, MessageEntity entity) {
        // Role 1 rows never show a send indicator. Status 0 shows the processing spinner, 1 hides
        // the indicator, 2 shows the error icon, and any other value leaves the bar as it is.
        if (entity.getRole() == 1) {
            loadingBar.setVisibility(View.GONE);
            return;
        }
        int status = entity.getStatus();
        switch (status) {
            case 0:
                loadingBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_spiner_processing));
                loadingBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                loadingBar.setVisibility(View.GONE);
                break;
            case 2:
                loadingBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.ic_send_msg_error));
                loadingBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initPopwindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.activity_message_popwindow_delete, null);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with 0, the UNSPECIFIED spec, gives the content's natural size before it is
        // ever shown.
        contentView.measure(0, 0);
        width = contentView.getMeasuredWidth();
        height = contentView.getMeasuredHeight();

        deleteMessageListener(contentView);
    }

    public void deleteMessageListener(View contentView) {
        TextView delete = contentView.findViewById(R.id.popwindow_delete);
        TextView deleteMore = contentView.findViewById(R.id.popwindow_delete_more);

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                presenter.deleteMessage();
            }
        });

        deleteMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                // Multi-delete starts with an empty selection; switching the presenter into delete
                // mode and then redrawing makes every row show its checkbox.
                clearChooseList();
                presenter.showDeleteButton();
                notifyDataSetChanged();
            }
        });
    }

    public List<MessageEntity> getChooseList() {
        return chooseList;
    }
}
