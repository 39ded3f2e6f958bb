/*
 * Shows a one-to-one chat from a database cursor as a list, in the reverse of cursor order.
 * getItem flips each list position, and getItemId and getView both go through it so ids and rows
 * match what is displayed. getView inflates a row with newView, using the right-hand layout for
 * the current user's messages and the left-hand one for the other party's, then fills it with
 * bindView. Both read the row through getFromCursor. The delMore flag and selected list, set from
 * outside, switch rows into a multi-select mode with check marks and stop avatar clicks from
 * opening a profile.
 */
package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.SendMsgBoxHelper;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class ChatMsgCursorAdapter extends CursorAdapter {
    private LayoutInflater mInflater = null;
    private Context context = null;
    /**
     * The current user; its uid picks the row layout and avatar, and its image is shown on the
     * user's own messages.
     */
    private ContactMember me = null;
    /**
     * The chat partner; its image and uid are used for every message not created by the user.
     */
    private ContactMember other = null;
    /**
     * Multi-select mode: shows the select bar on each row and makes avatar clicks do nothing.
     */
    private boolean delMore = false;
    /**
     * pmid values, as strings, of the checked messages; null counts as nothing checked.
     */
    private List<String> selected = null;

    public ChatMsgCursorAdapter(Context context, Cursor cursor, int flags, ContactMember me, ContactMember other,
            boolean delMore) {

        super(context, cursor, flags);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.me = me;
        this.other = other;
        this.delMore = delMore;

        //下面这段代码是手动调用了getView方法
        getView(0, new TextView(context), null);
    }

    @Override
    public int getViewTypeCount() {
        // Two types match the 0/1 values from getItemViewType, so a recycled right-hand row is
        // never reused for a left-hand message.
        return 2;
    }

    // 自己发送的消息为1，其他为0
    @Override
    public int getItemViewType(int position) {
        ChatMessageEntity gsm = getFromCursor((Cursor) getItem(position));
        return gsm.getCreatorId().equals("" + GroupSpaceApplication.getCurrentUid()) ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reverses positions: with 5 rows, position 0 reads cursor row 4 and position 4 reads row
        // 0.
        return super.getItem(getCount() - position - 1);
    }

    /**
     * 绑定元素
     *
     * @param view
     * @param viewContext
     * @param cursor
     */
    @Override
    public void bindView(View view, Context viewContext, Cursor cursor) {
        final ChatMsgCursorViewHolder viewHolder = (ChatMsgCursorViewHolder) view.getTag();
        final ChatMessageEntity msg = getFromCursor(cursor);
        if (delMore) {
            viewHolder.getSelect_bar().setVisibility(View.VISIBLE);
                // The match is on pmid, the cursor's _id column, turned into a string.
                if(selected!=null && selected.contains(""+msg.getPmid())){
                    viewHolder.getSelect_bar().setImageResource(R.drawable.ic_login_checked);
                }else{
                    viewHolder.getSelect_bar().setImageResource(R.drawable.ic_login_unchecked);
                }
        } else {
            viewHolder.getSelect_bar().setVisibility(View.GONE);
        }
        if (StringUtils.isNoBlank(msg.getMessage())) {
            SendMsgBoxHelper.render(context, viewHolder.getContent(), msg.getMessage());
        }

        //显示当前的聊天信息
        if (msg.getCreatorId().equals(me.getUid())) {
            GlideUtils.loadImage(context, me.getUserImageUrl(), viewHolder.getLogo(), R.drawable.default_user_2);
            // The send flag is 1 in the send column; the spinner shows only while it is set.
            if (msg.isSend()) {
                viewHolder.getPb().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getPb().setVisibility(View.GONE);
            }
        } else {
            GlideUtils.loadImage(context, other.getUserImageUrl(), viewHolder.getLogo(), R.drawable.default_user_2);
        }
        if (StringUtils.isNoBlank(msg.getMessage())) {
            SendMsgBoxHelper.render(context, viewHolder.getContent(), msg.getMessage());
        } else {
            viewHolder.getContent().setText("");
        }
        // Parses createTime with the pattern yyyy-MM-dd HH:mm:ss before formatting; a blank time
        // leaves the date empty.
        viewHolder.getDate().setText(
                StringUtils.isNoBlank(msg.getCreateTime()) ? DateUtils.formatDate(DateUtils.getDateByString(
                        msg.getCreateTime(), "yyyy-MM-dd HH:mm:ss")) : "");
        //点击头像时候触发事件
        viewHolder.getLogo().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // delMore is read when the click happens, not when the row was bound, so turning
                // on select mode blocks clicks on rows already on screen.
                if (!delMore) {
                    Intent intent = new Intent(context, ContactPersonInfoActivity.class);
                    // Only the other party's avatar adds a uid extra; the user's own avatar opens
                    // the profile screen with no uid.
                    if (!msg.getCreatorId().equals(me.getUid())) {
                        intent.putExtra("uid", other.getUid());
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 从cursor里面获取ChatMessageEntity
     *
     * @param cursor
     */
    public ChatMessageEntity getFromCursor(Cursor cursor) {
        ChatMessageEntity chatMsg = new ChatMessageEntity();
        chatMsg.setPlid(cursor.getInt(cursor.getColumnIndex("plid")));
        chatMsg.setPmid(cursor.getInt(cursor.getColumnIndex("_id")));
        chatMsg.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        chatMsg.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
        chatMsg.setCreatorNickname(cursor.getString(cursor.getColumnIndex("creatorNickname")));
        chatMsg.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
        chatMsg.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        chatMsg.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        chatMsg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        chatMsg.setSend(1 == cursor.getInt(cursor.getColumnIndex("send")));
        return chatMsg;
    }


    @Override
    public long getItemId(int position) {
        // Goes through the reversed getItem, so the id belongs to the row shown at this position;
        // a null cursor gives 0.
        Cursor c = (Cursor) getItem(position);
        // mRowIDColumn is the index CursorAdapter keeps for the cursor's _id column.
        return c != null ? c.getLong(mRowIDColumn) : 0;
    }


    /**
     * 创建新的View
     *
     * @param context
     * @param cursor
     * @param parent
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = null;
        ChatMsgCursorViewHolder viewHolder = new ChatMsgCursorViewHolder();

        final ChatMessageEntity msg = getFromCursor(cursor);
        // Matches the uid ignoring case; only the right-hand layout has the progress bar and
        // send-error views.
        if (me.getUid().equalsIgnoreCase(msg.getCreatorId())) {
            convertView = mInflater.inflate(R.layout.message_chat_item_right, null);
            viewHolder.setPb((ProgressBar) convertView.findViewById(R.id.notify_item_send_sp));
            viewHolder.setSend_error((ImageView) convertView.findViewById(R.id.notify_item_send_error));
        } else {
            convertView = mInflater.inflate(R.layout.message_chat_item_left, null);
        }
        viewHolder.setSelect_bar((ImageView) convertView.findViewById(R.id.message_select));
        viewHolder.setLogo((ImageView) convertView.findViewById(R.id.notify_item_logo_image));
        viewHolder.setDate((TextView) convertView.findViewById(R.id.notify_item_date_text));
        viewHolder.setContent((TextView) convertView.findViewById(R.id.notify_item_content_text));
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * 绑定数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetching through getItem applies the reversal, so newView and bindView read the row that
        // matches the displayed position.
        Cursor cursor = (Cursor) getItem(position);

        if (convertView == null) {
            convertView = newView(context, cursor, parent);
        } else if (convertView instanceof TextView) {
            return convertView;
        }

        bindView(convertView, mContext, cursor);
        return convertView;
    }


    /**
     * Takes effect the next time rows are bound, except for avatar clicks, which read the flag at
     * click time.
     */
    public void setDelMore(boolean delMore) {
        this.delMore = delMore;
    }

    /**
     * The list is kept by reference and checked with contains on each bind.
     */
    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

}
