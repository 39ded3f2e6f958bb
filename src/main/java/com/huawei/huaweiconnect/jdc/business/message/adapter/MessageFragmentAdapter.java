package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.message.entity.Cursor2Entity;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * Conversation list where each row shows the other party of a personal message, with a badge for
 * unread ones.
 */
public class MessageFragmentAdapter extends CursorAdapter {

    private Context context=null;

    public MessageFragmentAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        this.context=context;
    }

    /**
     * 绑定元素
     * @param view
     * @param context
     * @param cursor
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final MessageFragmentViewHolder viewHolder = (MessageFragmentViewHolder) view.getTag();
        final PersonalMessageEntity entity = Cursor2Entity.getInstance().getPersonalMessageFromCursor(cursor);
        bindViewPersonMsg(viewHolder,entity);
    }

    /**
     * 创建新的View
     * @param context
     * @param cursor
     * @param viewGroup
     * @return
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated without a parent; the holder is stored as the tag for bindView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null, false);
        MessageFragmentViewHolder viewHolder = new MessageFragmentViewHolder();
        viewHolder.setLogo((BadgeView) convertView.findViewById(R.id.iv_logo));
        viewHolder.setNickname((TextView) convertView.findViewById(R.id.tv_nickname));
        viewHolder.setTime((TextView) convertView.findViewById(R.id.tv_time));
        viewHolder.setLast_message((TextView) convertView.findViewById(R.id.tv_last_message));
        convertView.setTag(viewHolder);
        return convertView;
    }

    private void bindViewPersonMsg(MessageFragmentViewHolder viewHolder, PersonalMessageEntity entity) {
        // A row whose sender, receiver and plid are all 0 is left as it is, so a recycled view
        // keeps its previous content.
        if (entity.getSenderId() != 0|| entity.getReceiverId() != 0|| entity.getPlid() != 0) {
            //flags为空或为0且发送者不是自己时显示badgeview，否则隐藏
            if ((StringUtils.isBlank(entity.getFlags()) || entity.getFlags().equals("0")) && entity.getSenderId() != GroupSpaceApplication.getCurrentUid() ) {
                viewHolder.getLogo().showBadge();
            } else {
                viewHolder.getLogo().hideBadge();
            }

            if (entity.getSenderId() == GroupSpaceApplication.getCurrentUid()) {
                viewHolder.getNickname().setText(entity.getReceiverNickname());
                loadImage(entity.getReceiverImageUrl(), viewHolder.getLogo());
            } else {
                viewHolder.getNickname().setText(entity.getSenderNickname());
                loadImage(entity.getSenderImageUrl(), viewHolder.getLogo());
            }
            // createTime is parsed as yyyy-MM-dd HH:mm:ss.
            viewHolder.getTime().setText(DateUtils.formatDate(DateUtils.getDateByString(entity.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
            viewHolder.getLast_message().setText(entity.getLastMessageContent());
        }
    }


    private void loadImage(String imageUrl, final BadgeView badgeView) {
        RequestOptions options = new RequestOptions().centerCrop();
        GlideUrl glideUrl1 = GlideUtils.getGlideUrl(context, imageUrl);
        Object previous = badgeView.getTag(R.id.iv_logo);
        if (previous instanceof SimpleTarget) {
            Glide.with(context).clear((SimpleTarget<?>) previous);
        }
        // When no GlideUrl is built, nothing is loaded and the badge shows the default avatar.
        if (null == glideUrl1) {
            badgeView.setBackgroundResId(R.drawable.default_user_2);
        } else {
            // A tenth-size thumbnail is shown first while the full bitmap loads.
            RequestBuilder<Bitmap> requestBuilder1 = Glide.with(context).asBitmap().load(glideUrl1).apply(options).thumbnail(0.1f);
            badgeView.setTag(R.id.iv_logo, requestBuilder1.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable error) {
                    // A failed load falls back to the default user image.
                    badgeView.setBackgroundResId(R.drawable.default_user_2);
                }

                @Override
                public void onResourceReady(@Nullable Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    badgeView.setBackgroundBitmap(resource);
                }
            }));
        }
    }
}
