/*
 * Shows medals in a RecyclerView, choosing image style and caption from ownership and medal type,
 * and passes taps to a listener. onCreateViewHolder inflates medal_item and records the caption's
 * default colors once. onBindViewHolder restores those colors before each bind, so a gray caption
 * from a previous item does not carry over. setData copies the given medals into an internal list,
 * switches binding to it and refreshes every row.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.huaweiconnect.jdc.R;
import app.mypage.model.Medal;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MedalActivity;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding and the item count read only dataList, the list given to the two-argument constructor or to setData.
 */
public class MedalAdapter extends RecyclerView.Adapter<MedalViewHolder> {
    private List<Medal> dataList;
    /**
     * Buffer owned by the adapter; setData fills it by copying, so later changes to the caller's
     * list do not reach the display.
     */
    private List<Medal> data = new ArrayList<>();
    /**
     * Used both as the Glide context and to turn a medal type into text through
     * getMedalTypeAsString.
     */
    private MedalActivity context;
    /**
     * Read when a tap happens, so a listener set after binding still gets clicks; while it is
     * null, taps do nothing.
     */
    OnMedalItemClickListener listener;
    /**
     * Taken from the first holder created and shared by all rows.
     */
    private ColorStateList defaultNameColors;

    public MedalAdapter(MedalActivity context) {
        this.context = context;
        this.dataList = data;
    }

    public MedalAdapter(MedalActivity context, List<Medal> dataList) {
        // Keeps the caller's list itself, not a copy, until setData replaces it.
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes of the item root are not applied
        // from the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.medal_item, null);
        MedalViewHolder holder = new MedalViewHolder(view);
        if (defaultNameColors == null) {
            defaultNameColors = holder.getMedal_name().getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MedalViewHolder holder, int position) {
        final Medal entity = dataList.get(position);
        holder.getMedal_name().setTextColor(defaultNameColors);
        // Unowned medal with a nonzero type: the caption is selected and shows the type's text
        // instead of the medal name.
        if(entity.getIsOwned() == 0 && entity.getMedalType() != 0){
            GlideUtils.loadImage(context, entity.getMedalImageUrl(), holder.getPhoto(),R.drawable.ic_default_img, true);
            holder.getMedal_name().setSelected(true);
            holder.getMedal_name().setText(context.getMedalTypeAsString(entity.getMedalType()));
        }else if (entity.getIsOwned() == 1){
            //已获
            holder.getMedal_name().setSelected(false);
            holder.getMedal_name().setText(entity.getMedalName());
            GlideUtils.loadImage(context, entity.getMedalImageUrl(), holder.getPhoto(),R.drawable.ic_default_img, true);
        }else if(entity.getIsOwned() == 0 && entity.getMedalType() == 0){
            //未获得
            holder.getMedal_name().setSelected(false);
            // Only the unowned type-0 case loads the image in gray.
            GlideUtils.loadImage(context, entity.getMedalImageUrl(), holder.getPhoto(),R.drawable.ic_default_img, true, GlideUtils.BITMAP_TYPE.GRAY);
            // Only this branch sets a gray text color; every bind first restores the default.
            holder.getMedal_name().setTextColor(Color.parseColor("#ADA6AD"));
            holder.getMedal_name().setText(entity.getMedalName());
        }else{
            //正在审核中
            GlideUtils.loadImage(context, entity.getMedalImageUrl(), holder.getPhoto(),R.drawable.ic_default_img, true);
            // Reached for any isOwned value other than 0 or 1, for example 2.
            holder.getMedal_name().setSelected(true);
            holder.getMedal_name().setText(R.string.bbs_all_group_checking);
        }
        // Each bind sets a new listener that holds this row's medal and replaces the one from the
        // holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMedalItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces all content, and an empty list empties the view; a null list cannot be passed
     * because addAll is called on it.
     */
    public void setData(List<Medal> data){
        this.data.clear();
        this.data.addAll(data);
        this.dataList = this.data;
        notifyDataSetChanged();
    }

    public interface OnMedalItemClickListener {
        void onMedalItemClick(Medal entity);
    }


    public void setOnItemClickListener(OnMedalItemClickListener listener) {
        this.listener = listener;
    }
}
