/*
 * List adapter for recommended group spaces. Each row shows the group's logo, name, HTML-stripped
 * description, a public/private tag, and a join button whose look follows the group's isJoined
 * value. Button state and the join request go through a JoinGroupSpaceHelper built for each bound
 * row, and a tap passes the constructor's GroupMemberRequest to it. setData replaces the whole
 * list and clear empties it, and each is followed by a redraw.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import app.groupspace.member.GroupMemberRequest;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import app.groupspace.admin.JoinGroupSpaceHelper;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import app.image.ImageLoader;
import app.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description：论坛首页群组列表
 */
public class RecommendGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list and is refilled in place by setData.
     */
    private List<GroupSpace> dataList = new ArrayList<GroupSpace>();
    /**
     * Passed to JoinGroupSpaceHelper.joinGroup on each join tap.
     */
    private GroupMemberRequest controller;

    public RecommendGroupAdapter(Context context, GroupMemberRequest controller) {
        this.context = context;
        this.controller = controller;
        // A new TextView has no tag, so getView takes the reuse branch and returns it at once;
        // this call inflates nothing and binds no data.
        getView(0, new TextView(context), null);
    }

    public void setData(List<GroupSpace> data) {
        // data must not be null, because addAll throws on null. Its elements are copied into
        // dataList, so later changes to the caller's list do not reach the adapter.
        if(dataList!=null){
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow list order rather than staying tied to
        // a group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendGroupViewHolder viewHolder;
        // Rows are inflated once and the holder is stored as the tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_comment_gs, null);
            viewHolder = new RecommendGroupViewHolder();
            viewHolder.setGroupSpaceLogo((ImageView) convertView.findViewById(R.id.groupSpaceLogo));
            viewHolder.setJoin((TextView) convertView.findViewById(R.id.join));
            viewHolder.setGroupSpaceName((TextView) convertView.findViewById(R.id.groupSpaceName));
            viewHolder.setGroupSpaceDesc((CommonTextView) convertView.findViewById(R.id.groupSpaceDesc));
            viewHolder.setIsopen((TextView) convertView.findViewById(R.id.isopen));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendGroupViewHolder) convertView.getTag();
            // A TextView passed in is returned unchanged, without binding any row data.
            if(convertView instanceof TextView){
                return convertView;
            }
        }

        // Every field is rebound on each call, because a recycled row still shows the previous
        // group's data.
        final GroupSpace groupSpace = dataList.get(position);
        //设置群组logo
        ImageLoader.loadImage(context, groupSpace.getGroupSpaceLogo(), viewHolder.getGroupSpaceLogo(), R.drawable.ic_default_img,true);
        //群组名称
        viewHolder.getGroupSpaceName().setText(groupSpace.getGroupSpaceName());
        //群组简介
        viewHolder.getGroupSpaceDesc().setText(AppUtils.clearHtml(context.getResources().getString(R.string.bbs_topic_intro)+groupSpace.getGroupSpaceDesc()));
        //加入按钮
        final JoinGroupSpaceHelper joinGroupHelper = new JoinGroupSpaceHelper(context, groupSpace, viewHolder.getJoin());
        // setBtnDisplayStatus runs first; the isJoined branches below then overwrite background,
        // text color and, for 0 and 1, the text.
        joinGroupHelper.setBtnDisplayStatus();
        // Example: isJoined 1 shows the quit label in grey text; 0 shows join-now when joinType is
        // 0 and join-check for any other joinType; 2 only gets a grey background and grey text;
        // any other value keeps what the helper set.
        if (groupSpace.getIsJoined() == 1) {
            viewHolder.getJoin().setBackgroundResource(R.drawable.buttonstyle_blue);
            viewHolder.getJoin().setText(R.string.bbs_all_group_quit);
            viewHolder.getJoin().setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
        } else if(groupSpace.getIsJoined() == 0){
            viewHolder.getJoin().setBackgroundResource(R.drawable.buttonstyle_blue);
            viewHolder.getJoin().setText((groupSpace.getJoinType() == 0)? R.string.bbs_all_group_join_now : R.string.bbs_all_group_join_check);
            viewHolder.getJoin().setTextColor(ContextCompat.getColor(context, R.color.base_color));
        } else if(groupSpace.getIsJoined() == 2) {
            viewHolder.getJoin().setBackgroundResource(R.drawable.buttonstyle_gray);
            viewHolder.getJoin().setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
        }
        //群空间是公开还是私有
        int id = (groupSpace.getIsopen() == 0) ? R.string.group_private_tip : R.string.group_public_tip;

        // isopen 0 gives the private tip and any other value gives the public tip; either is shown
        // in parentheses.
        String isopenStr = "(" + context.getResources().getString(id) +")";
        viewHolder.getIsopen().setText(isopenStr);

        //参加监听
        viewHolder.getJoin().setOnClickListener(new JoinOnClickListener(groupSpace,joinGroupHelper));

        return convertView;
    }

    /**
     * Holds the row's group and helper. A new listener replaces the old one each time a row is
     * bound, so a recycled row's button acts on its current group.
     */
    private class JoinOnClickListener implements View.OnClickListener {
        JoinGroupSpaceHelper joinGroupHelper=null;
        GroupSpace gs;
        public JoinOnClickListener(GroupSpace gs,JoinGroupSpaceHelper joinGroupHelper) {
            this.gs=gs;
            this.joinGroupHelper=joinGroupHelper;
        }

        @Override
        public void onClick(View view) {
             if (gs!=null) {
                // The tap calls joinGroup with the shared controller and the value 1.
                joinGroupHelper.joinGroup(controller, 1);
            }
        }
    }
}
