/*
 * Binds a list of user briefs into rows with a follow button styled by following status, nickname,
 * a follower-count line, up to two badge labels and an avatar. The list is null until setBeanList
 * is called and is then the caller's own list. Button taps go to handlerUnFollowListener together
 * with the row's holder, and avatar taps go to toPersonal. updateItem changes only the stored
 * status and rebinds that row.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;

import app.follower.model.UserListResponse;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import app.picker.UserUtils;

import java.util.List;

public abstract class MyUnFollowAdapter extends RecyclerView.Adapter<MyUnFollowAdapter.UnFollowViewHolder> {
    /**
     * Null until setBeanList runs, and it may be set back to null. getItemCount treats null as
     * zero rows.
     */
    public List<UserListResponse.UserListPage.UserBrief> beanList;
    public Context context;

    public MyUnFollowAdapter(Context con) {
        context = con;
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Stores the given reference directly, null included, and rebinds every row.
     */
    public void setBeanList(List<UserListResponse.UserListPage.UserBrief> list) {
        this.beanList = list;
        notifyDataSetChanged();
    }

    /**
     * update single row item.
     *
     * @param status   status：0=Unfollowed；1=followed；2=mutual follow
     * @param position position of updated row.
     */
    public void updateItem(int status, int position) {
        // Changes only the following status. The follower number stays the same, unlike the other
        // two adapters' updateItem.
        UserListResponse.UserListPage.UserBrief bean = beanList.get(position);
        bean.setFollowingStatus(status);
        beanList.set(position, bean);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(UnFollowViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final UserListResponse.UserListPage.UserBrief bean = beanList.get(position);
        int followStatus = bean.getFollowingStatus();
        // The button labels here are literal strings. Status 0, status 1 and every other value
        // each get their own text and style.
        if (followStatus == 0) {
            holder.followBtn.setText("+关注");
            holder.followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_not_bg));
            holder.followBtn.setTextColor(context.getResources().getColor(R.color.but_green));
        } else if (followStatus == 1) {
            holder.followBtn.setText("已关注");
            holder.followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_bg));
            holder.followBtn.setTextColor(context.getResources().getColor(R.color.main_notice_text));
        } else {
            holder.followBtn.setText("相互关注");
            holder.followBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_followed_bg));
            holder.followBtn.setTextColor(context.getResources().getColor(R.color.main_notice_text));
        }
        // The holder is passed along so the hook can change this row's views directly. The
        // position is the one captured at bind time.
        holder.followBtn.setOnClickListener(v -> handlerUnFollowListener(holder, bean, position));

        holder.nickname.setText(bean.getNickname());
        // The count is written first and then followed by the has_followed text, for example 12
        // followed by that suffix.
        holder.countText.setText(bean.getFollowerNum() + context.getResources().getString(R.string.has_followed));
        List<String> badges = bean.getBadges();
        // Any non-empty badge list hides the follower count. A null or empty list hides the badge
        // area and shows the count.
        if (badges != null && !badges.isEmpty()) {
            setBadges(badges, holder);
        } else {
            holder.badgeLayout.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
        }
        UserUtils.setAvator(bean.getOriginSmallAvatar(), holder.avatar);

        holder.avatar.setOnClickListener(v -> toPersonal(bean));
    }

    @Override
    public UnFollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context. The stored context is still used for the resources
        // during binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_item_not_follow_layout, parent, false);
        return new UnFollowViewHolder(view);
    }

    /**
     * Shows at most two badges, followed by "..." when there are more.
     *
     * @param beans       badge texts
     * @param holder ViewHolder
     */
    private void setBadges(List<String> beans, UnFollowViewHolder holder) {
        holder.badgeLayout.setVisibility(View.VISIBLE);
        // Holders are reused, so old badge views must be removed first or each bind would add
        // more.
        holder.badgeLayout.removeAllViews();
        holder.countText.setVisibility(View.GONE);
        LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left and bottom margins are converted from 5 dp, but the right margin is a raw 5
        // pixels.
        params_linear.setMargins(DensityUtil.dp2px(context, 5.0F), 0, 5, DensityUtil.dp2px(context, 5.0F));
        // With badges a, b, c and d, a and b get the styled background at i 0 and 1. The third
        // item is turned into a plain "..." and the loop breaks. With exactly two badges, no
        // ellipsis is added.
        int i = 0;
        for (String data : beans) {
            // Every created view shares the one params object built above.
            TextView tempText = createText(params_linear);
            tempText.setText(data);
            if (i < 2) {
                tempText.setBackground(context.getResources().getDrawable(R.drawable.follow_recomand_bg));
                tempText.setPadding(DensityUtil.dp2px(context, 8.0F), 0, DensityUtil.dp2px(context, 5.0F), 0);
                holder.badgeLayout.addView(tempText);
            } else {
                tempText.setText("...");
                // The ellipsis gets no background and no custom padding, so it appears as plain
                // text after the badges.
                tempText.setBackground(null);
                holder.badgeLayout.addView(tempText);
                break;
            }
            i++;
        }
    }

    /**
     * Create Text
     */
    private TextView createText(LinearLayout.LayoutParams params) {
        // A fresh TextView is built per badge with the shared params and centered gravity.
        TextView tempText = new TextView(context);
        tempText.setLayoutParams(params);
        tempText.setGravity(Gravity.CENTER);
        return tempText;
    }

    /**
     * Jump Personal Homepage
     */
    public abstract void toPersonal(UserListResponse.UserListPage.UserBrief bean);

    /**
     * Unfollow and follow the method
     */
    public abstract void handlerUnFollowListener(UnFollowViewHolder holder, UserListResponse.UserListPage.UserBrief bean, int position);

    /**
     * Looks up the avatar, nickname, follow button, count text and badge container once per
     * inflated item.
     */
    public static class UnFollowViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nickname;
        public TextView followBtn;
        public TextView countText;
        public LinearLayout badgeLayout;

        public UnFollowViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_unfollow_item_avator);
            nickname = itemView.findViewById(R.id.tv_unfollow_item_nickname);
            followBtn = itemView.findViewById(R.id.tv_unfollow_followed_btn);
            countText = itemView.findViewById(R.id.tv_unfollow_count);
            badgeLayout = itemView.findViewById(R.id.ll_bages);
        }
    }

}
