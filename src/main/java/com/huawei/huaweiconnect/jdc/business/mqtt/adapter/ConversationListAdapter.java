package com.huawei.huaweiconnect.jdc.business.mqtt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.db.ConversationDao;
import com.huawei.huaweiconnect.jdc.business.mqtt.db.MessageDao;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import app.mqtt.client.ContactMemberCallback;
import com.huawei.huaweiconnect.jdc.business.mqtt.helper.UserInfoHelper;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewUtil;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    /**
     * Stays null until data arrives; null counts as empty. setDatas keeps the caller's list
     * itself.
     */
    private List<ConversationEntity> datas;

    private Context context;

    private ListView listView;

    public ConversationListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Requires datas and type to be non-null. Only a row currently on screen is repainted in
     * place. The type "messageView" also refreshes the last message text and time.
     */
    public void resetUnreadConversationStatus(String conversationId, String type, boolean isRead) {
        // 位置从listview的header view之后开始计算
        int i = listView.getHeaderViewsCount();
        for (ConversationEntity conversationEntity : datas) {
            if (conversationEntity.getConversationId().equals(conversationId)) {
                View view = ViewUtil.getViewByPosition(i, listView);
                if (view != null) {
                    setNoticeImage(view, isRead);
                    if (type.equals("messageView")) {
                        CommonTextView messageView = (CommonTextView)view.findViewById(R.id.tv_message);
                        messageView.setText(conversationEntity.getLastMessage());
                        TextView createTimeView = (TextView)view.findViewById(R.id.tv_time);
                        createTimeView.setText(DateUtils.formatDate(conversationEntity.getCreateTime(), "message"));
                    }
                    return;
                }
            }
            i++;
        }
    }

    private void setNoticeImage(View view, boolean isRead) {
        ImageView noticeImage = (ImageView)view.findViewById(R.id.iv_notice);
        if (isRead) {
            noticeImage.setVisibility(View.GONE);
        } else {
            noticeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新adpater中datas的数据
     * 
     * @param datas
     */
    public void setDatas(List<ConversationEntity> datas) {
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * 添加会话到当前列表的最下方
     * 
     * @param historyDatas
     */
    public void addDatas(List<ConversationEntity> historyDatas) {
        if (this.datas == null) {
            datas = new ArrayList<ConversationEntity>();
        }
        this.datas.addAll(historyDatas);
    }

    /**
     * Conversations match by conversationId. A match is updated in place and only its visible row
     * is repainted, with no full redraw. Example: stored time 1000 and incoming time 900 keep
     * 1000. An unknown conversation is appended at the bottom and the whole list redraws.
     */
    public void addOrUpdateConversation(final ConversationEntity conversationEntity, final boolean isRead) {
        if (datas == null) {
            datas = new ArrayList<ConversationEntity>();
        }
        for (ConversationEntity entity : datas) {
            if (entity.getConversationId().equals(conversationEntity.getConversationId())) {
                entity.setConversationName(conversationEntity.getConversationName());
                entity.setFrom(conversationEntity.getFrom());
                entity.setTo(conversationEntity.getTo());
                // 只保留较新的时间
                if (conversationEntity.getCreateTime() - entity.getCreateTime() > 0) {
                    entity.setCreateTime(conversationEntity.getCreateTime());
                }
                entity.setLastMessage(conversationEntity.getLastMessage());
                resetUnreadConversationStatus(entity.getConversationId(), "messageView", isRead);
                return;
            }
        }
        datas.add(conversationEntity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return datas != null ? position : 0;
    }

    /**
     * Rows are recycled through the ViewHolder in the view tag. AutoUtils scaling runs once per
     * inflated row, never again on reuse.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_conversation_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logoImage = (ImageView)convertView.findViewById(R.id.iv_image);
            viewHolder.noticeImage = (ImageView)convertView.findViewById(R.id.iv_notice);
            viewHolder.createTimeView = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.senderView = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.messageView = (CommonTextView)convertView.findViewById(R.id.tv_message);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final ConversationEntity entity = datas.get(position);
        viewHolder.createTimeView.setText(DateUtils.formatDate(entity.getCreateTime(), "message"));
        viewHolder.createTimeView.setTag(entity.getCreateTime());
        viewHolder.messageView.setText(entity.getLastMessage());
        // The unread dot comes from the database count for this conversation, queried on every
        // bind.
        if (MessageDao.getInstance().getUnreadCountByConversationId(entity.getConversationId()) > 0) {
            viewHolder.noticeImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noticeImage.setVisibility(View.GONE);
        }
        // 设置会话列表的logo和昵称
        setConversationLogo(entity, viewHolder);
        return convertView;
    }

    /**
     * The logo belongs to whichever of from and to is not the current user. A local contact with
     * an image wins, then the logo stored on the conversation, then a remote fetch. Only the first
     * and last paths set the name text.
     */
    private void setConversationLogo(final ConversationEntity entity, final ViewHolder viewHolder) {
        String uid;
        try {
            uid = String.valueOf(GroupSpaceApplication.getCurrentUid());
            uid = entity.getFrom().equals(uid) ? entity.getTo() : entity.getFrom();
            ContactMember contactMember = BaseDao.with(ContactMember.class).getDao().queryForId(uid);
            if (contactMember != null && StringUtils.isNoBlank(contactMember.getUserImageUrl())) {

                setConversationInfo(entity, contactMember, viewHolder);
                loadImage(contactMember.getUserImageUrl(), viewHolder);
            } else {
                if (StringUtils.isNoBlank(entity.getConversationLogo())) {
                    loadImage(entity.getConversationLogo(), viewHolder);
                } else {
                    setConversationInfo(entity, uid, viewHolder);
                }
            }
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }

    }

    /**
     * On success the member is cached locally and the conversation's logo and name are saved. On
     * failure the error is only logged.
     */
    private void setConversationInfo(final ConversationEntity conversationEntity, String uid, final ViewHolder viewHolder) {
        new UserInfoHelper(context).getUserInfo(uid, new ContactMemberCallback() {

            @Override
            public void success(ContactMember contactMember) {
                new GsMemberController(context).updateMember(contactMember);
                setConversationInfo(conversationEntity, contactMember, viewHolder);
                loadImage(contactMember.getUserImageUrl(), viewHolder);
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                LogUtils.getIns(getClass()).e(conversationEntity.getConversationName() + " 设置logo失败！ ");
            }
        });
    }

    /**
     * Every call writes the conversation to the database, even when nothing changed.
     */
    private void setConversationInfo(ConversationEntity entity, ContactMember contactMember, ViewHolder viewHolder) {
        entity.setConversationLogo(contactMember.getUserImageUrl());
        entity.setConversationName(contactMember.getNickname());
        ConversationDao.getInstance().updateConversation(entity);
        viewHolder.senderView.setText(entity.getConversationName());
    }

    private void loadImage(String imageUrl, ViewHolder viewHolder) {
        GlideUtils.loadImage(context, imageUrl, viewHolder.logoImage, R.drawable.default_user_2, true);
    }

    private class ViewHolder {

        private ImageView logoImage;

        private ImageView noticeImage;

        private TextView createTimeView;

        private TextView senderView;

        private CommonTextView messageView;
    }
}
