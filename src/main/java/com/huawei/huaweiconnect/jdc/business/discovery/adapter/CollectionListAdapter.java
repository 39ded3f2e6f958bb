/*
 * Backs a list of collection rows, each showing a title, description, rounded cover image, a
 * subscribe control and a topic count whose number is tinted. The adapter keeps the list it was
 * constructed with, so setData, add and clear change that same list object and then refresh the
 * view. Rows reuse inflated views through CollectionListViewHolder, and each bound row rewrites
 * all five of its views so no content leaks from a recycled row.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.manager.SubscribeCollectionHelper;
import com.huawei.huaweiconnect.jdc.common.component.adapter.ClearBaseAdapter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.SuperTextView;
import app.groupspace.image.ImageUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CollectionListAdapter extends ClearBaseAdapter {
    private Drawable defaultDrawable = null;

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so changes made here are visible to whoever
     * passed it in.
     */
    private List<CollectionEntity> dataList;

    public CollectionListAdapter(Context _ctx, List<CollectionEntity> dataList) {
        context = _ctx;
        this.dataList = dataList;
        defaultDrawable = ImageUtils.getDefaultDrable(_ctx, "rounded_rectangle");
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
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    public void setData(List<CollectionEntity> data) {
        // A null argument or a null backing list leaves the current rows in place and skips the
        // refresh.
        if (data != null && dataList != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void add(List<CollectionEntity> data) {
        // Appends rows, for example for the next page; data must not be null, since addAll rejects
        // it.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionListViewHolder viewHolder = null;
        // On first use of a row, the layout is inflated, its views are cached in a holder on the
        // tag and the row is scaled once with AutoUtils, so recycled rows are not scaled again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_collection, parent,false);
            viewHolder = new CollectionListViewHolder();
            viewHolder.setCover((ImageView) convertView.findViewById(R.id.collection_cover));
            viewHolder.setTitle((SuperTextView) convertView.findViewById(R.id.collection_title));
            viewHolder.setDescription((SuperTextView) convertView.findViewById(R.id.collection_description));
            viewHolder.setTopicNum((TextView) convertView.findViewById(R.id.topicNum));
            viewHolder.setIsSubscribe((TextView) convertView.findViewById(R.id.isSubscribe));
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (CollectionListViewHolder) convertView.getTag();
            // A recycled TextView is handed back without binding any data.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }
        final CollectionEntity data = dataList.get(position);
        viewHolder.getTitle().setText(data.getCollectionTitle());
        viewHolder.getDescription().setText(data.getDescription());
        // The cover is tagged with its URL and reset to the placeholder before loading, so a
        // recycled row does not show the previous collection's image while the new one loads.
        viewHolder.getCover().setTag(R.id.imageloader_uri, data.getImageUrl());
        viewHolder.getCover().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
        GlideUtils.loadImage(context, data.getImageUrl(), viewHolder.getCover(), R.drawable.ic_default_img, true, GlideUtils.BITMAP_TYPE.ROUNDED_CORNERS);

        // A new helper is made on each bind for this row's subscribe view and entity, and initUI
        // sets it up.
        final SubscribeCollectionHelper helper = new SubscribeCollectionHelper(viewHolder.getIsSubscribe(), context, data);
        helper.initUI();

        // The count is placed into the total_topicnum format and then located by its length
        // counted from the end, which requires the number to be the last thing in the formatted
        // text. For a 10-character result and a count of "12", start is 8 and end is 10.
        String topicNumStr = String.format(context.getResources().getString(R.string.total_topicnum), data.getTopicNum());
        int start = topicNumStr.length() - data.getTopicNum().length();
        int end = start + data.getTopicNum().length();
        SpannableStringBuilder stylesToStringBuilder = new SpannableStringBuilder(topicNumStr);
        // Characters from start to end are colored rgb(250, 113, 50); SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge uncolored.
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(250, 113, 50));
        stylesToStringBuilder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getTopicNum().setText(stylesToStringBuilder);

        return convertView;
    }
}
