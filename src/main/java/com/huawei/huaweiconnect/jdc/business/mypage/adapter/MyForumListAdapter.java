/*
 * Feeds a ListView with the user's own forum posts, one item_myforum row per MyForum showing
 * title, group name, date, author, badge, view count and reply count. getView reuses rows through
 * the holder stored in the view tag and rebuilds every field from the item on each call. add,
 * cleanData and remove edit the list in place and refresh. A lazily created MPDialogFactory is
 * also supplied through IDialogContext.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.manager.SealHelper;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.MyForum;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.UserRightImageUtils;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IDialogContext;
import com.huawei.huaweiconnect.jdc.common.component.dialog.MPDialogFactory;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我发表的帖子列表适配器
 */
public class MyForumListAdapter extends BaseAdapter implements IDialogContext {

    /**
     * A list given to the constructor is used directly, so its owner and this adapter see each
     * other's changes.
     */
    private List<MyForum> data = null;
    private LogUtils logUtil = LogUtils.getIns(MyForumListAdapter.class);
    private Context context;
    private MPDialogFactory dialogFactory;
    public MyForumListAdapter(List<MyForum> data, Context context) {
        this.context = context;
        // A null list is replaced by an empty one so getCount and add still work.
        if (data == null) {
            this.data = new ArrayList<MyForum>();
        } else {
            this.data = data;
        }
        // Passing a TextView makes getView return it at once, so this call binds no row.
        getView(0, new TextView(context), null);
    }

    public List<MyForum> getList() {
        return data;
    }

    public void add(List<MyForum> videoList) {
        // Appends after the existing posts and redraws the list.
        data.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void cleanData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除
     *
     * @param position
     */
    public void remove(int position) {
        // Position must be from 0 to getCount() - 1, else the list throws.
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int location) {
        return data.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View viewContext, ViewGroup viewGroup) {
        MyForumListViewHolder viewHolder = null;
        // A recycled row carries the holder that the inflate branch below put in its tag.
        if (viewContext != null) {
            viewHolder = (MyForumListViewHolder) viewContext.getTag();
            // A TextView is returned without binding; the constructor relies on this.
            if (viewContext instanceof android.widget.TextView) {
                return viewContext;
            }
        } else {
            viewContext = LayoutInflater.from(context).inflate(R.layout.item_myforum, viewGroup, false);
            viewHolder = new MyForumListViewHolder();
            viewHolder.setTitle((CommonTextView) viewContext.findViewById(R.id.topic_name));
            viewHolder.setGroupSpace_name((CommonTextView) viewContext.findViewById(R.id.topic_creater));
            viewHolder.setTopic_time((TextView) viewContext.findViewById(R.id.topic_creater_date));
            viewHolder.setTopic_username((TextView) viewContext.findViewById(R.id.topic_username));
            viewHolder.setTopic_browse((TextView) viewContext.findViewById(R.id.topic_browse));
            viewHolder.setTopic_reply((TextView) viewContext.findViewById(R.id.topic_reply));
            // Scales the new row's sizes once, before it is tagged and reused.
            AutoUtils.autoSize(viewContext);
            viewContext.setTag(viewHolder);
        }

        MyForum myForum = data.get(position);

        UserRightImageUtils.setBag(context, viewHolder.getTopic_username(),myForum.getUserIdentifierLogo());

        String time = myForum.getCreateTime();
        // Trimmed first so a time made only of spaces counts as blank.
        time = time.trim();
        if (StringUtils.isNoBlank(time)) {
            // The stored text must match yyyy-MM-dd HH:mm:ss; DateUtils.formatDate then rewrites
            // the parsed date for display.
            Date sendDate = DateUtils.getDateByString(time, "yyyy-MM-dd HH:mm:ss");
            viewHolder.getTopic_time().setText(DateUtils.formatDate(sendDate));
        } else {
            // Clears a date left by a recycled row.
            viewHolder.getTopic_time().setText("");
        }

        // Sets only the right padding to 0 and keeps the other three sides.
        viewHolder.getGroupSpace_name().setPadding(viewHolder.getGroupSpace_name().getPaddingLeft(), viewHolder.getGroupSpace_name().getPaddingTop(), 0, viewHolder.getGroupSpace_name().getPaddingBottom());
        viewHolder.getGroupSpace_name().setTitleText(myForum.getGroupSpaceName());
        // The row position is kept on the group name view for code that reads the tag.
        viewHolder.getGroupSpace_name().setTag(position);

        // The nickname is shown when isNoBlankAndNullStr accepts it, otherwise the user name.
        viewHolder.getTopic_username().setText(StringUtils.isNoBlankAndNullStr(myForum.getNickname()) ? myForum.getNickname() : myForum.getUserName());
        // The label text and the count are joined with no separator beyond what the string
        // resource holds.
        viewHolder.getTopic_browse().setText(context.getString(R.string.topic_browse_num) + myForum.getBrowseNum());
        viewHolder.getTopic_reply().setText(context.getString(R.string.topic_replay_num) + myForum.getReplyNum());

        // Only id, title, type and seal id are copied, enough for SealHelper to build the
        // displayed title.
        TopicEntity entity = new TopicEntity();
        entity.setTopicId(myForum.getTopicId());
        entity.setTopicTitle(myForum.getTopicTitle());
        entity.setTopicType(myForum.getTopicType());
        entity.setSealId(myForum.getSealId());
        viewHolder.getTitle().setText(SealHelper.getInstance().generateTitle(entity, null));
        // The whole MyForum is attached to the title view so it can be read back from the view.
        viewHolder.getTitle().setTag(myForum);
        return viewContext;
    }

    @Override
    public MPDialogFactory getDialogFactory() {
        // Created on first request and reused afterwards.
        if (dialogFactory == null) {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }
}
