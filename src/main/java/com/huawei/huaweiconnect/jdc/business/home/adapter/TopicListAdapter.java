/*
 * Binds a list of topic entities to rows inflated from item_hot_topic, and keeps each row's views
 * in a TopicViewHolder stored as the row's tag for reuse. getView fills in the author, the time,
 * the title and the picture at once, then hides the group/browse/reply block. It fills and reveals
 * that block from a one-shot global layout callback. Clicks on the avatar and the group name open
 * the contact page or the group space topic list for the row's entity. The list is held by
 * reference and changed in place by add, addNew, cleanData and setList, which call
 * notifyDataSetChanged when they change it.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.ui.text.adapter.AbstractCollectionAdapter;
import app.common.AppUtils;
import app.common.DateUtil;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class TopicListAdapter extends AbstractCollectionAdapter {


    public Context context;

    /**
     * Held by reference, not copied; after the one-argument constructor it stays null until
     * setList gets a non-null list, and getCount, getItem, getItemId and getTopicEntity treat null
     * as empty.
     */
    public List<TopicEntity> list;

    public TopicListAdapter(Context context, List<TopicEntity> tList) {
        this.context = context;
        list = tList;
        // A TextView as convertView makes getView return it at its first check, so this call reads
        // neither the list nor the layout.
        getView(0, new TextView(context), null);
    }

    public TopicListAdapter(Context context) {
        this.context = context;
        // Leaves list null, so getCount reports 0 until setList is called.
        getView(0, new TextView(context), null);
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }

    }

    @Override
    public Object getItem(int position) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // As with List.get, a position outside 0..size-1 throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            // The position itself is the id, so the ids of existing rows move when addNew inserts
            // in front of them.
            return position;
        }

    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {

        TopicViewHolder holder;
        // 传入的TextView仅作占位，直接返回
        if (convertView != null) {
            if (convertView instanceof TextView) {
                return convertView;
            }
            // Only rows built in the branch below carry a TopicViewHolder tag, and this cast
            // relies on that.
            holder = (TopicViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_topic, parent, false);
            holder = new TopicViewHolder();
            this.initView(holder, convertView);
            convertView.setTag(holder);
        }
        final TopicEntity entity = list.get(position);
        this.setData(holder, entity);
        // INVISIBLE rather than GONE keeps the block's space in the layout until setTempViewHolder
        // shows it again.
        holder.topicDataInfo.setVisibility(View.INVISIBLE);

        // A null or empty image list removes the picture with GONE; otherwise only the first image
        // URL is shown.
        if (entity.getImage() != null && entity.getImage().size() > 0) {
            holder.topicPicture.setVisibility(View.VISIBLE);
            this.showLogo(holder, entity);
        } else {
            holder.topicPicture.setVisibility(View.GONE);
        }
        holder.topicTitle.setText(entity.getTopicTitle());//帖子标题

        final TopicViewHolder capturedHolder = holder;//匿名内部类中只能引用final变量

        /**
         * 判断组织名称是否超过设定的显示宽度
         */
        holder.groupNeme.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once: the texts set here lay the row out again, which would call it again.
                        capturedHolder.groupNeme.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Uses the entity captured for this bind, not list.get(position), so the
                        // texts match the entity that setData used.
                        setTempViewHolder(capturedHolder, entity);
                    }
                });
        return convertView;
    }

    public void add(List<TopicEntity> tList) {
        // Null or empty input is ignored and no notify is sent; otherwise the items are appended
        // at the end, which needs list to be non-null.
        if (tList != null && tList.size() > 0) {
            this.list.addAll(tList);
            notifyDataSetChanged();
        }
    }

    public void addNew(List<TopicEntity> tList) {
        // Keeps the given order, so the first element of tList becomes position 0 and every
        // existing row moves down by tList.size().
        this.list.addAll(0, tList);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Clears the list object itself, so a list handed in through the constructor or setList is
        // emptied for its owner too.
        this.list.clear();
        notifyDataSetChanged();
        super.clear();
    }

    public List<TopicEntity> getList() {
        return list;
    }

    public void setList(List<TopicEntity> tList) {
        if (tList != null) {
            // Keeps the caller's list object, which later add, addNew and cleanData change in
            // place; a null argument is ignored and the current list stays.
            this.list = tList;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取帖子信息内容
     */
    public TopicEntity getTopicEntity(int position) {
        // Same lookup as getItem, but typed as TopicEntity.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(position);
    }

    /**
     * 查看联系人详情
     */
    private void toContactPersonInfoActivity(TopicEntity entity) {
        Bundle bundle = new Bundle();
        // ContactPersonInfoActivity gets only the author's uid, under the key "uid".
        bundle.putString("uid", entity.getUid());
        AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
    }

    /**
     * 跳转到用户所在的组空间中
     */
    private void toGroupSpaceTopicListActivity(TopicEntity entity) {

        // Only the id and the name are set on the GroupSpace passed as the "groupspace" extra.
        GroupSpace groupSpace = new GroupSpace();
        groupSpace.setGroupSpaceId(entity.getGroupSpaceId());
        groupSpace.setGroupSpaceName(entity.getGroupSpaceName());

        Intent intent = new Intent(context, GroupSpaceTopicListActivity.class);
        intent.putExtra("groupspace", groupSpace);
        context.startActivity(intent);
    }

    /***
     * 更新组名显示宽度
     */
    private void setTempViewHolder(TopicViewHolder holder, final TopicEntity topicEntity) {

            // On a 1080 px wide screen the cap is (int)(1080 * 0.6) = 648 px; the cast truncates,
            // so a 1081 px screen also gives 648.
            holder.groupNeme.setMaxWidth((int) (AppUtils.getWidthPixels(context) * 0.6));//组名最大宽度为屏幕宽度的0.6
            holder.groupNeme.setText(topicEntity.getGroupSpaceName());

            // The block is shown only now, after the group name has its width cap and its text,
            // which undoes the INVISIBLE set in getView.
            holder.topicDataInfo.setVisibility(View.VISIBLE);

            holder.browseNum.setText(context.getString(R.string.topic_browse_num) + topicEntity.getBrowseNum());
            holder.replyNum.setText(context.getString(R.string.topic_replay_num) + topicEntity.getReplyNum());

    }

    /**
     * 帖子的基本信息
     */
    private void setData(TopicViewHolder holder, final TopicEntity entity) {
        // The URL is stored under the imageloader_uri key, and the default avatar is set before
        // loading so a recycled row does not keep the previous author's picture while the new one
        // loads.
        holder.author_photo.setTag(R.id.imageloader_uri, entity.getUserImageUrl());
        holder.author_photo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_user_2));
        ImageLoader.loadImage(context, entity.getUserImageUrl(), holder.author_photo, R.drawable.default_user_2, ImageLoader.ImageTransform.CIRCLE_CROP);
        holder.username.setText(StringUtils.isNoBlank(entity.getUserName()) ? entity.getUserName() : "");
        String createTime = entity.getTime();
        // Blank or missing times show empty text; other times are parsed with the yyyy-MM-dd
        // HH:mm:ss pattern and reformatted by DateUtil.formatDate.
        if (StringUtils.isNoBlank(createTime)) {
            holder.createTime.setText(DateUtil.formatDate(
                    DateUtil.getDateByString(createTime, "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.createTime.setText("");
        }
        // 点击组名跳到用户所在的组空间中
        holder.groupNeme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are set again on every bind, so a recycled row opens the entity
                // it now shows.
                toGroupSpaceTopicListActivity(entity);
            }
        });

        //点击头像跳转到联系人个人信息界面
        holder.author_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toContactPersonInfoActivity(entity);
            }
        });
    }


    /**
     * Finds each child view once per inflated row, and getView then reaches them through the tag.
     */
    private void initView(TopicViewHolder holder, View view) {

        holder.author_photo = view.findViewById(R.id.author_photo );//作者的头像
        holder.username = view.findViewById(R.id.tv_username);//昵称
        holder.createTime =  view.findViewById(R.id.tv_create_time);//时间

        holder.topicPicture = view.findViewById(R.id.iv_topic_picture);//图片
        holder.groupNeme = view.findViewById(R.id.group_neme);// 组名
        holder.topicTitle = view.findViewById(R.id.topic_title);// 帖子标题
        holder.browseNum =view.findViewById(R.id.tv_browse_num);//浏览数
        holder.replyNum = view.findViewById(R.id.tv_reply_num);//回复数

        holder.topicNumInfo =view.findViewById(R.id.ll_topic_num_info);//浏览数 回复数的ViewGroup
        holder.topicDataInfo =view.findViewById(R.id.rl_topic_data_info);//组名 浏览 回复 根据情况控制是否显示

    }


    /***
     * 展示帖子的图片
     */
    private void showLogo(TopicViewHolder holder, TopicEntity topicEntity) {
        boolean isNeedLoadData = true;
        // Any tag that is not a non-blank String equal to the first image URL forces a load.
        if (holder.topicPicture.getTag() != null && holder.topicPicture.getTag() instanceof String) {
            String uri = (String) holder.topicPicture.getTag();
            if (StringUtils.isNoBlank(uri) && uri.equals(topicEntity.getImage().get(0))) {
                isNeedLoadData = false;
            }
        }
        if (isNeedLoadData) {
            // Loads with ic_default_img as the placeholder and with rounded corners.
            ImageLoader.loadImage(context, topicEntity.getImage().get(0),
                    holder.topicPicture, R.drawable.ic_default_img, true, ImageLoader.ImageTransform.ROUNDED_CORNERS);
        }
    }

    /**
     * Inner class holding one row's views; getView stores it as the row's tag and reads it back
     * when the row is recycled.
     */
    public class TopicViewHolder {

        public ImageView author_photo;//作者的头像

        public TextView username;//昵称

        public TextView createTime;//时间


        public ImageView topicPicture;// 帖子的图片

        public CommonTextView groupNeme;// 组名
        public CommonTextView topicTitle;// 帖子的标题

        public TextView browseNum;// 浏览数
        public TextView replyNum;// 回复数

        public LinearLayout topicNumInfo;//浏览数 回复数的ViewGroup
        public RelativeLayout topicDataInfo;//组名 浏览 回复 根据情况控制是否显示
    }
}
