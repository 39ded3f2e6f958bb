/*
 * Feeds a ListView with the user's groups, one bbs_mygroupspace_item row per GroupSpace showing
 * logo, name, optional description, member count and post count. The list passed in is kept as it
 * is and changed in place by prependList, appendList and updateList, each of which refreshes the
 * view. updateList also writes the changed group to the database through BaseDao. getView reuses
 * rows through a holder kept in the view tag.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 我的圈子列表适配器
 */
public class MyGroupSpaceListAdapter extends BaseAdapter {
    /**
     * The caller's list, kept without copying; it must not be null, since every method uses it
     * directly.
     */
    private List<GroupSpace> dataList = null;
    private LogUtils logUtil = LogUtils.getIns(MyGroupSpaceListAdapter.class);
    private Context context;

    public MyGroupSpaceListAdapter(Context context, List<GroupSpace> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public MyGroupSpaceListAdapter(List<GroupSpace> data, Context context) {
        dataList = data;
        this.context = context;
        // The TextView makes getView return at once, so nothing is bound here.
        getView(0, new TextView(context), null);
    }

    public List<GroupSpace> getList() {
        return dataList;
    }

    public void prependList(List<GroupSpace> groupList) {
        // Puts the new groups before the existing ones, keeping their order.
        dataList.addAll(0, groupList);
        notifyDataSetChanged();
    }

    public void appendList(List<GroupSpace> groupList, boolean initData) {
        // With initData false the contents are replaced; with true they are appended. Example:
        // with 3 groups shown, adding 2 leaves 2 with false and 5 with true.
        if (!initData) {
            dataList.clear();
        }
        dataList.addAll(groupList);
        notifyDataSetChanged();
    }

    public void updateList(String groupSpaceId, int memberNumTemp) {
        // Linear search: only the first group with this id is changed, and an unknown id changes
        // nothing and skips the refresh.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getGroupSpaceId().equals(groupSpaceId)) {
                // memberNum must hold decimal integer text, otherwise Integer.valueOf throws.
                // Example: "12" with memberNumTemp -1 becomes "11".
                int memberNum = Integer.valueOf(dataList.get(i).getMemberNum());
                dataList.get(i).setMemberNum(String.valueOf(memberNum + memberNumTemp));
                try {
                    // The count is already changed in memory before saving. On SQLException the
                    // list is still refreshed, while the database keeps the previous count.
                    BaseDao.with(GroupSpace.class).getDao().createOrUpdate(dataList.get(i));
                    notifyDataSetChanged();
                    return;
                } catch (SQLException e) {
                    logUtil.d("DbException: contactMemberDAO.saveOrUpdate");
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int location) {
        return dataList.get(location);
    }

    @Override
    public long getItemId(int index) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
        MyGroupSpaceListViewHolder vh = null;
        if (convertView != null) {
            vh = (MyGroupSpaceListViewHolder) convertView.getTag();
            // A TextView is returned without binding; the second constructor relies on this.
            if (convertView instanceof TextView) {
                return convertView;
            }
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.bbs_mygroupspace_item, parentView, false);
            vh = new MyGroupSpaceListViewHolder();
            vh.setIcon((ImageView) convertView.findViewById(R.id.icon));
            vh.setNa((CommonTextView) convertView.findViewById(R.id.name));
            // The name's maximum width is set once at inflation, with 0.6f passed to
            // Commons.setMaxWidth, and recycled rows keep it.
            Commons.setMaxWidth(vh.getNa(), 0.6f);
            vh.setTopic_content((CommonTextView) convertView.findViewById(R.id.topic_content));
            vh.setMnum((TextView) convertView.findViewById(R.id.membernum));
            vh.setPnum((TextView) convertView.findViewById(R.id.postnum));
            AutoUtils.autoSize(convertView);
            convertView.setTag(vh);
        }

        final GroupSpace dataItem = dataList.get(position);
        // Stores the logo URL on the icon under imageloader_uri, next to the Glide load.
        vh.getIcon().setTag(R.id.imageloader_uri, dataItem.getGroupSpaceLogo());
        // The placeholder is set before loading so a recycled row does not show the previous
        // group's logo while the new one loads.
        vh.getIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
        GlideUtils.loadImage(context, dataItem.getGroupSpaceLogo(), vh.getIcon(),R.drawable.ic_default_img, true);

        vh.getNa().setTitleText(dataItem.getGroupSpaceName());

        // A blank description is set to GONE so it takes no space; VISIBLE is set again because a
        // recycled row may have been hidden.
        if (StringUtils.isNoBlank(dataItem.getGroupSpaceDesc())) {
            vh.getTopic_content().setVisibility(View.VISIBLE);
            vh.getTopic_content().setText(dataItem.getGroupSpaceDesc());
        } else {
            vh.getTopic_content().setVisibility(View.GONE);
        }
        // The label text and the value are joined with no separator beyond what the string
        // resource holds.
        vh.getMnum().setText(context.getResources().getString(R.string.group_recommend_item_member_num) + dataItem.getMemberNum());
        vh.getPnum().setText(context.getResources().getString(R.string.bbs_hot_group_postnum) + dataItem.getTopicNum());
        return convertView;
    }

}
