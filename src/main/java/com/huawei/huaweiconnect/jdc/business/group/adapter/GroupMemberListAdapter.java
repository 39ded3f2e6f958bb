/*
 * Shows group members in a list view, each row with a round avatar, a display name with a rights
 * badge, and a personal signature cleaned of HTML. Rows reuse a GroupMemberListViewHolder kept in
 * the view's tag. The list passed in is kept by reference, so the add methods change the caller's
 * list too.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.UserRightImageUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {
    private Context context = null;
    private List<ContactMember> listData = null;

    public GroupMemberListAdapter(List<ContactMember> list, Context context) {
        this.listData = list;
        this.context = context;
        // getView returns a bare TextView untouched, so this call binds no row.
        getView(0, new TextView(context), null);
    }

    /**
     * Puts the batch before the current members, keeping its order.
     */
    public void addNew(List<ContactMember> list) {
        listData.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the list view is not told until a later change
     * refreshes it.
     */
    public void clearData() {
        listData.clear();
    }

    public List<ContactMember> getData() {
        return listData;
    }

    public void add(List<ContactMember> list) {
        listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupMemberListViewHolder viewHolder;

        if (null != view) {
            viewHolder = (GroupMemberListViewHolder) view.getTag();
            if (view instanceof TextView) {
                return view;
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_groupspace_member, null);
            viewHolder = new GroupMemberListViewHolder();
            viewHolder.setMember_logo((ImageView) view.findViewById(R.id.member_logo));
            viewHolder.setMember_name((TextView) view.findViewById(R.id.member_name));
            viewHolder.setMember_sign((TextView) view.findViewById(R.id.member_sign));
            view.setTag(viewHolder);
        }
        ContactMember data = listData.get(position);
        viewHolder.getMember_logo().setTag(R.id.imageloader_uri, data.getUserImageUrl());
        // The default avatar is set before Glide loads so a recycled row does not show the
        // previous member's picture meanwhile.
        viewHolder.getMember_logo().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_user_2));
        GlideUtils.loadImage(context, data.getUserImageUrl(), viewHolder.getMember_logo(), R.drawable.default_user_2, GlideUtils.BITMAP_TYPE.CIRCLE_CROP);
        // Uses the nickname when it is not blank, otherwise the user name.
        viewHolder.getMember_name().setText(StringUtils.isNoBlank(data.getNickname()) ? data.getNickname() : data.getUserName());
        UserRightImageUtils.setBag(context, viewHolder.getMember_name(), data.getUserIdentifierLogo());
        String userSign = "";
        // A blank or null-text signature leaves an empty string.
        if (StringUtils.isNoBlankAndNullStr(data.getPersonalSign())) {
            userSign = data.getPersonalSign();
        }
        // The signature is parsed as HTML first, then topic tags are handled, then remaining HTML
        // is filtered out.
        userSign = HtmlTextUtils.parseHtml(userSign);
        userSign = HtmlTextUtils.filterHtml(HtmlTextUtils.dealTopicTag(userSign, context));
        viewHolder.getMember_sign().setText(userSign);
        return view;
    }

}
