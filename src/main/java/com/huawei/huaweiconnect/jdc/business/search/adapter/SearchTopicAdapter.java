/*
 * Adapter for topic search results that colors the search key wherever it appears in each title.
 * setData replaces both the list and the key; addData appends later pages to that same list.
 * getView binds the title, author and creation time at once. The group name and the browse and
 * reply counts are filled in by a one-shot layout listener, with the group name's width capped at
 * 60% of the screen width.
 */
package com.huawei.huaweiconnect.jdc.business.search.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.manager.SealHelper;
import com.huawei.huaweiconnect.jdc.business.search.presenter.SearchPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function  搜索话题适配器.
 *
 */
public class SearchTopicAdapter extends BaseAdapter {

    private Context context;
    private List<TopicEntity> dataList;
    private SearchPresenter presenter;
    /**
     * The search key used by generateTitle for highlighting; it is replaced only by setData.
     */
    private String keyString;

    public SearchTopicAdapter(Context context, SearchPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setData(List<TopicEntity> list,String key) {
        dataList = list;
        keyString = key;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page is ignored; otherwise the page is appended to the list given to
     * setData, which must be non-null and modifiable.
     */
    public void addData(List<TopicEntity> list){
        if (list!=null&&list.size()>0){
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public int getDataCount(){
        return dataList==null?0:dataList.size();
    }

    /**
     * Returns null only when the list is null or empty; position must still be in range.
     */
    public TopicEntity getTopic(int position){
        if (dataList!=null&&dataList.size()>0){
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return dataList==null?0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList==null?null:dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dataList==null?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_topic_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.topicTitle = (CommonTextView) convertView.findViewById(R.id.tv_topic_title);
            viewHolder.groupName = (CommonTextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.topicUsername = (CommonTextView) convertView.findViewById(R.id.topic_username);
            viewHolder.groupTime = (TextView) convertView.findViewById(R.id.tv_group_time);
            viewHolder.topicReply = (TextView) convertView.findViewById(R.id.topic_reply);
            viewHolder.topicBrowse = (TextView) convertView.findViewById(R.id.topic_browse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TopicEntity entity = dataList.get(position);
        viewHolder.topicTitle.setText(generateTitle(entity,keyString));
        viewHolder.topicUsername.setText(entity.getUserName());

        // Copy kept final so the anonymous listener below can reach this row's views.
        final ViewHolder tempViewHolder = viewHolder;
        // The listener removes itself on its first callback, so it runs once per bind. On a 1080
        // px wide screen the group name's maximum width becomes 648 px.
        viewHolder.groupName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tempViewHolder.groupName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tempViewHolder.groupName.setMaxWidth((int)(Commons.getWidthPixels(context)*0.6));
                tempViewHolder.groupName.setText(StringUtils.isNoBlank(entity.getGroupSpaceName())?entity.getGroupSpaceName():"");
                tempViewHolder.topicBrowse.setText(context.getString(R.string.topic_browse_num)+entity.getBrowseNum());
                tempViewHolder.topicReply.setText(context.getString(R.string.topic_replay_num)+entity.getReplyNum());
            }
        });
        String time = entity.getCreateTime();
        // The time is parsed with the pattern yyyy-MM-dd HH:mm:ss. A blank time clears the field
        // so a recycled row does not show the previous topic's time.
        if(StringUtils.isNoBlank(time))
            viewHolder.groupTime.setText(DateUtils.formatDate(DateUtils.getDateByString(time,"yyyy-MM-dd HH:mm:ss")));
        else
            viewHolder.groupTime.setText("");
        return convertView;
    }

    /**
     * Colors every case-insensitive occurrence of the key in the title, then hands the styled text
     * to SealHelper. The key is passed through HtmlTextUtils.forHTML before matching.
     */
    private SpannableStringBuilder generateTitle(TopicEntity dto,String key){
        // The spans are set on a copy of the same title the matcher scans, so match offsets line
        // up with span positions.
        SpannableStringBuilder style = new SpannableStringBuilder(dto.getTopicTitle());;
        // the search key is matched literally, not as a regular expression
        Pattern p = Pattern.compile(Pattern.quote(HtmlTextUtils.forHTML(key)), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(dto.getTopicTitle());
        // Each match gets its own span object, because one span instance can be attached to only
        // one range. For the title "Java and java" and the key "java", the spans cover 0–4 and
        // 9–13.
        while (m.find()) {
            int start = m.start(0);
            int end = m.end(0);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from taking the
            // color.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.title_bar_base_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return SealHelper.getInstance().generateTitle(dto,style);
    }
    /**
     * Caches the row's child views in the row's tag so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private CommonTextView topicTitle;
        private CommonTextView topicUsername;   //话题发起人
        private CommonTextView groupName;   //圈子名称
        private TextView groupTime;
        private TextView topicBrowse;
        private TextView topicReply;

    }
}
