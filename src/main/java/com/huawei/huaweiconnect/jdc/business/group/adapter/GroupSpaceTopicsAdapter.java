/*
 * Turns a list of TopicEntity into topic rows that show title, creator with a badge image,
 * category, formatted date, and browse and reply counts. Both constructors call getView once with
 * a plain TextView. getView returns any TextView unchanged, so that call binds no data and does
 * not touch listData. add, addNew and cleanData change listData in place and need it to be
 * non-null. getCount, getItem and getItemId treat a null list as empty.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import app.fragment.base.title.TopicTitleHelper;
import app.group.list.adapter.TopicItemViews;
import app.ui.text.SpanImageHelper;
import app.ui.text.adapter.AbstractCollectionAdapter;
import app.common.DateUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class GroupSpaceTopicsAdapter extends AbstractCollectionAdapter{

    public List<TopicEntity> listData;
    public Context ctx;
    
    /**
     * Leaves listData null, so setList must be called before add, addNew or cleanData.
     */
    public GroupSpaceTopicsAdapter(Context ctx) {
       this.ctx = ctx;
        View mock = new TextView(ctx);
        getView(0, mock, null);
    }
    public GroupSpaceTopicsAdapter(Context ctx,List<TopicEntity> listData) {
        this.ctx = ctx;
        this.listData = listData;
        View mock = new TextView(ctx);
        getView(0, mock, null);
    }
    public void add(List<TopicEntity> list) {
        listData.addAll(list);
        notifyDataSetChanged();
    }

    public void addNew(List<TopicEntity> list) {
        // New items go in front in their own order. Example: existing [C, D] plus new [A, B] gives
        // [A, B, C, D].
        listData.addAll(0, list);
        notifyDataSetChanged();
    }

    public void cleanData() {
        listData.clear();
        notifyDataSetChanged();
        // Clears this adapter's list and also the collection held by the base class.
        super.clear();
    }

    @Override
    public int getCount() {
        return listData==null?0:listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData==null?null:listData.get(position);
    }

    @Override
    public long getItemId(int position) {
       // The id is the position itself, so ids are not stable after addNew shifts items.
       return listData==null?0:position;
    }

    public List<TopicEntity> getList() {
        return listData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemViews holder = null;
        // A recycled view reuses its cached holder. A TextView, such as the one the constructors
        // pass in, is returned unbound.
        if(null!=convertView){
            holder = (TopicItemViews) convertView.getTag();

            if(convertView instanceof TextView){
                return convertView;
            }
        }else{
            holder = new TopicItemViews();
            LayoutInflater lf=LayoutInflater.from(ctx);
            convertView=lf.inflate(R.layout.item_groupspace_topic,parent, false);
            holder.setTopic_name((TextView)convertView.findViewById(R.id.topic_name));
            holder.setTopic_creater((TextView)convertView.findViewById(R.id.tv_creator));
            holder.setCategory((TextView) convertView.findViewById(R.id.tv_category));
            holder.setView_date((TextView)convertView.findViewById(R.id.iv_view_date));
            holder.setView_num((TextView)convertView.findViewById(R.id.iv_view_num));
            holder.setReply_num((TextView)convertView.findViewById(R.id.iv_reply_num));
            convertView.setTag(holder);
        }
        TopicEntity topicApi=listData.get(position);
        holder.getTopic_creater().setText(topicApi.getUserName());
        holder.getCategory().setText(topicApi.getCategory());
        // The entity is stored as the title view's tag, so code holding that view can get the
        // topic back.
        holder.getTopic_name().setTag(topicApi);
        String time=topicApi.getDateline();
        // The dateline is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and then reformatted. A
        // blank value clears the text, so a recycled row does not keep an older date.
        if(StringUtils.isNoBlank(time)){
            holder.getView_date().setText(DateUtil.formatDate(DateUtil.getDateByString(time, "yyyy-MM-dd HH:mm:ss")));
        }else{
            holder.getView_date().setText("");
        }
        holder.getView_num().setText(ctx.getString(R.string.topic_browse_num)+topicApi.getBrowseNum());
        holder.getReply_num().setText(ctx.getString(R.string.topic_replay_num)+topicApi.getReplyNum());
        SpanImageHelper.setBag(ctx,holder.getTopic_creater(), topicApi.getUserIdentifierLogo());
        holder.getTopic_name().setText(TopicTitleHelper.getInstance().generateTitle(topicApi,null));
        return convertView;
    }

    /**
     * Keeps the caller's list itself, so add and addNew change that same list.
     */
    public void setList(List<TopicEntity> list) {
        this.listData = list;
        notifyDataSetChanged();
    }
}
