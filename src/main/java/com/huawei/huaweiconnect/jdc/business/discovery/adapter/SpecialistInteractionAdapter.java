/*
 * Shows a list of ExpertFieldEntity rows in an inflated item layout, one TextView per cell holding
 * the field's name. New rows arrive through addData, which refreshes the view at once. getView
 * reuses recycled cells by keeping their TextView in the view tag.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertFieldEntity;

import app.fragment.base.DataListAdapter;

import java.util.List;

/**
 * Grid of expert fields: each cell shows one field's name.
 */
public class SpecialistInteractionAdapter extends DataListAdapter<ExpertFieldEntity> {

    public Context context;

    public SpecialistInteractionAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<ExpertFieldEntity> list) {
        // The new rows are added to those already held, and notifyDataSetChanged then redraws the
        // grid with the new count.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_specialist_interaction, parent, false);
            name = (TextView) convertView.findViewById(R.id.tv_field_name);
            // The tag holds the TextView itself, so the else branch can cast getTag() straight
            // back without a holder class.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(dataList.get(position).getName());
        return convertView;
    }
}
