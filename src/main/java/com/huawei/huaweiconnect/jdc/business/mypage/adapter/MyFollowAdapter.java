/*
 * Binds a list of followed users into rows with skill, follower and article counts, nickname,
 * avatar and a follow button styled by following status. Rows come from addDatas, which appends,
 * or setUserListBeans, which installs a fresh copy. Button and avatar taps go to the abstract
 * handlerFollowAndCancel and toPersonal methods. After a follow change, updateItem edits the user
 * at the given position in place and rebinds only that row.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;

import app.follower.model.FollowerResponse;
import app.picker.UserUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.FollowViewHolder> {
    /**
     * Public and replaceable from outside. setUserListBeans always installs a new ArrayList, so
     * addDatas then appends to a list that only this adapter created.
     */
    public List<FollowerResponse.FollowerPage.FollowerUser> userListBeans = new ArrayList<>();
    public Context context;

    public MyFollowAdapter(Context con) {
        this.context = con;
    }

    @Override
    public int getItemCount() {
        return userListBeans == null ? 0 : userListBeans.size();
    }

    /**
     * A null list adds nothing, but every row is still rebound.
     */
    public void addDatas(List<FollowerResponse.FollowerPage.FollowerUser> list) {
        if (list != null) {
            userListBeans.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * clear() empties the list object held until now, which is the adapter's own copy.
     * The new list is then copied, and null leaves zero rows.
     */
    public void setUserListBeans(List<FollowerResponse.FollowerPage.FollowerUser> list) {
        List<FollowerResponse.FollowerPage.FollowerUser> newList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        userListBeans.clear();
        this.userListBeans = newList;
        notifyDataSetChanged();
    }

    /**
     * update single row item.
     *
     * @param status status：0=Unfollowed；1=followed；2=mutual follow
     * @param position         position of updated row.
     */
    public void updateItem(int status, int position) {
        // Reads the user straight from the list, so position must be a valid index at call time or
        // get throws.
        FollowerResponse.FollowerPage.FollowerUser user = userListBeans.get(position);
        user.setFollowingStatus(status);
        int followerNum = user.getFollowerNum();
        // Status 0 subtracts one, clamped at zero, so 0 stays 0. Status 1 or 2 adds one, so 7
        // becomes 8.
        if(status == 0){//取消关注
            followerNum -= 1;
            followerNum = followerNum < 0 ? 0 : followerNum;
        }else{//关注
            followerNum += 1;
        }
        user.setFollowerNum(followerNum);
        // The entry was already changed in place, so writing it back keeps the same object in that
        // slot.
        userListBeans.set(position, user);
        notifyItemChanged(position);
    }


    @Override
    public void onBindViewHolder(FollowViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final FollowerResponse.FollowerPage.FollowerUser user = userListBeans.get(position);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getSkilledField())) {
                holder.skill.setText(context.getString(R.string.skill_feild) + user.getSkilledField());
            } else {
                holder.skill.setText("");
            }
            holder.fansCount.setText(context.getString(R.string.followers) + user.getFollowerNum());
            holder.postCount.setText(context.getString(R.string.articles) + user.getThreadNum());
            holder.nickname.setText(user.getNickname());
            ImageView avator = holder.avatar;
            UserUtils.setAvator(user.getAvatar(), avator);
            int followStatus = user.getFollowingStatus();
            // Status 0 gets the unfollowed look and 1 the following look. Any other value falls
            // into the mutual-follow case, the same mapping MyFansAdapter.setStatus uses.
            if (followStatus == 0) {
                holder.followBtn.setText(R.string.not_follow);
                holder.followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_not_bg));
                holder.followBtn.setTextColor(context.getResources().getColor(R.color.but_green));
            } else if (followStatus == 1) {
                holder.followBtn.setText(R.string.following);
                holder.followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_bg));
                holder.followBtn.setTextColor(context.getResources().getColor(R.color.main_notice_text));
            } else {
                holder.followBtn.setText(R.string.mutil_follow);
                holder.followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_bg));
                holder.followBtn.setTextColor(context.getResources().getColor(R.color.main_notice_text));
            }
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound. It is passed as-is
                    // to the hook, which can hand it on to updateItem.
                    handlerFollowAndCancel(user, position);
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPersonal(user);
                }
            });
        }
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.follow_item_layout, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Jump Personal Homepage
     *
     * @param user User Info
     */
    public abstract void toPersonal(FollowerResponse.FollowerPage.FollowerUser user);

    /**
     * Unfollow and follow the method
     */
    public abstract void handlerFollowAndCancel(FollowerResponse.FollowerPage.FollowerUser user, int position);

    /**
     * Holds the same row views as the fans row, except that no new-badge view is looked up.
     */
    public static class FollowViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nickname;
        public TextView postCount;
        public TextView fansCount;
        public TextView followBtn;
        public TextView skill;

        public FollowViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_follow_item_avator);
            nickname = itemView.findViewById(R.id.tv_follow_item_nickname);
            postCount = itemView.findViewById(R.id.tv_follow_item_post_count);
            fansCount = itemView.findViewById(R.id.tv_follow_item_fans);
            followBtn = itemView.findViewById(R.id.tv_follow_followed_btn);
            skill = itemView.findViewById(R.id.tv_follow_item_skill);
        }
    }

}
