/*
 * Abstract RecyclerView adapter that shows topic rows from `dataList`, one
 * `GroupDetailResponse.TopicItem` per row. `onBindViewHolder` fills each row's texts, like state
 * and date, then `setListener` wires the row's taps to four abstract hooks that a subclass
 * implements. A subclass that has processed a like or unlike reports back through
 * `updateLikeResult` or `updateUnLikeResult` with the row position, and only that row is redrawn.
 * `addDatas` appends to the list and `setDatas` replaces it; both redraw every row.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;

import app.common.DateUtil;
import app.forum.model.GroupDetailResponse;
import app.picker.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *帖子的适配器
 */
public abstract class HomeTopicAdapter extends RecyclerView.Adapter<HomeTopicAdapter.ViewHolder> {

    public Context context;
    /**
     * Set from `getAdapterPosition()` when the like icon is tapped, before the hook runs, so a
     * subclass can read it there. It can differ from the bind-time position passed to the hook if
     * rows have moved since binding.
     */
    public int currentLikePosition;
    /**
     * Backing list for every row. `setDatas` swaps in the caller's list reference, and later
     * `addDatas` calls append to whichever list is held.
     */
    public List<GroupDetailResponse.TopicItem> dataList = new ArrayList();

    public HomeTopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Runs on every bind and replaces the row's previous listeners. Each closure captures the item
     * and position of this bind, so recycled rows never act on stale items.
     */
    private void setListener(final ViewHolder viewHolder, final GroupDetailResponse.TopicItem topicItem, final int position) {
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                currentLikePosition = viewHolder.getAdapterPosition();
                // The action code follows the item's current state: 0 asks to unlike an already
                // liked item, 1 asks to like it.
                if (topicItem.isIsLiked()) {
                    likesAndUnLikeColumn(0, position, topicItem);
                } else {
                    likesAndUnLikeColumn(1, position, topicItem);
                }
            }
        });
        viewHolder.replyLayout.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                replyColumnAndPost(topicItem);
            }
        });
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                toColumnAndPostDetail(topicItem);
            }
        });
        // The avatar image is loaded here rather than with the other fields, but it still happens
        // once per bind.
        ImageView imageView = viewHolder.avatar;
        UserUtils.setAvator(topicItem.getUserImageUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                toPersonal(topicItem);
            }
        });
    }

    /**
     * `action` is 0 for unlike and 1 for like, as chosen in `setListener`.
     */
    public abstract void likesAndUnLikeColumn(int action, int position, GroupDetailResponse.TopicItem topicItem);

    public abstract void replyColumnAndPost(GroupDetailResponse.TopicItem topicItem);

    public abstract void toColumnAndPostDetail(GroupDetailResponse.TopicItem topicItem);

    public abstract void toPersonal(GroupDetailResponse.TopicItem topicItem);

    /**
     * A null list is ignored; otherwise every row is redrawn, not just the appended range.
     */
    public void addDatas(List<GroupDetailResponse.TopicItem> list) {
        if (list != null) {
            this.dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * The list is kept by reference with no null check, so a later `getItemCount` uses it
     * directly.
     */
    public void setDatas(List<GroupDetailResponse.TopicItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index and the like count must parse as an int. For example, "7"
     * becomes "8". The counts change on the item currently at position, then that slot is set to
     * topicItem and only that row is redrawn.
     */
    public void updateLikeResult(int position, GroupDetailResponse.TopicItem topicItem) {
        GroupDetailResponse.TopicItem currentItem = this.dataList.get(position);
        currentItem.setIsLiked(true);
        currentItem.setLikeNum("" + (Integer.parseInt(currentItem.getLikeNum()) + 1));
        this.dataList.set(position, topicItem);
        notifyItemChanged(position);
    }

    /**
     * Mirrors `updateLikeResult` but subtracts one and clamps at zero, so "0" gives -1 and is
     * stored as "0". A like count that does not parse as an int throws `NumberFormatException`.
     */
    public void updateUnLikeResult(int position, GroupDetailResponse.TopicItem topicItem) {
        GroupDetailResponse.TopicItem currentItem = this.dataList.get(position);
        int likeCount = Integer.parseInt(currentItem.getLikeNum()) - 1;
        if (likeCount < 0) {
            likeCount = 0;
        }
        currentItem.setIsLiked(false);
        currentItem.setLikeNum("" + likeCount);
        this.dataList.set(position, topicItem);
        notifyItemChanged(position);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GroupDetailResponse.TopicItem topicItem = this.dataList.get(position);
        viewHolder.titleText.setText(topicItem.getTopicTitle());
        // Formatting with "%s" makes `setText` receive text whatever type the getter returns, so a
        // number is never taken as a resource id.
        viewHolder.readCountText.setText(String.format("%s", topicItem.getBrowseNum()));
        viewHolder.replyCountText.setText(String.format("%s", topicItem.getReplyNum()));
        viewHolder.likeCountText.setText(String.format("%s", topicItem.getLikeNum()));
        viewHolder.nickname.setText(topicItem.getUserName());
        String topicDesc = topicItem.getTopicDesc();
        // Everything from the first "[img]" onward is replaced by a bracketed placeholder. For
        // example, "hi[img]a.png" becomes "hi[图片]".
        if (topicDesc.contains("[img]")) {
            topicDesc = topicDesc.substring(0, topicDesc.indexOf("[img]")) + String.format("[%s]", new Object[]{"图片"});
            viewHolder.contentText.setText(topicDesc);
        } else {
            viewHolder.contentText.setText(topicItem.getTopicDesc());
        }
        // Liked rows get the filled icon and the green count colour; all other rows get the unlike
        // icon and the notice-text colour.
        if (topicItem.isIsLiked()) {
            viewHolder.likeIcon.setImageResource(R.drawable.topic_like);
            viewHolder.likeCountText.setTextColor(this.context.getResources().getColor(R.color.like_green));
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.top_unlike);
            viewHolder.likeCountText.setTextColor(this.context.getResources().getColor(R.color.main_notice_text));
        }
        // The dateline is parsed with the pattern "yyyy-MM-dd HH:mm:ss", and the resulting date is
        // then formatted for display by `DateUtil.formatDate`.
        viewHolder.timeText.setText(DateUtil.formatDate(DateUtil.getDateByString(topicItem.getDateline(), "yyyy-MM-dd HH:mm:ss")));

        setListener(viewHolder, topicItem, position);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so its layout params
        // come from the parent and RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.home_topic_item_layout, viewGroup, false));
    }

    /**
     * Looks up each row's views once per inflated layout, so binds only set values on the cached
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView titleText;
        public ImageView avatar;
        public ImageView likeIcon;
        public LinearLayout replyLayout;
        public TextView nickname;
        public TextView timeText;
        public TextView contentText;
        public TextView readCountText;
        public TextView replyCountText;
        public TextView likeCountText;

        public ViewHolder(View view) {
            super(view);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_topic_item_content);
            this.titleText = (TextView) view.findViewById(R.id.tv_topic_item_title);
            this.avatar = (ImageView) view.findViewById(R.id.iv_topic_item_avatar);
            this.likeIcon = (ImageView) view.findViewById(R.id.iv_topic_item_like);
            this.replyLayout = (LinearLayout) view.findViewById(R.id.ll_topic_item_replyed);
            this.nickname = (TextView) view.findViewById(R.id.tv_topic_item_nickname);
            this.timeText = (TextView) view.findViewById(R.id.tv_topic_item_time);
            this.contentText = (TextView) view.findViewById(R.id.tv_topic_item_content);
            TextView textView = (TextView) view.findViewById(R.id.tv_topic_item_column_name);
            this.readCountText = (TextView) view.findViewById(R.id.tv_topic_item_read_count);
            this.replyCountText = (TextView) view.findViewById(R.id.tv_topic_item_reply_count);
            this.likeCountText = (TextView) view.findViewById(R.id.tv_topic_item_like_count);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_topic_picture);
        }
    }



}
