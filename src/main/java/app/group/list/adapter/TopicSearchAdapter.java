/*
 * Shows topic search results in a list, drawing each title with the search key highlighted and
 * opening the topic's detail page on tap. The data lives in listData, which appendList and clear
 * change before notifying the list. setKey only stores the key, so the highlight shows from the
 * next bind. setTitle builds the title either through Html.fromHtml with inline images sized to
 * the text's line height or as plain escaped text, then colours the first key match.
 */
package app.group.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import androidx.core.content.ContextCompat;

import app.common.AppUtils;
import app.common.HtmlTextUtils;
import app.fragment.base.title.TopicTitleHelper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 帖子搜索适配器
 */
public class TopicSearchAdapter extends BaseAdapter {

    public Context context;

    /**
     * Starts as an empty list, so getCount and appendList work when the constructor gets null.
     */
    public List<TopicEntity> listData = new ArrayList<TopicEntity>();

    public String key;

    public TopicSearchAdapter(Context context, List<TopicEntity> listData) {
        this.context = context;
        // A non-null list is used as it is, not copied, so appendList and clear also change the
        // caller's list.
        if (listData != null) {
            this.listData = listData;
        }
        //以TextView预调用一次getView，该调用会直接返回
        getView(0, new TextView(context), null);
    }

    private String generateTitle(TopicEntity data) {
        return new StringBuffer(HtmlTextUtils.escapeHtml(data.getTopicTitle())).toString();
    }

    private void setTitle(TopicSearchHolder holder, TopicEntity data) {
        SpannableString spannableString = null;
        // When this check is true, the escaped title goes through Html.fromHtml and any images it
        // names come from TopicTitleHelper at the row's line height; otherwise the escaped text is
        // shown literally.
        if (AppUtils.getSystemLanguage(context)) {
            String html = generateTitle(data);
            // 获取Textview的一行高度
            Paint paint = holder.getTopicTitle().getPaint();
            // Line height is the text's ascent plus descent; ascent is negative, hence abs.
            // Example: ascent -30 and descent 8 give 38 pixels.
            float lineHeight = Math.abs(paint.ascent()) + paint.descent();
            Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // 根据字符串获取图片
                    return TopicTitleHelper.getInstance().getDrawableByStr(context, source, (int) lineHeight);
                }
            }, null);
            spannableString = new SpannableString(spanned);
        } else {
            StringBuffer html = new StringBuffer(HtmlTextUtils.escapeHtml(data.getTopicTitle()));
            spannableString = new SpannableString(html.toString());
        }

        if (StringUtils.isNoBlank(key)) {
            // The match ignores case in the default locale, and offsets come from the displayed text.
            // Example: title "Android Tips" with key "tips" colours offsets 8 to 12.
            int index = spannableString.toString().toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
            if (index != -1) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)),
                        index, key.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.getTopicTitle().setText(spannableString);
    }

    /**
     * Appends to the current list and redraws; the list passed in must not be null.
     */
    public void appendList(List<TopicEntity> list) {
        listData.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        listData.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return null == listData ? 0 : listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Ids are the positions themselves, so they do not stay with an item across appendList or
     * clear.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TopicSearchHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_search, null);
            holder = new TopicSearchHolder();
            holder.setTopicTitle((TextView) convertView.findViewById(R.id.topicTitle));
            holder.setGroupspaceTile((TextView) convertView.findViewById(R.id.groupspaceTile));
            holder.setTopicUser((TextView) convertView.findViewById(R.id.topicUser));
            holder.setTopicBrowse((TextView) convertView.findViewById(R.id.topic_browse));
            holder.setTopicReply((TextView) convertView.findViewById(R.id.topic_reply));
            holder.setCreateTime((TextView) convertView.findViewById(R.id.createTime));
            holder.setTopicContent((TextView) convertView.findViewById(R.id.topicContent));
            convertView.setTag(holder);
        } else {
            holder = (TopicSearchHolder) convertView.getTag();
            // A bare TextView, as the constructor passes, has no holder tag, so it is returned
            // untouched before any data is read; this keeps that call harmless even when the list
            // is empty.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }

        final TopicEntity data = listData.get(position);
        setTitle(holder, data);

        holder.getTopicUser().setText(data.getUserName());
        holder.getGroupspaceTile().setText(data.getGroupSpaceName());
        // The counts are turned into strings because TextView.setText with an int looks up a
        // string resource.
        holder.getTopicReply().setText(data.getReplyNum() + "");
        holder.getTopicBrowse().setText(data.getBrowseNum() + "");
        holder.getCreateTime().setText(data.getCreateTime());
        // The content view is hidden on every bind, so search rows never show the topic body.
        holder.getTopicContent().setVisibility(View.GONE);
        // The listener is replaced on each bind and captures this row's entity, which is passed to
        // BBSTopicDetailActivity under "topicData".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                intent.putExtra("topicData", data);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * No notify happens here; the list must be refreshed for the new key's highlight to show.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
