/*
 * Abstract adapter that binds followed-thread rows: title, counts, nickname, summary, column name,
 * avatar, like state and a formatted publish time. Taps on the like icon, reply area, content
 * area, column name and avatar are routed to abstract methods that a subclass implements. A like
 * tap stores the row's position in currentLikePosition before calling a like hook.
 * updateLikeResult and updateUnLikeResult then rewrite that stored row, so they are only
 * meaningful after such a tap.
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

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import app.common.DateUtil;
import app.picker.UserUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeFollowAdapter extends RecyclerView.Adapter<HomeFollowAdapter.FollowViewHolder> {
    /**
     * Defaults to 0 and is changed only by a like tap; both update methods read it.
     */
    int currentLikePosition ;
    private List<ThreadsBean.DataBean.HomeFollowItemBean> dataList = new ArrayList<>();

    private Context context;

    public HomeFollowAdapter(Context context){
        this.context = context;
    }

    /**
     * A null batch is ignored; otherwise the rows are appended and the whole list refreshed.
     */
    public void addDatas(List<ThreadsBean.DataBean.HomeFollowItemBean> datas){
        if (datas !=null){
            this.dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDatas( List<ThreadsBean.DataBean.HomeFollowItemBean> datas){
        // Clearing empties the list object currently held before the reference is swapped. Later
        // addDatas calls then append into the caller's list.
        this.dataList.clear();
        this.dataList = datas;
        notifyDataSetChanged();
    }

    public void updateLikeResult(){
        // Adds one to the count whatever the previous state was, e.g. 4 becomes 5, and marks the
        // row liked.
        ThreadsBean.DataBean.HomeFollowItemBean item = dataList.get(currentLikePosition);
        item.setIsLiked(true);
        item.setLikeNum(item.getLikeNum() + 1 );
        dataList.set(currentLikePosition,item);
        // Only the affected row is rebound, so the rest of the list does not redraw.
        notifyItemChanged(currentLikePosition);
    }

    public void updateUnLikeResult(){
        ThreadsBean.DataBean.HomeFollowItemBean item = dataList.get(currentLikePosition);
        // The count is clamped at zero, e.g. 3 becomes 2 but 0 stays 0 instead of going to -1.
        int num = (item.getLikeNum() - 1);
        if (num <0 ){
            num = 0;
        }
        item.setIsLiked(false);
        item.setLikeNum(num);
        dataList.set(currentLikePosition,item);
        notifyItemChanged(currentLikePosition);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowViewHolder holder, int position) {

        ThreadsBean.DataBean.HomeFollowItemBean item = dataList.get(position);
        holder.tvTitle.setText(item.getTitle());
        // Each count is concatenated with an empty string to turn it into text.
        holder.tvReadCount.setText(item.getBrowseNum()+"");
        holder.tvReplyCount.setText(item.getReplyNum()+"");
        holder.tvLikeCount.setText(item.getLikeNum()+"");
        holder.tvNickname.setText(item.getNickname());
        holder.tvContent.setText(item.getDescription());
        // The column name is wrapped in hash signs, e.g. "News" shows as "#News#".
        holder.tvColumnName.setText("#"+item.getParentName()+"#");

        //头像
        ImageView ivAvatar = holder.ivAvatar;
        String imgUrl = item.getOriginMiddleAvatar();
        UserUtils.setAvator(imgUrl, ivAvatar);
        // A liked row gets the like icon and but_green count color; otherwise it gets the unlike
        // icon and main_notice_text color.
        if (item.isIsLiked()){
        holder.ivLike.setImageResource(R.drawable.like_icon);
        holder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.but_green));
        }else {
            holder.ivLike.setImageResource(R.drawable.unlike_icon);
            holder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.main_notice_text));
        }

        // publishTime is parsed with the yyyy-MM-dd HH:mm:ss pattern, then DateUtil.formatDate
        // decides the displayed form.
        holder.tvTime.setText(DateUtil.formatDate(DateUtil.getDateByString(item.getPublishTime(),"yyyy-MM-dd HH:mm:ss")));
        // Listeners are set again on every bind because holders are recycled, and each lambda must
        // capture the item now shown.
        holderListener(holder,item);
        ivAvatar.setOnClickListener(view->{toPersonal(item);});
    }

    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.home_followed_item_layout,parent,false);
        return new FollowViewHolder(view);
    }

    public static class  FollowViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout llItemContent,llReplyed;

        //标题
        public TextView tvTitle;

        //浏览量
        public TextView tvReadCount;

        //回复量
        public TextView tvReplyCount;

        //点赞量
        public TextView tvLikeCount;

        //昵称
        public TextView tvNickname;

        //摘要
        public TextView tvContent;

        //版块名字
        public TextView tvColumnName;

        //头像
        public ImageView ivAvatar;

        //点赞图标
        public ImageView ivLike;

        //时间
        public TextView tvTime;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            llItemContent = itemView.findViewById(R.id.ll_home_follow_item_content);
            tvTitle = itemView.findViewById(R.id.tv_home_followed_title);
            ivAvatar = itemView.findViewById(R.id.iv_home_followed_avator);
            ivLike = itemView.findViewById(R.id.iv_home_followed_like);
            llReplyed = itemView.findViewById(R.id.ll_home_followed_replyed);
            tvNickname = itemView.findViewById(R.id.tv_home_followed_nickname);
            tvTime = itemView.findViewById(R.id.tv_home_followed_time);
            tvContent = itemView.findViewById(R.id.tv_home_followed_content);
            tvColumnName = itemView.findViewById(R.id.tv_home_followed_column_name);
            tvReadCount = itemView.findViewById(R.id.tv_home_followed_read_count);
            tvReplyCount = itemView.findViewById(R.id.tv_home_followed_reply_count);
            tvLikeCount = itemView.findViewById(R.id.tv_home_followed_like_count);
        }
    }

    /**
     * Attaches the four tap handlers, each of which forwards the bound item to the matching
     * abstract hook.
     */
    private void holderListener(FollowViewHolder holder, ThreadsBean.DataBean.HomeFollowItemBean item){

        //点赞
        holder.ivLike.setOnClickListener(view -> {
            // The position is read at tap time rather than bind time, so it reflects any shift in
            // the row's place since binding.
            currentLikePosition = holder.getAdapterPosition();
            // Items of type "thread" go to the normal-board hook and any other type to the column
            // hook. The first argument is 0 for an already-liked item (unlike) and 1 otherwise
            // (like).
            if (item.getType().equals("thread") ){
                if (item.isIsLiked()){
                    //普论已点赞时
                    likesAndUnLikeNormalBBS(0,item);
                }else {
                    //普论未点赞
                    likesAndUnLikeNormalBBS(1,item);
                }

            }else {
                if (item.isIsLiked()){
                    //版块帖子已点赞时
                    likesAndUnLikeColumn(0,item);
                }else {

                    // Same mapping as the normal-board branch: 1 requests a like because the item
                    // is not yet liked.
                    likesAndUnLikeColumn(1,item);
                }

            }
        });
        //评论
        holder.llReplyed.setOnClickListener(view -> {
            replyColumnAndPost(item);
        });
        //内容区域
        holder.llItemContent.setOnClickListener(view -> {
            toColumnAndPostDetail(item);
        });
        //版块名字点击
        holder.tvColumnName.setOnClickListener(view -> {
            toColumnAndPostHome(item);
        });
    }

    //跳转个人详情
    public abstract void toPersonal(ThreadsBean.DataBean.HomeFollowItemBean item);

    //点赞
    public abstract void likesAndUnLikeNormalBBS(int type,ThreadsBean.DataBean.HomeFollowItemBean item);

    //点赞
    public abstract void likesAndUnLikeColumn(int type, ThreadsBean.DataBean.HomeFollowItemBean item);

    //评论
    public abstract void replyColumnAndPost( ThreadsBean.DataBean.HomeFollowItemBean item);

    //跳转帖子详情
    public abstract void toColumnAndPostDetail( ThreadsBean.DataBean.HomeFollowItemBean item);

    //跳转版块详情主页
    public abstract void toColumnAndPostHome( ThreadsBean.DataBean.HomeFollowItemBean item);

}
