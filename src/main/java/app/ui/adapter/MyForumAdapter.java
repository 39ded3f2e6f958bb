/*
 * Feeds a ListView with the current user's posts, inflating item_myforum once per view and keeping
 * a ForumViewHolder as its tag. getView fills the author badge and creation time, then setViewData
 * sets group space name, nickname, browse and reply counts and a title built through
 * TopicTitleHelper. add, cleanData and remove change the held list in place and notify the view.
 * It also hands out a lazily created DialogFactory through DialogFactoryProvider.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.MyForum;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.common.DateUtil;
import app.fragment.base.title.TopicTitleHelper;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.SpanImageHelper;
import dialog.DialogFactory;
import dialog.DialogFactoryProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子listview的adapter
 *
 */
public class MyForumAdapter extends BaseAdapter implements DialogFactoryProvider {
	public Context context;
	/** 数据源 */
	public List<MyForum> data = null;
	public LogUtils logUtil = LogUtils.getIns(MyForumAdapter.class);
	public DialogFactory dialogFactory;

	public MyForumAdapter(List<MyForum> data, Context context) {
		this.context = context;
		// A null list becomes a new empty one, so the list methods work on a fresh adapter built
		// without a source list.
		if(data==null){
		    this.data = new ArrayList<MyForum>();
		}else{
		    this.data = data;
		}
		
		View dummyView=new TextView(context);
		// The dummy TextView makes getView return before data is read, so this works with an empty
		// list.
		getView(0, dummyView, null);

	}

	/** append the data */
	public void add(List<MyForum> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void cleanData() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public DialogFactory getDialogFactory() {
        // Created on first request and reused afterwards.
        if (dialogFactory == null) {
            dialogFactory=new DialogFactory();
        }
        return dialogFactory;
    }


	@SuppressWarnings("unchecked")
    @Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	public List<MyForum> getList(){
	    return data;
	}

	/**
	 * 删除一条数据并刷新
	 * @param position
	 */
	public void remove(int position){
		// position must be within the list or List.remove throws.
		data.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumViewHolder holder;
		
		
		if (convertView != null) {
            holder = (ForumViewHolder)convertView.getTag();
            /*
             * 1、当列表上下滑动的时候，会调用getView接口。但此过程效率非常高。所以显示需要使用通用ViewHolder,也就是convertView，进行数据填写。
             * 2、此方法可在初始化时，通过调用getView(0,dummyView,null)，主动传入一个无效的TextView实例，触发该条件，生成通用的ViewHolder
             */
            if(convertView instanceof TextView){
                return convertView;
            }
		}else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myforum, parent ,false);
			holder=new ForumViewHolder();
			holder.setTitle((CommonTextView) convertView.findViewById(R.id.topic_name));
			holder.setGroupSpace_name((CommonTextView) convertView.findViewById(R.id.topic_creater));
			holder.setTopic_time((TextView) convertView.findViewById(R.id.topic_creater_date));
			holder.setTopic_username((TextView) convertView.findViewById(R.id.topic_username));
			holder.setTopic_browse((TextView) convertView.findViewById(R.id.topic_browse));
			holder.setTopic_reply((TextView) convertView.findViewById(R.id.topic_reply));
			convertView.setTag(holder);
		}
		
		MyForum forum = data.get(position);
		SpanImageHelper.setBag(context,holder.getTopic_username(), forum.getUserIdentifierLogo());
		
		// createTime must be non-null, since it is trimmed before the blank check.
		String topicTime = forum.getCreateTime().trim();
        // 如果时间存在，则格式化，否则，空
        if (StringUtils.isNoBlank(topicTime)) {
            // The stored text is parsed with the pattern yyyy-MM-dd HH:mm:ss and then reformatted
            // by DateUtil.formatDate for display.
            topicTime = DateUtil.formatDate(DateUtil.getDateByString(topicTime, "yyyy-MM-dd HH:mm:ss"));
            holder.getTopic_time().setText(topicTime);
        }else{
            // Cleared explicitly so a reused row does not keep an earlier post's time.
            holder.getTopic_time().setText("");
        }
        // Only the right padding is reset to 0; the other three sides keep their current values.
        holder.getGroupSpace_name().setPadding(holder.getGroupSpace_name().getPaddingLeft(), holder.getGroupSpace_name().getPaddingTop(), 0,
                holder.getGroupSpace_name().getPaddingBottom());
        
		setViewData(holder,forum,position);

		return convertView;
	}

	/**
	 * 设置主页展示数据
	 * @param holder
	 * @param myForum
	 * @param position
	 */
	private void setViewData(ForumViewHolder holder, MyForum myForum, int position) {
		holder.getGroupSpace_name().setTitleText(myForum.getGroupSpaceName());
		// The position tag is refreshed on every bind, so after reuse it matches the row now
		// shown.
		holder.getGroupSpace_name().setTag(position);
		//昵称
	    holder.getTopic_username().setText(StringUtils.isNoBlankAndNullStr(myForum.getNickname()) ? myForum.getNickname() : myForum.getUserName());
		//浏览
		holder.getTopic_browse().setText(context.getString(R.string.topic_browse_num)+myForum.getBrowseNum());
		//回复
		holder.getTopic_reply().setText(context.getString(R.string.topic_replay_num) + myForum.getReplyNum());
	    //标题 
		TopicEntity topic = new TopicEntity();
		// Only the id, title, type and seal id are copied into a TopicEntity, which
		// TopicTitleHelper receives to build the title text; the second argument is passed as
		// null.
		topic.setTopicId(myForum.getTopicId());
		topic.setTopicTitle(myForum.getTopicTitle());
		topic.setTopicType(myForum.getTopicType());
		topic.setSealId(myForum.getSealId());
		holder.getTitle().setText(TopicTitleHelper.getInstance().generateTitle(topic, null));
        holder.getTitle().setTag(myForum);
	}
}
