/*
 * Binds a list of follower users into rows that show skill, follower and article counts, nickname,
 * avatar, a "new" badge and a follow button styled by following status. Rows come from addDatas,
 * which appends, or setDatas, which swaps in the caller's list. Taps on the follow button or the
 * avatar are passed to the abstract handlerFollowAndCancel and toPersonal methods. Before the
 * follow hook runs, the tapped button is saved in currentText with the row's user as its tag.
 * updateItem later reads the user from that tag, so it only works after a follow-button tap.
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

public abstract class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.FansViewHolder> {
    public Context context;
    /**
     * Starts as an empty adapter-owned list. After setDatas it is the caller's own list object, so
     * later addDatas calls append into that caller list.
     */
    public List<FollowerResponse.FollowerPage.FollowerUser> userListBeans = new ArrayList<>();
    /**
     * Holds the follow button tapped most recently, tagged with its row's user. It stays null
     * until the first tap, and updateItem needs it to be set.
     */
    public TextView currentText;

    public MyFansAdapter(Context con) {
        this.context = con;
    }

    @Override
    public int getItemCount() {
        return userListBeans == null ? 0 : userListBeans.size();
    }

    /**
     * A null list is ignored without a refresh. Otherwise the items are appended and every row is
     * rebound.
     */
    public void addDatas(List<FollowerResponse.FollowerPage.FollowerUser> list) {
        if (list != null) {
            userListBeans.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given reference rather than a copy. Null keeps the current rows and skips the
     * refresh.
     */
    public void setDatas(List<FollowerResponse.FollowerPage.FollowerUser> users) {
        if (users != null) {
            this.userListBeans = users;
            notifyDataSetChanged();
        }
    }

    /**
     * update single row item.
     *
     * @param status status：0=Unfollowed；1=followed；2=mutual follow
     * @param position         position of updated row.
     */
    public void updateItem(int status, int position) {
        // The user comes from the tapped button's tag, not from the list at position. The list
        // slot at position is then overwritten with that user, so position must be the tapped
        // row's index.
        FollowerResponse.FollowerPage.FollowerUser user = (FollowerResponse.FollowerPage.FollowerUser) currentText.getTag();
        user.setFollowingStatus(status);
        int followerNum = user.getFollowerNum();
        // Unfollowing lowers the count but never below zero, so 0 becomes -1 and is clamped to 0.
        // Any other status, 1 or 2, raises it, so 5 becomes 6.
        if(status == 0){//取消关注
            followerNum -= 1;
            followerNum = followerNum < 0 ? 0 : followerNum;
        }else{//关注
            followerNum += 1;
        }
        user.setFollowerNum(followerNum);
        userListBeans.set(position, user);
        // The position is also passed as a payload. Only the two-argument onBindViewHolder is
        // overridden, so RecyclerView's default payload overload falls back to a full rebind of
        // the row.
        notifyItemChanged(position, position);
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry skips all binding and listener setup for this row.
        final FollowerResponse.FollowerPage.FollowerUser user = userListBeans.get(position);
        if (user != null) {
            // An empty or null skill clears the text so a reused holder doesn't keep the previous
            // user's skill.
            if (!TextUtils.isEmpty(user.getSkilledField())) {
                holder.skill.setText(context.getString(R.string.skill_feild) + user.getSkilledField());
            } else {
                holder.skill.setText("");
            }
            // Each count is shown as its label text followed by the number, for example the
            // followers label plus 12.
            holder.fansCount.setText(context.getString(R.string.followers) + user.getFollowerNum());
            holder.postCount.setText(context.getString(R.string.articles) + user.getThreadNum());
            holder.nickname.setText(user.getNickname());
            ImageView avator = holder.avatar;
            UserUtils.setAvator(user.getAvatar(), avator);
            // The badge shows only when isNew is exactly 1. Any other value hides it and frees its
            // space.
            if(user.getIsNew()==1) {
                holder.badge.setVisibility(View.VISIBLE);
            }else{
                holder.badge.setVisibility(View.GONE);
            }
            int followStatus = user.getFollowingStatus();
            setStatus(holder.followBtn, followStatus);
            // The listener is replaced on every bind and captures this row's user and its position
            // at bind time.
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button and its tag must be stored before the hook runs, because the
                    // hook's follow-up updateItem call reads the user back from currentText.
                    currentText = (TextView) v;
                    currentText.setTag(user);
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
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.follow_item_layout, parent, false);
        return new FansViewHolder(view);
    }

    /**
     * @param followerStatus /attention status: 0 = No follow people, 1 = followers,2 = mutual follow
     */
    private void setStatus(TextView followBtn, int followerStatus) {
        // Status 0 gets the unfollowed look, and 1 gets the following look. Every other value,
        // including 2, gets the mutual-follow text with the same background and color as 1.
        if (followerStatus == 0) {//没有关注过, 但是他关注了你
            followBtn.setText(R.string.not_follow);
            followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_not_bg));
            followBtn.setTextColor(context.getResources().getColor(R.color.but_green));
        } else if (followerStatus == 1) {
            followBtn.setText(R.string.following);
            followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_bg));
            followBtn.setTextColor(context.getResources().getColor(R.color.main_notice_text));
        } else {
            followBtn.setText(R.string.mutil_follow);
            followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_bg));
            followBtn.setTextColor(context.getResources().getColor(R.color.main_notice_text));
        }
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
     * Looks up the row's child views once per inflated item so that binding can reuse them.
     */
    public static class FansViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView postCount;
        public TextView fansCount;
        public TextView followBtn;
        public TextView skill;
        public View badge;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_follow_item_avator);
            nickname = itemView.findViewById(R.id.tv_follow_item_nickname);
            postCount = itemView.findViewById(R.id.tv_follow_item_post_count);
            fansCount = itemView.findViewById(R.id.tv_follow_item_fans);
            followBtn = itemView.findViewById(R.id.tv_follow_followed_btn);
            skill = itemView.findViewById(R.id.tv_follow_item_skill);
            badge = itemView.findViewById(R.id.view_bage);
        }
    }

}
