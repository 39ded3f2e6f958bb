/*
 * Binds ContactMember entries to rows with a circular avatar, a display name with an identifier
 * badge, and a personal signature reduced to plain text. The list is held by reference and changed
 * in place by add, addNew and clearData. getView reuses a MemberViewHolder stored in each row's
 * tag.
 */
package app.group.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.common.HtmlTextUtils;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.SpanImageHelper;

import java.util.List;

/**
 * 功能描述: 成员列表适配器
 */
public class MemberListAdapter extends BaseAdapter {
    /**
     * Backing list; it must be non-null and modifiable, since the add methods change it in place.
     */
    public List<ContactMember> listData = null;

    public Context context;

    public MemberListAdapter(List<ContactMember> listData, Context context) {
        this.listData = listData;
        this.context = context;
        // The getView call passes a bare TextView, which getView returns before binding, so no
        // member is read.
        this.getView(0, new TextView(context), null);
    }

    public void add(List<ContactMember> collection) {
        listData.addAll(collection);
        this.notifyDataSetChanged();
    }

    public void addNew(List<ContactMember> collection) {
        // Inserts the collection ahead of the existing rows, keeping its order.
        listData.addAll(0, collection);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the list without calling notifyDataSetChanged, so callers must notify before the
        // view redraws.
        listData.clear();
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberViewHolder holder = null;

        if (view != null) {
            holder = (MemberViewHolder) view.getTag();
            // A plain TextView carries no holder and is returned as is.
            if (view instanceof TextView) {
                return view;
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_groupspace_member, null);
            holder = new MemberViewHolder();
            holder.setMember_logo((ImageView) view.findViewById(R.id.member_logo));
            holder.setMember_name((TextView) view.findViewById(R.id.member_name));
            holder.setMember_sign((TextView) view.findViewById(R.id.member_sign));

            view.setTag(holder);
        }
        ContactMember item = listData.get(position);

        // The avatar URL is tagged and the default avatar is shown first, so a recycled row does
        // not show the previous member while the image loads.
        holder.getMember_logo().setTag(R.id.imageloader_uri, item.getUserImageUrl());
        holder.getMember_logo().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_user_2));
        ImageLoader.loadImage(context, item.getUserImageUrl(), holder.getMember_logo(), R.drawable.default_user_2,
            ImageLoader.ImageTransform.CIRCLE_CROP);
        // A blank nickname falls back to the user name.
        String memberName =
            (StringUtils.isNoBlank(item.getNickname())) ? item.getNickname() : item.getUserName();
        holder.getMember_name().setText(memberName);
        // SpanImageHelper.setBag adds the user's identifier logo to the name view.
        SpanImageHelper.setBag(context, holder.getMember_name(), item.getUserIdentifierLogo());
        // The signature, or an empty string when StringUtils.isNoBlankAndNullStr rejects it,
        // passes through parseHtml, then dealTopicTag, then filterHtml before display.
        String deal = HtmlTextUtils.parseHtml((StringUtils.isNoBlankAndNullStr(item.getPersonalSign()) ? item
            .getPersonalSign() : ""));
        deal = HtmlTextUtils.dealTopicTag(deal, context);
        String descStr = HtmlTextUtils.filterHtml(deal);
        holder.getMember_sign().setText(descStr);

        return view;
    }

    public List<ContactMember> getData() {
        return listData;
    }
}
