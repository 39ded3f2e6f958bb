/*
 * Shows topic search results: each item_topic_search row gets its title, author, space name, reply
 * and browse counts and creation time through a TopicSearchViewHolder kept in the row's tag. The
 * HTML-escaped title is, depending on Commons.getSystemLanguage, either parsed as HTML with images
 * from SealHelper or shown as escaped text, and the first case-insensitive match of the key set by
 * setKey is coloured. Tapping a row opens BBSTopicDetailActivity with that row's TopicEntity.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.manager.SealHelper;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ClassName: TopicSearchAdapter <br/>
 * Function: 搜索话题的 adapter<br/>
 */
public class TopicSearchAdapter extends BaseAdapter {

    /**
     * Starts empty and is replaced only by a non-null list given to the constructor, which is then
     * shared with the caller rather than copied.
     */
    private List<TopicEntity> listData = new ArrayList<>();

    private Context context;

    private String key;

    /**
     * Setting the key does not notify observers; the new highlight shows only when rows are next
     * bound.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * TopicSearchAdapter.
     *
     * @param context context
     * @param data List
     */
    public TopicSearchAdapter(Context context, List<TopicEntity> data) {
        this.context = context;
        if (data != null) {
            listData = data;
        }
        // A fresh TextView as convertView goes to the recycled branch and is returned at once, so
        // no row is bound and listData is not read, even when it is empty.
        getView(0, new TextView(context), null);
    }

    @Override
    public int getCount() {

        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {

        return this.listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TopicSearchViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_search, null);
            viewHolder = new TopicSearchViewHolder();
            viewHolder.setTopicTitle((TextView) convertView.findViewById(R.id.topicTitle));
            viewHolder.setGroupspaceTile((TextView) convertView.findViewById(R.id.groupspaceTile));
            viewHolder.setTopicUser((TextView) convertView.findViewById(R.id.topicUser));
            viewHolder.setTopicBrowse((TextView) convertView.findViewById(R.id.topic_browse));
            viewHolder.setTopicReply((TextView) convertView.findViewById(R.id.topic_reply));
            viewHolder.setCreateTime((TextView) convertView.findViewById(R.id.createTime));
            viewHolder.setTopicContent((TextView) convertView.findViewById(R.id.topicContent));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicSearchViewHolder) convertView.getTag();
            // A recycled view that is itself a TextView is returned as is, with nothing bound.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }

        final TopicEntity entity = listData.get(position);

        SpannableString ss;
        if (Commons.getSystemLanguage(context)) {
            String txt = generateTitle(entity);

            final Paint paint = viewHolder.getTopicTitle().getPaint();

            // Image height for the title line: ascent is negative above the baseline, so e.g.
            // ascent -30 and descent 8 give 38 pixels, the height each image is requested at.
            final float lineHeight = Math.abs(paint.ascent()) + paint.descent();

            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    return SealHelper.getInstance().getDrawableByStr(context, source, (int) lineHeight);
                }
            };
            // The escaped title is parsed as HTML, so the text shown is the parsed result and any
            // image sources go through the getter above.
            CharSequence charSequence = Html.fromHtml(txt, imgGetter, null);
            ss = new SpannableString(charSequence);
        } else {
            // Here the escaped title is shown without parsing, so any entities it contains appear
            // as literal text.
            StringBuffer sb = new StringBuffer(HtmlTextUtils.escapeHtml(entity.getTopicTitle()));
            ss = new SpannableString(sb.toString());
        }

        if (StringUtils.isNoBlank(key)) {
            // Both sides are lowercased with the default locale to match without regard to case.
            // For example, key "an" in "Android" gives start 0 and end 2, so "An" is coloured. The
            // index is taken from the displayed text in ss.
            int start =
                    ss.toString().toLowerCase(Locale.getDefault())
                            .indexOf(key.toLowerCase(Locale.getDefault()));
            if (start != -1) {
                // Only the first match gets a span; EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge outside the colour.
                int end = start + key.length();
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)), start,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        viewHolder.getTopicTitle().setText(ss);

        viewHolder.getTopicUser().setText(entity.getUserName());
        viewHolder.getGroupspaceTile().setText(entity.getGroupSpaceName());
        viewHolder.getTopicReply().setText(entity.getReplyNum() + "");
        viewHolder.getTopicBrowse().setText(entity.getBrowseNum() + "");
        viewHolder.getCreateTime().setText(entity.getCreateTime());
        // The content line is hidden on every bind, so a recycled row never shows it.
        viewHolder.getTopicContent().setVisibility(View.GONE);
        // A new listener replaces the old one on each bind and captures this position's entity, so
        // a recycled row opens the topic it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                // Passing the entity as an extra compiles only if TopicEntity is Serializable or
                // Parcelable; it is stored under "topicData".
                intent.putExtra("topicData", entity);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Returns the title passed through HtmlTextUtils.escapeHtml, the same text the other branch of
     * getView builds inline.
     */
    private String generateTitle(TopicEntity dto) {

        StringBuffer sb = new StringBuffer(HtmlTextUtils.escapeHtml(dto.getTopicTitle()));
        return sb.toString();
    }


    /**
     * 清空list.
     */
    public void clear() {
        listData.clear();
        notifyDataSetChanged();
    }

    /**
     * 追加listData.
     *
     * @param dataList2 list
     */
    public void appendList(List<TopicEntity> dataList2) {
        // Adds to the end of the shared list, so new results follow the ones already shown.
        listData.addAll(dataList2);
        notifyDataSetChanged();
    }
}
