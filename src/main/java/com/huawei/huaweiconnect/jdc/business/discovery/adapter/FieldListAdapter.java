/*
 * Backs a two-level ExpandableListView of subclass groups and their secondary children. It also
 * tracks one selected item and copies that item's details into parmas. Rows are drawn from the
 * isClick flags on the entities in dataList. updataGroupView and updataChildView rewrite those
 * flags across the whole list, fill parmas, then call notifyDataSetChanged so the visible rows are
 * redrawn. A group with no children acts as a selectable leaf, while a group with children shows
 * an expand arrow instead. Callers read the result through getParmas after a selection call.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.SecondaryEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.SubclassEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldListAdapter extends BaseExpandableListAdapter {

    public Context context;

    /**
     * Held by reference, so isClick flags are changed in place and anyone sharing the list sees
     * the same selection.
     */
    public List<SubclassEntity> dataList = new ArrayList<SubclassEntity>();

    /**
     * The keys domainName, groupName, groupId, domainId and expertList are overwritten by each
     * selection and never cleared, so they describe the last selection made.
     */
    public HashMap<String, Object> parmas = new HashMap<String, Object>();

    public FieldListAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public SecondaryEntity getChild(int groupPosition, int childPosition) {
        // Assumes the group has a non-null child list, which holds when childPosition is below
        // what getChildrenCount returned.
        return dataList.get(groupPosition).getSecondaryList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group entity or child list counts as zero children, which is also what
        // getGroupView uses to draw the group as a leaf.
        if (dataList != null && dataList.get(groupPosition) != null && dataList.get(groupPosition).getSecondaryList() != null) {
            return dataList.get(groupPosition).getSecondaryList().size();
        } else {
            return 0;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder childHolder;
        // Reuses the recycled row and its cached holder; a new row is inflated without a parent,
        // and its views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
            childHolder = new ViewHolder();
            childHolder.field_name = (TextView) convertView.findViewById(R.id.tv_field_name);
            childHolder.icon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewHolder) convertView.getTag();
        }

        SecondaryEntity child = dataList.get(groupPosition).getSecondaryList().get(childPosition);
        childHolder.field_name.setText(child.getSecondaryName());
        childHolder.icon.setTag(childHolder);
        // Both branches set visibility and color, because a recycled row may still carry another
        // child's selected look.
        if (child.isClick()) {
            setIconVisible(childHolder);
        } else {
            setIconGone(childHolder);
        }
        return convertView;
    }

    @Override
    public SubclassEntity getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (dataList != null)
            return dataList.size();
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
            groupHolder = new ViewHolder();
            groupHolder.field_name = (TextView) convertView.findViewById(R.id.tv_field_name);
            groupHolder.icon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }

        SubclassEntity group = dataList.get(groupPosition);
        // A group with children always shows the arrow: ic_groupspace_goto_down when expanded,
        // ic_groupspace_goto otherwise. It never gets the selected look; only a group without
        // children shows notify_on, and only when isClick is true.
        if (group.getSecondaryList() != null && (group.getSecondaryList().size() > 0)) {
            groupHolder.icon.setVisibility(View.VISIBLE);
            if (isExpanded) {
                groupHolder.icon.setBackgroundResource(R.drawable.ic_groupspace_goto_down);
            } else {
                groupHolder.icon.setBackgroundResource(R.drawable.ic_groupspace_goto);
            }
            // The color is reset here too, since the recycled view may last have been a selected
            // leaf drawn in title_bar_base_color.
            groupHolder.field_name.setTextColor(ContextCompat.getColor(context, R.color.expert_item__title));
        } else {
            if (group.isClick()) {
                setIconVisible(groupHolder);
            } else {
                setIconGone(groupHolder);
            }
        }
        groupHolder.field_name.setText(group.getSubclassName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ViewHolder {
        public TextView field_name;
        public ImageView icon;
    }

    public void setDataList(List<SubclassEntity> mList) {
        // A null list is ignored and the current data stays.
        if (mList != null) {
            this.dataList = mList;
            FieldListAdapter.this.notifyDataSetChanged();
        }
    }

    private void setIconGone(ViewHolder holder) {
        holder.icon.setVisibility(View.GONE);
        holder.field_name.setTextColor(ContextCompat.getColor(context, R.color.expert_item__title));
    }

    private void setIconVisible(ViewHolder holder) {
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setBackgroundResource(R.drawable.notify_on);
        holder.field_name.setTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
    }

    public void updataGroupView(int groupPosition) {
        // Only a group with no children can be selected itself; for a group with children this
        // call only redraws, so its arrow follows the expanded state.
        if (dataList.get(groupPosition).getSecondaryList() == null || dataList.get(groupPosition).getSecondaryList().size() == 0) {
            changGroupView(groupPosition);
            // For a leaf group named "Cloud", domainName is just "Cloud" and domainId is the
            // group's subclassId.
            parmas.put("domainName", getGroup(groupPosition).getSubclassName());
            parmas.put("groupName", dataList.get(groupPosition).getGroupName());
            parmas.put("groupId", dataList.get(groupPosition).getGroupId());
            parmas.put("domainId", dataList.get(groupPosition).getSubclassId());
            parmas.put("expertList", dataList.get(groupPosition).getExpert());
        }
        notifyDataSetChanged();
    }

    public void updataChildView(int groupPosition, int childPosition) {
        final SecondaryEntity secondaryEntity = getGroup(groupPosition).getSecondaryList().get(childPosition);
        // Marks every child whose secondaryId equals the chosen one and unmarks all other children
        // in every group, so a repeated id is selected in each group that holds it. Leaf groups
        // are unmarked. Ids must be non-null, or equals throws.
        for (int i = 0; i < dataList.size(); i++) {
            List<SecondaryEntity> secondaryList = dataList.get(i).getSecondaryList();
            if (secondaryList != null && secondaryList.size() > 0) {
                for (int j = 0; j < secondaryList.size(); j++) {
                    if (secondaryList.get(j).getSecondaryId().equals(secondaryEntity.getSecondaryId())) {//判断ID是否相等
                        secondaryList.get(j).setClick(true);
                    } else {
                        secondaryList.get(j).setClick(false);
                    }
                }
            } else {
                dataList.get(i).setClick(false);
            }
        }
        // domainName joins the group and child names; for example, group "Cloud" and child
        // "Storage" give "Cloud>Storage". The other values come from the child entity.
        parmas.put("domainName", getGroup(groupPosition).getSubclassName() + ">" + secondaryEntity.getSecondaryName());
        parmas.put("groupName", secondaryEntity.getGroupName());
        parmas.put("groupId", secondaryEntity.getGroupId());
        parmas.put("domainId", secondaryEntity.getSecondaryId());
        parmas.put("expertList", secondaryEntity.getExpert());
        notifyDataSetChanged();
    }

    public void changGroupView(int groupPosition) {
        // Matches by subclassId, so every group sharing the chosen group's id is marked. On a
        // match, the children of every other group are cleared; non-matching groups are unmarked.
        for (int i = 0; i < dataList.size(); i++) {
            if (getGroup(groupPosition).getSubclassId().equals(dataList.get(i).getSubclassId())) {
                dataList.get(i).setClick(true);
                for (int j = 0; j < dataList.size(); j++) {
                    if (j != i) {
                        changeChildView(j);
                    }
                }
            } else {
                dataList.get(i).setClick(false);
                changeChildView(groupPosition);
            }

        }
    }

    public void changeChildView(int groupPosition) {
        // A null child list leaves nothing to clear.
        if (dataList.get(groupPosition).getSecondaryList() == null) {
            return;
        }
        for (int j = 0; j < dataList.get(groupPosition).getSecondaryList().size(); j++) {
            dataList.get(groupPosition).getSecondaryList().get(j).setClick(false);
        }
    }

    /**
     * Returns the live map, so later selections change what a caller already holds.
     */
    public HashMap<String, Object> getParmas() {
        return parmas;
    }
}
