package app.conversation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.helper.UserInfoHelper;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.j256.ormlite.dao.Dao;

import app.conversation.db.ConversationDao;
import app.conversation.db.MessageDao;
import app.mqtt.client.ContactMemberCallback;
import app.listview.ListViewUtils;
import app.image.ImageLoader;
import app.common.DateUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * Rows are bound straight from this list. It stays null until setDatas, addDatas or
     * addOrUpdateConversation fills it, and getCount reports 0 while it is null.
     */
    private List<ConversationEntity> datas;

    private Context context;

    //会话列表
    private ListView listView;

    /**
     * 构造方法
     * @param context 上下文
     * @param listView 会话列表
     */
    public ConversationAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * 设置数据
     * @param datas 会话列表数据，为null时不做处理
     */
    public void setDatas(List<ConversationEntity> datas) {
        // A null list is ignored, so the rows already on screen stay as they are.
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * 添加新数据
     * @param datas 需要追加的会话列表数据
     */
    public void addDatas(List<ConversationEntity> datas) {
        // The rows are appended without notifyDataSetChanged, so the list view shows them only
        // after the caller refreshes it.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(datas);
    }

    /**
     * 添加或更新会话
     * @param conversation 会话信息
     * @param isShowNotice 为true时隐藏未读提示图标，否则显示
     */
    public void addOrUpdateConversation(ConversationEntity conversation, boolean isShowNotice) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Conversations are matched by conversationId. A match is patched in place and only its
        // visible row is redrawn. A new conversation is appended at the end and triggers a full
        // refresh.
        for (ConversationEntity entity : datas) {
            if (entity.getConversationId().equals(conversation.getConversationId())) {
                entity.setConversationName(conversation.getConversationName());
                entity.setFrom(conversation.getFrom());
                entity.setTo(conversation.getTo());
                // createTime only moves forward. An incoming 1000 against a stored 1500 keeps
                // 1500, while the last message is still overwritten.
                long diffTime = conversation.getCreateTime() - entity.getCreateTime();
                if (diffTime > 0) {
                    entity.setCreateTime(conversation.getCreateTime());
                }
                entity.setLastMessage(conversation.getLastMessage());
                // isShowNotice true hides the unread icon and false shows it.
                resetUnreadConversationStatus(entity.getConversationId(), "messageView", isShowNotice);
                return;
            }
        }
        datas.add(conversation);
        notifyDataSetChanged();
    }

    /**
     * 重置会话未读状态
     * @param conversationId 会话id
     * @param viewType 视图类型，为"messageView"时同时刷新最新消息和时间
     * @param isShow 为true时隐藏未读提示图标，否则显示
     */
    public void resetUnreadConversationStatus(String conversationId, String viewType, boolean isShow) {
        // ListView positions count header views first, so data index i sits at position headers +
        // i. With 2 headers, index 0 is position 2.
        int groupItemCount = listView.getHeaderViewsCount();
        for (int i = 0; i < datas.size(); i++) {
            final ConversationEntity conversation = datas.get(i);
            if (conversation.getConversationId().equals(conversationId)) {
                // When no view comes back for this position, nothing is drawn here. The next
                // getView for that row draws from the entity that was already updated.
                View view = ListViewUtils.getViewByPosition(groupItemCount + i, listView);
                if (view != null) {
                    setNoticeImage(view, isShow);
                    // Any other viewType only toggles the unread icon.
                    if (viewType.equals("messageView")) {
                        CommonTextView time = (CommonTextView)view.findViewById(R.id.tv_message);
                        time.setText(conversation.getLastMessage());
                        TextView messageTV = (TextView)view.findViewById(R.id.tv_time);
                        messageTV.setText(DateUtil.formatDate(conversation.getCreateTime(), "message"));
                    }
                    break;
                }
            }
        }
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
        // The id is the position, so ids shift when rows are inserted before it.
        return datas != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Children are looked up once per inflated view and cached in the tag. Recycled views
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_conversation_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.setLogoImage((ImageView) convertView.findViewById(R.id.iv_image));
            viewHolder.setNoticeImage((ImageView) convertView.findViewById(R.id.iv_notice));
            viewHolder.setCreateTimeView((TextView) convertView.findViewById(R.id.tv_time));
            viewHolder.setSenderView((TextView) convertView.findViewById(R.id.tv_name));
            viewHolder.setMessageView((CommonTextView) convertView.findViewById(R.id.tv_message));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ConversationEntity conversation = datas.get(position);
        viewHolder.getCreateTimeView().setText(DateUtil.formatDate(conversation.getCreateTime(), "message"));
        viewHolder.getCreateTimeView().setTag(conversation.getCreateTime());
        viewHolder.getMessageView().setText(conversation.getLastMessage());
        // The unread count is read from the database on every bind. Visibility is set in both
        // branches because a recycled view may still carry the icon state of its previous row.
        int unreadCount = MessageDao.getInstance().getUnreadCountByConversationId(conversation.getConversationId());
        if (unreadCount > 0) {
            viewHolder.getNoticeImage().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getNoticeImage().setVisibility(View.GONE);
        }
        setConversationLogo(conversation, viewHolder);
        return convertView;
    }

    /**
     * 根据会话对方的联系人信息配置logo
     * @param conversation 会话信息
     * @param viewHolder 视图数据
     */
    private void setConversationLogo(final ConversationEntity conversation, final ViewHolder viewHolder) {
        try {
            String from = conversation.getFrom();
            String to = conversation.getTo();

            String currentUid = String.valueOf(GroupSpaceApplication.getCurrentUid());
            // 取会话中另一方的用户id
            if (from.equals(currentUid)) {
                from = to;
            }
            // The other party's id is the key into the local contact table.
            Dao memberDao = BaseDao.with(ContactMember.class).getDao();
            ContactMember member = (ContactMember) memberDao.queryForId(from);
            // Fallback order: contact image first, then the stored conversation logo, then a
            // server lookup that also fills in the name.
            if (member == null || !StringUtils.isNoBlank(member.getUserImageUrl())) {
                if (StringUtils.isNoBlank(conversation.getConversationLogo())) {
                    loadImage(conversation.getConversationLogo(), viewHolder);
                } else {
                    setConversationInfo(conversation, from, viewHolder);
                }
            } else {
                setConversationInfo(conversation, member, viewHolder);
                loadImage(member.getUserImageUrl(), viewHolder);
            }

        } catch (SQLException e) {
            // Database errors are only logged.
            LogUtils.getIns(ConversationAdapter.class).e(e.getMessage());
        }
    }

    /**
     * 拉取并设置会话信息
     * @param conversation 会话信息
     * @param userId 用户id
     * @param viewHolder 视图
     */
    private void setConversationInfo(final ConversationEntity conversation, String userId, final ViewHolder viewHolder) {
        // The callback runs after this method returns. On success the member is stored locally, so
        // later binds can take the local path once the member has an image URL.
        new UserInfoHelper(context).getUserInfo(userId, new ContactMemberCallback() {
            @Override
            public void fail(int code, String msg) {
                // On failure the row's logo and name are left unchanged.
                LogUtils.getIns(getClass()).e(conversation.getConversationName() + " 设置logo失败！ ");
            }

            @Override
            public void success(ContactMember member) {
                GsMemberController memberController = new GsMemberController(context);
                memberController.updateMember(member);
                setConversationInfo(conversation, member, viewHolder);
                loadImage(member.getUserImageUrl(), viewHolder);
            }
        });
    }

    /**
     * 显示联系人信息
     * @param conversation 会话信息
     * @param member 联系人信息
     * @param viewHolder 视图数据
     */
    private void setConversationInfo(ConversationEntity conversation, ContactMember member, ViewHolder viewHolder) {
        // The member's image and nickname are copied into the entity and persisted.
        // updateConversation also writes the entity's current lastMessage and createTime.
        conversation.setConversationLogo(member.getUserImageUrl());
        conversation.setConversationName(member.getNickname());
        ConversationDao.getInstance().updateConversation(conversation);
        viewHolder.getSenderView().setText(conversation.getConversationName());
    }

    /**
     * 加载图片
     * @param imageUrl 图片路径
     * @param viewHolder 视图数据
     */
    private void loadImage(String imageUrl, ViewHolder viewHolder) {
        // default_user_2 is the placeholder shown until the image loads.
        ImageLoader.loadImage(context, imageUrl, viewHolder.getLogoImage(), R.drawable.default_user_2, true);
    }

    private void setNoticeImage(View view, boolean isShow) {
        ImageView noticeImageView = (ImageView) view.findViewById(R.id.iv_notice);
        // isShow true hides the icon, the same inverted meaning as in
        // resetUnreadConversationStatus.
        if (isShow) {
            noticeImageView.setVisibility(View.GONE);
        } else {
            noticeImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row children found once per inflated view. Each setter returns the view it was
     * given.
     */
    private class ViewHolder {
        private TextView      senderView;
        private CommonTextView      messageView;
        private ImageView     logoImage;
        private TextView      createTimeView;
        private ImageView     noticeImage;

        /**
         * @return the senderView
         */
        public TextView getSenderView() {
            return senderView;
        }
        /**
         * @param senderView the senderView to set
         */
        public TextView setSenderView(TextView senderView) {
            this.senderView = senderView;
            return senderView;
        }
        /**
         * @return the messageView
         */
        public CommonTextView getMessageView() {
            return messageView;
        }
        /**
         * @param messageView the messageView to set
         */
        public CommonTextView setMessageView(CommonTextView messageView) {
            this.messageView = messageView;
            return messageView;
        }
        /**
         * @return the logoImage
         */
        public ImageView getLogoImage() {
            return logoImage;
        }
        /**
         * @param logoImage the logoImage to set
         */
        public ImageView setLogoImage(ImageView logoImage) {
            this.logoImage = logoImage;
            return logoImage;
        }
        /**
         * @return the createTimeView
         */
        public TextView getCreateTimeView() {
            return createTimeView;
        }
        /**
         * @param createTimeView the createTimeView to set
         */
        public TextView setCreateTimeView(TextView createTimeView) {
            this.createTimeView = createTimeView;
            return createTimeView;
        }
        /**
         * @return the noticeImage
         */
        public ImageView getNoticeImage() {
            return noticeImage;
        }
        /**
         * @param noticeImage the noticeImage to set
         */
        public ImageView setNoticeImage(ImageView noticeImage) {
            this.noticeImage = noticeImage;
            return noticeImage;
        }
    }
}
