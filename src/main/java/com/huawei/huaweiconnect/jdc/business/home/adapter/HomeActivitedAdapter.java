/*
 * Binds a list of activity banner items to RecyclerView rows, each showing a Glide-loaded image, a
 * status label, a title and a view count. The status text also picks the label's background
 * drawable. Data enters through setDatas, which must come first because addDatas appends only once
 * a list is held. Row taps are handed to whatever OnTopicClickListener the caller registered.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.huaweiconnect.jdc.R;

import app.forum.model.ActivityBannerResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeActivitedAdapter extends RecyclerView.Adapter<HomeActivitedAdapter.ActivitedViewHolder>{
    private Context context;
    /**
     * The context is read back from this reference at once and kept in the context field, which
     * onBindViewHolder uses to load the status backgrounds.
     */
    private WeakReference<Context> weakReference;

    private List<ActivityBannerResponse.ActivityBannerData.BannerItem> mDatas;

    private OnTopicClickListener listener;

    /**
     * Appends only when setDatas has already stored a list; before that the call does nothing, not
     * even a refresh. Since mDatas is the list object passed to setDatas, appending grows that
     * same list.
     */
    public void addDatas(List<ActivityBannerResponse.ActivityBannerData.BannerItem> activities){
        if (mDatas != null){
            if (activities !=null){
                mDatas.addAll(activities);
            }
            notifyDataSetChanged();
        }

    }

    public HomeActivitedAdapter(Context context ){
        weakReference = new WeakReference<>(context);
        this.context = weakReference.get();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding cannot run before setDatas supplies data.
        return mDatas == null?0:mDatas.size();
    }

    public void setDatas(List<ActivityBannerResponse.ActivityBannerData.BannerItem> datas){
        // A null argument is ignored and the previously held list stays in place.
        if (datas != null){
            this.mDatas = datas;
            notifyDataSetChanged();
        }

    }

    public void setListener(OnTopicClickListener datas){
            this.listener = datas;
    }



    @Override
    public void onBindViewHolder(@NonNull ActivitedViewHolder holder, int position) {
        // Guards against binding when the list has been emptied.
        if (mDatas.size()>0){

            ActivityBannerResponse.ActivityBannerData.BannerItem banner = mDatas.get(position);

            Glide.with(holder.imageView).load(banner.getImageUrl()).into(holder.imageView);
            String status = banner.getStatus();
            holder.tvStatus.setText(status);
            // The first literal gets the will-start background, the second the activiting
            // background, and any other status text falls through to the finish background.
            if (status.equals("即将开始")){
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_activited_will_start_tv));
            }else if (status.equals("进行中")){
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_activited_activiting_tv));
            }else {
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_activited_finish_tv));
            }
            holder.tvTitle.setText(banner.getTitle());
            // The view count is prefixed with a fixed label string.
            holder.tvRead.setText("浏览" + banner.getViews());

            // The listener is read when the tap happens, so one registered after binding still
            // receives clicks for this banner.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null){
                        listener.toTopicDetailActivity(banner);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public ActivitedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activited_item_layout,parent, false);
        return new ActivitedViewHolder(view);
    }

    public static class  ActivitedViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tvStatus;
        private TextView tvTitle;
        private TextView tvRead;
        private LinearLayout llContent;

        public ActivitedViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_activited_title);
            tvStatus = itemView.findViewById(R.id.tv_activited_status);
            llContent = itemView.findViewById(R.id.ll_activited_content);
            imageView = itemView.findViewById(R.id.iv_activited_bannar);
            tvRead = itemView.findViewById(R.id.tv_read_count);

        }
    }

    /**
     * Callback through which the hosting screen opens the detail view for a tapped banner.
     */
    public interface OnTopicClickListener{
        void toTopicDetailActivity(ActivityBannerResponse.ActivityBannerData.BannerItem item);
    }

}
