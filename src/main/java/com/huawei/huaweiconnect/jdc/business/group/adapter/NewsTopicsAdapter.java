/*
 * Backs a list of topic rows: it holds a list of TopicEntity objects, inflates item_news_topic for
 * each row and fills title, summary, time, reply and browse counts through a NewsTopicsViewHolder
 * kept in the row's tag. Callers replace or grow the list through setList, addNew (prepends), add
 * (appends) and cleanData, and each of the growing or clearing calls notifies observers so the
 * list redraws.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.adapter.ClearBaseAdapter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import java.util.List;

/**
 * ClassName: NewsTopicsAdapter <br/>
 * Function: 信息页的 活动话题 adapter<br/>
 */
public class NewsTopicsAdapter extends ClearBaseAdapter {
    private Context ctx;

    /**
     * The same list object the caller passed in, not a copy, so addNew, add and cleanData change
     * the caller's list too.
     */
    private List<TopicEntity> topicList;

    /**
     * Topics.
     *
     * @param _ctx ctx
     * @param topic topic
     */
    public NewsTopicsAdapter(Context _ctx, List<TopicEntity> topic) {
        super();
        ctx = _ctx;
        topicList = topic;
        // A fresh TextView as convertView takes the recycled branch of getView and is returned at
        // once, so no row is bound and the list is not read, even when it is empty.
        getView(0, new TextView(_ctx), null);
    }

    /**
     * Topics.
     *
     * @return List<TopicEntity> List
     */
    public List<TopicEntity> getList() {
        return topicList;
    }

    /**
     * Topics.
     *
     * @param topic topic
     */
    public void setList(List<TopicEntity> topic) {
        topicList = topic;
    }

    /**
     * 加载更新的 List<TopicEntity>.
     * @param videoList List
     */
    public void addNew(List<TopicEntity> videoList) {
        // Index 0 puts the new topics ahead of the current ones, e.g. [C, D] plus [A, B] becomes
        // [A, B, C, D].
        topicList.addAll(0, videoList);
        notifyDataSetChanged();
    }

    /**
     * 追加 List<TopicEntity>.
     *
     * @param videoList List
     */
    public void add(List<TopicEntity> videoList) {
        topicList.addAll(videoList);
        notifyDataSetChanged();
    }


    public void cleanData() {

        topicList.clear();
        notifyDataSetChanged();

        super.clear();
    }

    @Override
    public int getCount() {

        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after addNew shifts rows down the same topic gets a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsTopicsViewHolder vvHolder;
        if (convertView != null) {
            vvHolder = (NewsTopicsViewHolder) convertView.getTag();
            // A recycled view that is itself a TextView is returned unchanged, with nothing bound.
            if (convertView instanceof TextView) {
                return convertView;
            }
        } else {
            vvHolder = new NewsTopicsViewHolder();
            convertView =
                    LayoutInflater.from(ctx).inflate(R.layout.item_news_topic,
                            null);
            vvHolder.setTopic_name((CommonTextView) convertView.findViewById(R.id.topic_name));
            vvHolder.setTopic_note((CommonTextView) convertView.findViewById(R.id.topic_note));
            vvHolder.setTopic_reply((TextView) convertView.findViewById(R.id.topic_reply));
            vvHolder.setTopic_time((TextView) convertView.findViewById(R.id.topic_time));
            vvHolder.setTopic_view((TextView) convertView.findViewById(R.id.topic_view));
            convertView.setTag(vvHolder);
        }
        TopicEntity dto = topicList.get(position);

        vvHolder.getTopic_name().setTitleText(dto.getTopicTitle());

        vvHolder.getTopic_note().setTitleText(dto.getSummary());
        vvHolder.getTopic_time().setText(dto.getCreateTime());
        vvHolder.getTopic_reply().setText(String.valueOf(dto.getReplyNum()));
        vvHolder.getTopic_view().setText(String.valueOf(dto.getBrowseNum()));
        // The row's entity rides on the title view's tag, so code holding that view can get back
        // the TopicEntity.
        vvHolder.getTopic_name().setTag(dto);
        return convertView;
    }
}
