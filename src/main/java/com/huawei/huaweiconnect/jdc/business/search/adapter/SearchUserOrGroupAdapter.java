/*
 * Renders a mixed search result list in which each item is either a ContactMember or a GroupSpace.
 * Each row shows the name, with the search keyword highlighted when one is set, and a loaded
 * image. setData replaces the list and keyword together and refreshes the view. getView recycles
 * row views through a ViewHolder stored as the view's tag.
 */
package com.huawei.huaweiconnect.jdc.business.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.fragment.base.DataListAdapter;
import app.image.ImageLoader;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class SearchUserOrGroupAdapter extends DataListAdapter<Object> {

    public Context context;
    
    /**
     * Keyword passed with the last setData call; when it is blank, names are shown as plain text.
     */
    public String keyString;

    public SearchUserOrGroupAdapter(Context context) {
        this.context = context;
    }

    public int getDataCount() {
        // Returns 0 before any list has been set.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.specialist_interaction_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Items of any other type get no binding, so a reused row keeps whatever it last showed.
        Object object = dataList.get(position);
        if (object instanceof ContactMember) {
            ContactMember member = (ContactMember) object;
            if (StringUtils.isNoBlank(keyString)) {
                AppUtils.richText(holder.name, member.getNickname(), keyString);
            } else {
                holder.name.setText(member.getNickname());
            }
            // Members get circular avatars and groups get rounded corners; both fall back to the
            // same default drawable.
            ImageLoader.loadImage(context, member.getUserImageUrl(), holder.image, R.drawable.default_user_2, true,
                    ImageLoader.ImageTransform.CIRCLE_CROP);
        } else if (object instanceof GroupSpace) {
            GroupSpace module = (GroupSpace) object;
            if (StringUtils.isNoBlank(keyString)) {
                AppUtils.richText(holder.name, module.getGroupSpaceName(), keyString);
            } else {
                holder.name.setText(module.getGroupSpaceName());
            }
            ImageLoader.loadImage(context, module.getGroupSpaceLogo(), holder.image, R.drawable.default_user_2, true,
                    ImageLoader.ImageTransform.ROUNDED_CORNERS);
        }
        return convertView;
    }

    public <T> void setData(List<T> list, String keyString) {
        // The unchecked cast reuses the same list reference under an Object element type, so a
        // list of any element type is accepted and getView binds only the two known types.
        dataList = (List<Object>) list;
        this.keyString = keyString;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView image;
        public TextView name;
    }
}
