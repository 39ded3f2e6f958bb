/*
 * Binds pending and handled membership applications for one group space into swipeable rows and
 * sends approve or ignore decisions to NewMemberExaminePresenter. getView recycles rows through
 * ExamineViewHolder and calls setViewData. setViewData fills the text, picks the pending or
 * handled look in setOperateView and wires the click and swipe listeners. swipeListLayoutSet
 * tracks opened rows and is shared by SwipeStatusListener, removeSwipeView and callers of
 * getSwipeListLayoutSet. After a decision, updateItem writes the new operate code into the
 * matching entry and redraws that row's controls.
 */
package app.group.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.NewExamine;
import com.huawei.huaweiconnect.jdc.common.component.listview.SwipeListLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.common.AppUtils;
import app.common.DateUtil;
import app.common.Dialogs;
import app.fragment.base.DataListAdapter;
import app.fragment.base.callback.ConfirmCallback;
import app.group.presenter.NewMemberExaminePresenter;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NewExamineAdapter extends DataListAdapter<NewExamine> {

    public Context context;

    public NewMemberExaminePresenter presenter;

    //当前处于“拉开”状态的SwipeListLayout
    public Set<SwipeListLayout> swipeListLayoutSet = new HashSet<>();

    /**
     * Group space id sent with every approve or ignore request.
     */
    public String groupSpaceId;

    /**
     * The list this adapter feeds; updateItem uses it to find a row's view and uses its header
     * count to offset positions.
     */
    public ListView listview;

    /***
     * 构造方法
     *
     * @param context
     * @param presenter
     */
    public NewExamineAdapter(Context context, NewMemberExaminePresenter presenter, String groupSpaceId,
                             ListView listview) {
        this.context = context;
        this.presenter = presenter;
        this.groupSpaceId = groupSpaceId;
        this.listview = listview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamineViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_member_examine_swipe_item, parent, false);
            holder = new ExamineViewHolder();
            holder.setSwipeListLayout((SwipeListLayout) convertView.findViewById(R.id.sl_swipe_layout));
            holder.setExamineInfoView((LinearLayout) convertView.findViewById(R.id.ll_examine_info_view));
            holder.setMember_logo(((CircleImageView) convertView.findViewById(R.id.member_logo)));
            holder.setNickname((CommonTextView) convertView.findViewById(R.id.tv_nickname));
            holder.setReason((CommonTextView) convertView.findViewById(R.id.tv_reason));
            holder.setRecommender((CommonTextView) convertView.findViewById(R.id.tv_recommender));
            holder.setEmail((CommonTextView) convertView.findViewById(R.id.tv_email));
            holder.setTime((TextView) convertView.findViewById(R.id.tv_time));
            holder.setExamine_state_adopt((Button) convertView.findViewById(R.id.examine_state_adopt));
            holder.setExamine_state_ignore((TextView) convertView.findViewById(R.id.examine_state_ignore));
            holder.setState((TextView) convertView.findViewById(R.id.tv_state));
            holder.setOperation((LinearLayout) convertView.findViewById(R.id.ll_operation));
            holder.setIgnoreLayout((LinearLayout) convertView.findViewById(R.id.ll_state_ignore));
            convertView.setTag(holder);
        } else {
            holder = (ExamineViewHolder) convertView.getTag();
            //将样式恢复到关闭状态，复用时都需要重置状态(convertView很多都是复用的)
            holder.getSwipeListLayout().setStatus(SwipeListLayout.SwipeStatus.Close, false);
        }
        // Binding runs after the reset, so a handled entry can move the recycled layout into the
        // Done state.
        setViewData(holder, dataList.get(position));
        return convertView;
    }

    /**
     * 设置静态数据
     *
     * @param holder
     * @param entity
     */
    private void setViewData(final ExamineViewHolder holder,
                             final NewExamine entity) {
        // The tag must be set before setOperateView runs, because removeSwipeView reads it to
        // learn which entry this row now shows.
        holder.getExamineInfoView().setTag(entity);
        ImageLoader.loadImage(context, entity.getUserImageUrl(), holder.getMember_logo(),
                R.drawable.default_user_2);
        holder.getNickname().setText(entity.getNickname());
        // A blank reason clears the text, so a reused row does not show the previous applicant's
        // reason.
        if (StringUtils.isNoBlank(entity.getApplyReason())) {
            holder.getReason().setText(StringUtils.ignoreWrap(entity.getApplyReason()));
        } else {
            holder.getReason().setText("");
        }
        //设置时间
        setTime(holder, entity);
        // Kept final so the ignore click listener can close this row's swipe before its dialog
        // opens.
        final SwipeListLayout swipeListLayout = holder.getSwipeListLayout();
        //设置被推荐人
        setRecommender(holder, entity);
        //设置邮箱
        setEmail(holder, entity);
        //设置操作或状态
        setOperateView(entity, holder);
        // Listeners are replaced on every bind and capture this entity, so a recycled row never
        // acts on an entry it showed before; the confirmed dialog reaches the presenter through
        // ExamineConfirmListener with isPass true.
        holder.getExamine_state_adopt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showMemberExamineDialog(context, R.string.new_member_examine_dialog_title_pass, new
                        ExamineConfirmListener(entity, true));
            }
        });
        holder.getExamine_state_ignore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击垃圾桶先把状态恢复初始化
                swipeListLayout.setStatus(SwipeListLayout.SwipeStatus.Close, true);
                Dialogs.showMemberExamineDialog(context, R.string.new_member_examine_dialog_title_ignore, new
                        ExamineConfirmListener(entity, false));
            }
        });
        // Tapping the avatar opens the applicant's contact page, passing the uid under the key
        // "uid".
        holder.getMember_logo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到人员信息界面
                Bundle bundle = new Bundle();
                bundle.putString("uid", entity.getUid());
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
            }
        });
        //设置状态监听器
        swipeListLayout.setOnSwipeStatusListener(new SwipeStatusListener(swipeListLayout));
    }

    /**
     * 设置操作视图
     *
     * @param entity
     * @param holder
     */
    private void setOperateView(NewExamine entity, final ExamineViewHolder holder) {
        // Operate code "0" means the application is pending, so the approve and ignore controls
        // show and the state label is hidden. Any other value counts as handled. The code must be
        // non-null because equals is called on it.
        if (entity.getOperate().equals("0")) {
            //未操作
            holder.getOperation().setVisibility(View.VISIBLE);
            holder.getState().setVisibility(View.GONE);
            holder.getIgnoreLayout().setVisibility(View.VISIBLE);
        } else {
            //已操作
            holder.getOperation().setVisibility(View.GONE);
            holder.getState().setVisibility(View.VISIBLE);
            holder.getIgnoreLayout().setVisibility(View.GONE);
            // Done without animation marks a handled row; the reset in getView puts the layout
            // back to Close if it is later reused for a pending entry.
            holder.getSwipeListLayout().setStatus(SwipeListLayout.SwipeStatus.Done, false);
            //状态文本设置
            String text;
            // Code "1" shows the joined text; any other handled code shows the ignored text.
            if (entity.getOperate().equals("1")) {
                //已通过
                text = context.getString(R.string.bbs_all_group_joined);
            } else {
                //已忽略
                text = context.getString(R.string.new_member_examine_ignore_already);
            }
            holder.getState().setText(text);
            // A handled row is dropped from the open set, so opening another row later does not
            // try to close it.
            removeSwipeView(holder.getExamineInfoView());
        }
    }

    /**
     * Removes from the open set every layout whose row is tagged with an entry that has the same
     * uid as rootView's entry. Example: if the set holds open rows for uids A and B and rootView
     * is tagged with B, only B's layout is removed. A layout stays when either tag is null.
     */
    private void removeSwipeView(View rootView) {
        Iterator<SwipeListLayout> it = swipeListLayoutSet.iterator();
        SwipeListLayout swipeListLayout;
        while (it.hasNext()) {
            swipeListLayout = it.next();
            if (swipeListLayout != null && rootView != null) {
                View ll_examine_info_view = swipeListLayout.findViewById(R.id
                        .ll_examine_info_view);
                NewExamine newExamine1 = (NewExamine) ll_examine_info_view.getTag();
                NewExamine newExamine2 = (NewExamine) rootView.getTag();
                if (newExamine1 != null && newExamine2 != null && newExamine1.getUid().equals(newExamine2.getUid())) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the set is being walked.
                    it.remove();
                }
            }
        }
    }

    /**
     * 设置时间内容
     *
     * @param holder
     * @param entity
     */
    private void setTime(ExamineViewHolder holder, NewExamine entity) {
        // Stays empty when there is no time, so a recycled row does not keep the previous
        // applicant's time.
        String timeStr = "";
        String createTime = entity.getCreateTime();
        // The literal text "null", in any letter case, is treated like a blank value and shows no
        // time.
        if (!StringUtils.isBlank(createTime) && !createTime.equalsIgnoreCase("null")) {
            // The stored time is parsed with the pattern yyyy-MM-dd HH:mm and then reformatted by
            // DateUtil.formatDate for display.
            Date createTimeDate = DateUtil.getDateByString(createTime, "yyyy-MM-dd HH:mm");
            timeStr = DateUtil.formatDate(createTimeDate);
        }
        holder.getTime().setText(timeStr);
    }

    /**
     * 设置被推荐人内容
     *
     * @param holder
     * @param entity
     */
    private void setRecommender(ExamineViewHolder holder, NewExamine entity) {
        // The label always starts with this resource prefix; a blank or "null" recommender gets
        // the empty-value text appended instead of a name.
        String xmlString = context.getResources().getString(R.string.new_member_examine_item_recommended);
        String finalString;
        //如果为空，需要显示空值文本
        if (StringUtils.isBlank(entity.getRecommender()) ||
                entity.getRecommender().equalsIgnoreCase("null")) {
            finalString = xmlString + context.getResources().getString(R.string.post_topic_needs_or_problem_null);
        } else {
            finalString = xmlString + entity.getRecommender();
        }
        holder.getRecommender().setText(StringUtils.ignoreWrap(finalString));
    }

    /**
     * 设置邮箱内容
     *
     * @param holder
     * @param entity
     */
    private void setEmail(ExamineViewHolder holder, NewExamine entity) {
        // The result is always wrapped in parentheses: a value x becomes "(x)", while a blank or
        // "null" email shows the not-verified text inside them.
        String finalStr = null;
        if (StringUtils.isBlank(entity.getEmail()) ||
                entity.getEmail().equalsIgnoreCase("null")) {
            finalStr = "(" + context.getResources().getString(R.string.email_not_verified) + ")";
        } else {
            String email = entity.getEmail();
            if (StringUtils.isNoBlank(email)) {
                finalStr = "(" + email + ")";
            } else {
                finalStr = "(" + context.getResources().getString(R.string.email_not_verified) + ")";
            }
        }
        holder.getEmail().setText(finalStr);
    }

    /**
     * 获取视图
     *
     * @param position
     * @param listView
     * @return
     */
    public View getViewByPosition(int position, ListView listView) {
        // Positions include header views, as ListView positions do. Example: with first visible
        // position 5 and 4 children, the visible range is 5 to 8. Position 7 then maps to child 2,
        // while position 9 gets a new view from the adapter that is not on screen.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /***
     * 追加数据
     *
     * @param list
     */
    public void addData(List<NewExamine> list) {
        // A null list is ignored; otherwise the items are appended to the current data and the
        // list redraws.
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /***
     * 设置数据
     *
     * @param data
     */
    public void setData(List<NewExamine> data) {
        // The given list replaces the data by reference, so later changes the caller makes to it
        // show after the next notify; null keeps the current data.
        if (data != null) {
            dataList = data;
            notifyDataSetChanged();
        }
    }

    /***
     * 刷新Item
     *
     * @param entity
     */
    public void updateItem(NewExamine entity) {
        // Counting starts at the header count so that it matches each entry's ListView position.
        // Example: with one header, the third entry is at position 3.
        int initPosition = listview.getHeaderViewsCount();
        for (NewExamine newExamine : dataList) {
            // Only the first entry with the same uid is handled; the loop stops after it whether
            // or not a view was found.
            if (newExamine != null && newExamine.getUid().equals(entity.getUid())) {
                View convertView = getViewByPosition(initPosition, listview);
                //修改操作状态和状态
                if (convertView != null) {
                    // The operate code is copied into the stored entry, so even when the view was
                    // built off screen, the next bind shows the handled state.
                    newExamine.setOperate(entity.getOperate());
                    //设置操作视图
                    setOperateView(entity, (ExamineViewHolder) convertView.getTag());
                }
                break;
            }
            initPosition++;
        }
    }

    /**
     * 同意或忽略监听器
     */
    public class ExamineConfirmListener implements ConfirmCallback {

        public NewExamine entity;

        public boolean isPass = false;

        public ExamineConfirmListener(NewExamine entity, boolean isPass) {
            this.entity = entity;
            this.isPass = isPass;
        }

        /**
         * Runs when the dialog is confirmed, with the memo entered in it. Approve sends code "1"
         * to confirmExamine and ignore sends "0" to cancelExamine, each with the group space id
         * and the applicant uid.
         */
        @Override
        public void confirm(final String memo) {
            if (isPass) {
                presenter.confirmExamine(groupSpaceId, entity.getUid(), memo, "1");
            } else {
                presenter.cancelExamine(groupSpaceId, entity.getUid(), memo, "0");
            }
        }

        /**
         * Cancelling leaves the row and the data unchanged.
         */
        @Override
        public void cancel() {

        }
    }

    /**
     * 状态监听器
     */
    public class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        public SwipeListLayout swipeLayout;

        public SwipeStatusListener(SwipeListLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.SwipeStatus status) {
            // Opening a row closes every row recorded as open, with animation, and then records
            // only this one. Any other status just removes this row from the set.
            if (status == SwipeListLayout.SwipeStatus.Open) {
                if (swipeListLayoutSet.size() > 0) {
                    Iterator<SwipeListLayout> its = swipeListLayoutSet.iterator();
                    while (its.hasNext()) {
                        SwipeListLayout temp = its.next();
                        temp.setStatus(SwipeListLayout.SwipeStatus.Close, true);
                        swipeListLayoutSet.remove(temp);
                    }
                }
                swipeListLayoutSet.add(swipeLayout);
            } else {
                if (swipeListLayoutSet.contains(swipeLayout)) {
                    swipeListLayoutSet.remove(swipeLayout);
                }
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    /**
     * Returns the live set, not a copy, so callers can close open rows or change what the adapter
     * tracks.
     */
    public Set<SwipeListLayout> getSwipeListLayoutSet() {
        return swipeListLayoutSet;
    }
}
