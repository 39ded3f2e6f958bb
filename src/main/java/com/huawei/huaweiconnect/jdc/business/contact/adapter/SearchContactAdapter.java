/*
 * Shows contact search results as rows, coloring the matched text in the display name and, when
 * privileged, in the username. setData or appendList fill the list and refresh the view, and
 * getView binds each row and attaches a ConvertOnClickListener that holds that row's member. A
 * click hands the choice to the Handler set through setHanlder, or opens the person's page when no
 * Handler was set.
 */
package com.huawei.huaweiconnect.jdc.business.contact.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.manager.ContactsHelper;
import com.huawei.huaweiconnect.jdc.common.component.UserRightImageUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchContactAdapter extends BaseAdapter {
    /**
     * Starts empty, so a null list passed to the constructor still gives getCount 0.
     */
    private List<ContactMember> dataList = new ArrayList<ContactMember>();
    private Context context;
    private String key;
    /**
     * Value 1 shows the username row; any other value hides it.
     */
    private int isPrivilege = 0;

    /**
     * When null, a row click opens the person's page instead of sending a message.
     */
    private Handler handler;

    public SearchContactAdapter(Context context, List<ContactMember> dataList) {
        super();
        this.context = context;
        if (dataList != null) {
            this.dataList = dataList;
        }
        // A TextView passed as convertView makes getView return it at once, so no row is inflated
        // or bound here.
        this.getView(0, new TextView(this.context), null);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHanlder(Handler handler) {
        this.handler = handler;
    }

    public void setPrivilege(int isPrivilege) {
        this.isPrivilege = isPrivilege;
    }

    /**
     * Page 0 adopts the caller's list itself, and later pages are appended to it, so the caller's
     * list grows too.
     */
    public void setData(List<ContactMember> dataList, int page) {
        if (page == 0) {
            this.dataList = dataList;
        } else {
            this.dataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ContactMember> getData() {
        return this.dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int size() {
        return dataList.size();
    }

    /**
     * Clears the held list, which after setData may be the caller's list.
     */
    public void clear() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    public void appendList(List<ContactMember> list) {
        dataList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchContactViewHolder holder;
        if (convertView == null) {
            holder = new SearchContactViewHolder();
            // Inflates with no parent, so the item root's layout parameters are not applied from a
            // parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_contact_item, null);
            holder.setName((TextView) convertView.findViewById(R.id.tv_nickname));
            holder.setUser_name((TextView) convertView.findViewById(R.id.tv_username));
            holder.setPerson_sign((TextView) convertView.findViewById(R.id.person_sign));
            holder.setPhoto((ImageView) convertView.findViewById(R.id.iv_photo));
            holder.setPerson_item((LinearLayout) convertView.findViewById(R.id.ll_person_item));
            holder.setLl_username((LinearLayout) convertView.findViewById(R.id.ll_username));
            holder.setIs_Friend((TextView) convertView.findViewById(R.id.is_friend));
            convertView.setTag(holder);
        } else {
            holder = (SearchContactViewHolder) convertView.getTag();
            // Only the TextView from the constructor reaches this branch; it has no holder and is
            // returned unchanged.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }
        ContactMember suser = dataList.get(position);
        // The display name falls back from nickname to uniportal id to "", so the SpannableString
        // never gets null. Example: the name "Li Na" with key "na" colors indexes 3 to 5.
        String realOriginalName = suser.getNickname();
        if (StringUtils.isBlank(realOriginalName)) {
            realOriginalName = suser.getUniportal_id();
            if (StringUtils.isBlank(realOriginalName)) {
                realOriginalName = "";
            }
        }
        SpannableString nickName = new SpannableString(realOriginalName);
        if (StringUtils.isNoBlank(key)) {
            int nameIndex = realOriginalName.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
            if (nameIndex != -1) {
                int endIndex = nameIndex + key.length();
                nickName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)), nameIndex, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.getName().setText(nickName);
        UserRightImageUtils.setBag(context, holder.getName(), suser.getUserIdentifierLogo());
        String sign = suser.getPersonalSign();
        if (StringUtils.isBlank(sign)) {
            sign = "";
        }
        holder.getPerson_sign().setText(Commons.getSignText(sign));
        setUserName(holder, suser);
        // The image URL is stored under R.id.imageloader_uri and the default avatar is set first,
        // so a reused row shows that avatar rather than the previous member's photo while Glide
        // loads.
        holder.getPhoto().setTag(R.id.imageloader_uri,
                suser.getUserImageUrl());
        holder.getPhoto().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_user_2));
        GlideUtils.loadImage(context, suser.getUserImageUrl(), holder.getPhoto(), R.drawable.default_user_2);

        // A new listener on each bind keeps the click tied to the member now shown.
        convertView.setOnClickListener(new ConvertOnClickListener(suser));
        AutoUtils.autoSize(convertView);
        return convertView;
    }

    /**
     * The username text falls back from userName to uniportal id to "", and gets the same
     * case-insensitive highlighting as the name. The friend marker uses INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    private void setUserName(SearchContactViewHolder holder, ContactMember suser) {

        if (isPrivilege == 1) {
            holder.getLl_username().setVisibility(View.VISIBLE);
            String uniportal_id = suser.getUserName();
            if (StringUtils.isBlank(uniportal_id)) {
                uniportal_id = suser.getUniportal_id();
                if (StringUtils.isBlank(uniportal_id)) {
                    uniportal_id = "";
                }
            }
            SpannableString ss = new SpannableString(uniportal_id);
            if (StringUtils.isNoBlank(key)) {
                int index = uniportal_id.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
                if (index != -1) {
                    int endIndex = index + key.length();
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)), index, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.getUser_name().setText(ss);
        } else {
            holder.getLl_username().setVisibility(View.GONE);
        }

        if (suser.getIsFriend() == 1) {
            holder.getIs_Friend().setVisibility(View.VISIBLE);
        } else {
            holder.getIs_Friend().setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Holds the member bound to a row, so its click acts on that member.
     */
    private class ConvertOnClickListener implements View.OnClickListener {
        ContactMember contactMember;

        public ConvertOnClickListener(ContactMember contactMember) {
            super();
            this.contactMember = contactMember;
        }

        /**
         * With a Handler, it records the member as a frequent contact, then sends message 22
         * carrying the uid and the nickname, without any username fallback. Without a Handler, it
         * opens the person's page by uid.
         */
        @Override
        public void onClick(View arg0) {
            if (handler != null) {
                Message msg = handler.obtainMessage(22);
                Bundle bd = new Bundle();
                bd.putString("uid", contactMember.getUid());
                bd.putString("username", contactMember.getNickname());
                msg.setData(bd);
                ContactsHelper.putFrequentContact(contactMember, context);
                handler.sendMessage(msg);
            } else {
                Commons.openContactPersonActivity(context, contactMember.getUid());
            }
        }
    }

}
