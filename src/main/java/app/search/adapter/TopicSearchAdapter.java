/*
 * Adapter for topic search results. setData replaces both the rows and the search key, addData
 * appends further rows, and clearData empties the list. Each row shows the title with every
 * case-insensitive match of the key coloured, plus the author and the creation time. The group
 * name and the browse and reply counts are set in a layout listener that runs once per bind. That
 * listener also caps the group name's width at 60% of the screen width.
 */
package app.search.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.common.AppUtils;
import app.common.DateUtil;
import app.common.HtmlTextUtils;
import app.fragment.base.DataListAdapter;
import app.fragment.base.title.TopicTitleHelper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.search.presenter.SearchPresenter;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicSearchAdapter extends DataListAdapter<TopicEntity>{
    /**
     * Search key to highlight in titles. It is set only through setData and read by every getView.
     */
    public String keyString;

    public Context context;
    
    public SearchPresenter presenter;

    public TopicSearchAdapter(Context context, SearchPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * The key passes through HtmlTextUtils.forHTML before quoting, so matches are against that
     * transformed form. Example: title "Java tips" and key "java" give one coloured span over
     * characters 0 to 4.
     */
    private SpannableStringBuilder generateTitle(TopicEntity topic, String keyString) {
		String tempTopic = topic.getTopicTitle();
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tempTopic);
		// Quote the search key so it is matched literally, not as a regex
		Pattern pattern = Pattern.compile(Pattern.quote(HtmlTextUtils.forHTML(keyString)), Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(topic.getTopicTitle());
		// Each non-overlapping occurrence gets its own span. EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at a span's edges uncoloured.
		while (matcher.find()) {
			int start = matcher.start(0);
			int end = matcher.end(0);
			spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_bar_base_color)), 
			        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The title helper receives the builder with the highlight spans already set. Its return
		// value is what the row shows.
		spanBuilder = TopicTitleHelper.getInstance().generateTitle(topic, spanBuilder);
		return spanBuilder;
	}

    /**
     * Null or empty pages are ignored, so no refresh happens. dataList must already exist.
     */
    public void addData(List<TopicEntity> list) {
		if (null != list && list.size() > 0) {
            dataList.addAll(list);
            notifyDataSetChanged();
		}
    }

    public void clearData() {
    	if (null != dataList) {
			dataList.clear();
			notifyDataSetChanged();
		}
    }

	public int getDataCount() {
		if (null == dataList) {
			return 0;
		} else {
			return dataList.size();
		}
	}

    /**
     * Returns null only for a missing or empty list. An out-of-range position on a non-empty list
     * still throws.
     */
    public TopicEntity getTopic(int postion) {
    	if (null != dataList && dataList.size() > 0) {
			return dataList.get(postion);
		} else {
    		return null;
		}
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder = null;

		// Views are found once per inflated row and cached in the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_topic_item, parent, false);
			viewHolder = new TopicViewHolder();
			viewHolder.topicTitle = (CommonTextView) convertView.findViewById(R.id.tv_topic_title);
			viewHolder.groupName = (CommonTextView) convertView.findViewById(R.id.tv_group_name);
			viewHolder.topicUsername = (CommonTextView) convertView.findViewById(R.id.topic_username);
			viewHolder.groupTime = (TextView) convertView.findViewById(R.id.tv_group_time);
			viewHolder.topicReply = (TextView) convertView.findViewById(R.id.topic_reply);
			viewHolder.topicBrowse = (TextView) convertView.findViewById(R.id.topic_browse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();
		}
		final TopicEntity topic = dataList.get(position);
		viewHolder.topicTitle.setText(generateTitle(topic, keyString));
		viewHolder.topicUsername.setText(topic.getUserName());
		// A final copy of the holder lets the anonymous listener reach the row's views.
		final TopicViewHolder bound = viewHolder;
		viewHolder.groupName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs once: the texts set here lay the row out again, which would call it again.
				bound.groupName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Example: a screen 1080 px wide caps the group name at 648 px.
				bound.groupName.setMaxWidth((int) (AppUtils.getWidthPixels(context) * 0.6));
				String groupName = StringUtils.isNoBlank(topic.getGroupSpaceName()) ? topic.getGroupSpaceName() : "";
				bound.groupName.setText(groupName);
				// Each count is appended directly after its label string.
				bound.topicBrowse.setText(context.getString(R.string.topic_browse_num) + topic.getBrowseNum());
				bound.topicReply.setText(context.getString(R.string.topic_replay_num) + topic.getReplyNum());
			}
		});
		String createTime = topic.getCreateTime();
        if (StringUtils.isNoBlank(createTime)) {
			// createTime must follow the yyyy-MM-dd HH:mm:ss pattern for the parse.
			Date date = DateUtil.getDateByString(createTime, "yyyy-MM-dd HH:mm:ss");
			String timeStr = DateUtil.formatDate(date);
			viewHolder.groupTime.setText(timeStr);
		} else {
        	// Clearing the field keeps a recycled row from showing the previous topic's time.
        	viewHolder.groupTime.setText("");
		}
        return convertView;
    }

    public void setData(List<TopicEntity> list, String keyString) {
		// The key is set before the refresh so the redrawn titles use the new highlight.
		this.keyString = keyString;
		this.dataList = list;
        notifyDataSetChanged();

    }

    public class TopicViewHolder {
        public CommonTextView groupName;

        public TextView groupTime;

        public TextView topicBrowse;

        public TextView topicReply;

        public CommonTextView topicTitle;

        public CommonTextView topicUsername;
    }

}
