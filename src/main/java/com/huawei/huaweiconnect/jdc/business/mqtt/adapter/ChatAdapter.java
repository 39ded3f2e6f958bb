/*
 * Adapts a list of chat messages to a ListView, one freshly inflated row per message, with the
 * current user's messages (role 0) on the right layout and other messages on the left. Each row
 * shows a timestamp when more than a minute has passed since the previous message, a send-status
 * indicator, an avatar, and the message text. Avatars come first from the local contact table,
 * then from the message's stored photo URL, and otherwise from a remote user lookup. A long press
 * opens a shared delete popup, and the presenter's delete-mode flag switches rows into
 * multi-select, where chooseList gathers the selected messages.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.db.MessageDao;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.MqttManager;
import app.mqtt.client.ContactMemberCallback;
import com.huawei.huaweiconnect.jdc.business.mqtt.helper.UserInfoHelper;
import com.huawei.huaweiconnect.jdc.business.mqtt.presenter.ChatMessagePresenter;
import com.huawei.huaweiconnect.jdc.business.mqtt.utils.MqttUtils;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewUtil;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面adapter
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Stays null until setList, addList or addMessage runs; setList keeps the caller's list object
     * itself, so later changes by the caller show up here after notifyDataSetChanged.
     */
    private List<MessageEntity> datas;

    private Context context;

    private ChatMessagePresenter presenter;

    private ListView listview;

    /**
     * Messages picked for deletion: a single entry from a long press, or many from the per-row
     * choose buttons while in multi-select mode.
     */
    private List<MessageEntity> chooseList;

    /**
     * One popup instance built in the constructor and reused for every row's long press.
     */
    private PopupWindow popWindow = null;

    /**
     * Measured popup content size, used to place the popup relative to the pressed message bubble.
     */
    private int width = 0;

    private int height = 0;

    public ChatAdapter(Context context, ListView listview, ChatMessagePresenter presenter) {
        this.context = context;
        this.listview = listview;
        this.presenter = presenter;
        this.chooseList = new ArrayList<MessageEntity>();
        // The popup layout is inflated here, so the context must already be able to inflate views
        // when the adapter is created.
        initPopwindow();
    }

    public MessageEntity getFirstMessageEntity() {
        // Index 0 is the topmost row; returns null for a null or empty list.
        return datas == null || datas.size() == 0 ? null : datas.get(0);
    }

    /**
     * 添加下拉的数据到当前list的指定位置
     * 
     * @param offset
     * @param datas
     */
    public void addList(int offset, List<MessageEntity> datas) {
        // Offset must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException; a null list is ignored and nothing is redrawn.
        if (datas != null) {
            createDatas();
            this.datas.addAll(offset, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新adpater中datas的数据
     * 
     * @param datas
     */
    public void setList(List<MessageEntity> datas) {
        // A null argument is ignored, so the previous list stays in place.
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public void addMessage(MessageEntity entity) {
        if (entity != null) {
            createDatas();
            // New messages always go to the end, so they appear at the bottom of the list.
            this.datas.add(entity);
            notifyDataSetChanged();
        }
    }

    private void createDatas() {
        if (datas == null) {
            datas = new ArrayList<MessageEntity>();
        }
    }

    public List<MessageEntity> getChooseList() {
        return chooseList;
    }

    /**
     * Needs datas already set and a non-null uuid on the entity.
     */
    public void updateMessageStatus(MessageEntity entity) {
        // Counter starts after the header views, so it tracks the ListView position: with 1 header
        // and a match at data index 3, position 4 is looked up.
        int i = listview.getHeaderViewsCount();
        for (MessageEntity messageEntity : datas) {
            if (entity.getUuid().equals(messageEntity.getUuid())) {
                View view = ViewUtil.getViewByPosition(i, listview);
                // When no view comes back for that position, the stored status is not copied and
                // the loop keeps searching the remaining entries.
                if (view != null) {
                    messageEntity.setStatus(entity.getStatus());
                    ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.loading);
                    setLoadingStatus(progressBar, messageEntity);
                    return;
                }
            }
            i++;
        }
    }

    public void clearChooseList() {
        chooseList.clear();
    }

    @Override
    public int getCount() {
        // Reports 0 when the list is null, so the ListView never calls getView on a missing list.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return datas != null && datas.size() > 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call inflates a new row, so all per-row state must be
        // rebuilt from the entity and chooseList each time.
        final MessageEntity entity = datas.get(position);
        View view;
        if (entity.getRole() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message_right, null, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message_left, null, false);
        }
        TextView showTime = (TextView)view.findViewById(R.id.tv_show_time);
        final ImageView chooseButton = (ImageView)view.findViewById(R.id.iv_choose);
        final ImageView photoImage = (ImageView)view.findViewById(R.id.iv_photo);
        ProgressBar loadingImage = (ProgressBar)view.findViewById(R.id.loading);
        final CommonTextView messageContent = (CommonTextView)view.findViewById(R.id.ctv_message_content);
        final RelativeLayout messageView = (RelativeLayout)view.findViewById(R.id.rl_message_view);
        AutoUtils.autoSize(view);
        // 仅在1分钟外展示显示时间
        if (position == 0 || (position > 0 && entity.getCreateTime() - datas.get(position - 1).getCreateTime() > 60 * 1000)) {
            showTime.setVisibility(View.VISIBLE);
            showTime.setText(DateUtils.formatDate(entity.getCreateTime(), "message"));

        } else {
            showTime.setVisibility(View.GONE);
        }

        // The Boolean tag records the selection for the choose button's click handler; unselected
        // rows keep the layout's default image.
        if (presenter.isDeleteButtonShow()) {
            chooseButton.setVisibility(View.VISIBLE);
            boolean chosen = isChosen(entity);
            chooseButton.setTag(chosen);
            if (chosen) {
                chooseButton.setImageResource(R.drawable.notify_on);
            }
        } else {
            chooseButton.setVisibility(View.GONE);
        }
        messageContent.setText(entity.getContent());
        setLoadingStatus(loadingImage, entity);
        loadPhotoImage(messageView, photoImage, entity);
        setListener(entity, photoImage, messageContent, chooseButton);
        return view;
    }

    private void setLoadingStatus(ProgressBar progressBar, final MessageEntity entity) {
        // Role 1 rows never show a status indicator; only the other role's sent messages do.
        if (entity.getRole() == 1) {
            progressBar.setVisibility(View.GONE);
        } else {
            // 0: 发送中, 1: 已发送, 2: 发送失败
            switch (entity.getStatus()) {
                case 0:
                    progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context,
                        R.drawable.dialog_spiner_processing));
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.ic_send_msg_error));
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                // Any other status leaves the bar as the layout inflated it.
                default:
                    break;
            }
        }
    }

    private void loadPhotoImage(RelativeLayout messageView, ImageView photoImage, final MessageEntity entity) {
        String uid;
        try {
            // Role 0 rows use the current user's own uid; for others, whichever of from and to is
            // not the current uid is the other party.
            uid = String.valueOf(GroupSpaceApplication.getCurrentUid());
            if (entity.getRole() != 0) {
                uid = entity.getFrom().equals(uid) ? entity.getTo() : entity.getFrom();
            }
            ContactMember contactMember = BaseDao.with(ContactMember.class).getDao().queryForId(uid);

            // 本地库中有联系人头像时，优先加载库中的头像
            if (contactMember != null && StringUtils.isNoBlank(contactMember.getUserImageUrl())) {
                String url = (String)messageView.getTag();
                // The tag holds the last URL requested for this row, so loading is skipped when it
                // already matches; freshly inflated rows start with no tag.
                if (StringUtils.isBlank(url) || !url.equals(contactMember.getUserImageUrl())) {
                    messageView.setTag(contactMember.getUserImageUrl());
                    loadImage(contactMember.getUserImageUrl(), photoImage);
                }
            } else {
                // 库里没有新图片，但是messageentity上有url，直接load图片
                if (StringUtils.isNoBlank(entity.getPhotoUrl())) {
                    messageView.setTag(entity.getPhotoUrl());
                    loadImage(entity.getPhotoUrl(), photoImage);
                } else {
                    // Neither source has a URL, so the member is fetched remotely and the avatar
                    // is set when the callback succeeds.
                    setPhotoImage(uid, entity, messageView, photoImage);
                }
            }
        } catch (SQLException e) {
            // A database failure is only logged, leaving the layout's default avatar.
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    private void initPopwindow() {
        View viewDel = LayoutInflater.from(context).inflate(R.layout.activity_message_popwindow_delete, null);
        viewDel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        popWindow = new PopupWindow(viewDel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with 0 specs (unspecified mode) gives the content's natural size before the
        // popup is ever shown, which the long-press offsets need.
        viewDel.measure(0, 0);
        width = viewDel.getMeasuredWidth();
        height = viewDel.getMeasuredHeight();
        deleteMessageListener(viewDel);
    }

    protected void deleteMessageListener(View viewDel) {
        TextView delete_btn = (TextView)viewDel.findViewById(R.id.popwindow_delete);
        TextView delete_more_btn = (TextView)viewDel.findViewById(R.id.popwindow_delete_more);

        // 删除
        delete_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before the presenter acts, so it does not stay over the
                // list after deletion.
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                presenter.deleteMessage();
            }
        });
        // 多选
        delete_more_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                // Drops the entry a long press just added, so multi-select starts empty; the
                // redraw then makes getView show every row's choose button.
                clearChooseList();
                presenter.showDeleteButton();
                notifyDataSetChanged();
            }
        });
    }

    private void setListener(final MessageEntity entity, final ImageView photoImage,
        final CommonTextView messageContent, final ImageView chooseButton) {
        photoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Avatar taps do nothing in multi-select mode; own messages open the profile with
                // no uid, others pass the other party's uid under "uid".
                if (!presenter.isDeleteButtonShow()) {
                    if (entity.getRole() == 0) {
                        Commons.changeActivity(context, ContactPersonInfoActivity.class);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("uid", entity.getFrom().equals(String.valueOf(GroupSpaceApplication.getCurrentUid()))
                            ? entity.getTo() : entity.getFrom());
                        Commons.changeActivity(context, ContactPersonInfoActivity.class, data);
                    }
                }
            }
        });
        messageContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final String content = messageContent.getText().toString();
                // 连接正常时才可以重新发送失败的消息
                if (MqttManager.getInstance().isConnect() && entity.getRole() == 0) {
                    if (entity.getStatus() == 2 && StringUtils.isNoBlank(content)) {
                        DialogUtils.showCommonDialog(context, "",
                            context.getResources().getString(R.string.mqtt_send_message_agin),
                            context.getResources().getString(R.string.mjet_ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The topic is built from the current uid and the target uid
                                    // taken from the message's from and to, and the original
                                    // entity is passed along with its text.
                                    MqttManager.getInstance().publishMessage(
                                        MqttUtils.makeTopic(String.valueOf(GroupSpaceApplication.getCurrentUid()),
                                            MqttUtils.getTargetUid(entity.getFrom(), entity.getTo())),
                                        content, entity);
                                }
                            });
                    }
                }
            }
        });
        // 长按展示删除窗口
        messageContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Outside multi-select, chooseList is reset to hold only this message, so the
                // popup's single delete targets just it.
                if (!presenter.isDeleteButtonShow()) {
                    chooseList.clear();
                    if (entity.getRole() == 0) {
                        // Own rows centre the popup: a 300px bubble and 200px popup give x offset
                        // 50; with popup height 80 and bubble height 60, y offset -120 puts the
                        // popup's top 120px above the bubble's bottom edge.
                        popWindow.showAsDropDown(view, (view.getWidth() - width) / 2, -(height + view.getHeight() / 2 + 10));
                    } else {
                        // Left rows use an eighth of the width difference instead, pushing the
                        // popup toward the start side: (300-200)/8 gives 12 after integer
                        // division.
                        popWindow.showAsDropDown(view, (view.getWidth() - width) / 8, -(height + view.getHeight() / 2 + 10));
                    }
                    chooseList.add(entity);
                    return true;
                }
                // In multi-select mode the long press is left unconsumed.
                return false;
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing tag counts as unselected, so the first tap selects; a Boolean tag is
                // flipped.
                if (chooseButton.getTag() == null) {
                    setChooseImage(chooseButton, entity, true, R.drawable.notify_on);
                } else if (chooseButton.getTag() instanceof Boolean) {
                    boolean isChooseFlag = (boolean)chooseButton.getTag();
                    if (isChooseFlag) {
                        setChooseImage(chooseButton, entity, false, R.drawable.notify_off);
                    } else {
                        setChooseImage(chooseButton, entity, true, R.drawable.notify_on);
                    }
                }
            }
        });
    }

    private boolean isChosen(MessageEntity entity) {
        for (MessageEntity messageEntity : chooseList) {
            // Selection is matched by uuid, not by object identity.
            if (messageEntity.getUuid().equals(entity.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void setChooseImage(ImageView imageView, MessageEntity entity, boolean flag, int resId) {
        imageView.setTag(flag);
        imageView.setImageResource(resId);
        if (flag) {
            // Adding is skipped when an entry with the same uuid is already present, so repeat
            // taps cannot duplicate it.
            if (isChosen(entity)) {
                return;
            }
            if (entity != null) {
                chooseList.add(entity);
            }
        } else {
            // Removal goes through List.remove, which matches by MessageEntity.equals rather than
            // by uuid.
            chooseList.remove(entity);
        }
    }

    private void setPhotoImage(String uid, final MessageEntity entity, final RelativeLayout messageView,
        final ImageView photoImage) {
        // Fetches the member remotely; failures are ignored and the default avatar stays.
        new UserInfoHelper(context).getUserInfo(uid, new ContactMemberCallback() {

            @Override
            public void success(ContactMember contactMember) {
                // Saving the member locally lets later loadPhotoImage calls find the avatar in the
                // database instead of fetching again.
                new GsMemberController(context).updateMember(contactMember);
                entity.setPhotoUrl(contactMember.getUserImageUrl());
                // The message record's stored photo field is updated through the DAO as well.
                MessageDao.getInstance().updataMessageByFieldName(entity.getUuid(), "photoUrl", 1);
                messageView.setTag(contactMember.getUserImageUrl());
                loadImage(contactMember.getUserImageUrl(), photoImage);
            }

            @Override
            public void fail(int errorCode, String errorMsg) {

            }
        });
    }

    private void loadImage(String imageUrl, ImageView photoImage) {
        if (!StringUtils.isBlank(imageUrl)) {
            // Blank URLs are skipped; default_user_2 is the placeholder Glide shows while loading
            // or on error.
            GlideUtils.loadImage(context, imageUrl, photoImage, R.drawable.default_user_2, true);
        }
    }
}
