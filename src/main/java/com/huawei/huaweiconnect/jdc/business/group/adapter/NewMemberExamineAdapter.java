/*
 * Lists member applications (NewExamine entries) for one group space in a ListView whose rows are
 * SwipeListLayouts that can be swiped open. getView binds each entry to a recycled row, and
 * setOperateView shows pass and ignore controls for an undecided entry (operate "0") and a fixed
 * state label otherwise. Tapping pass or ignore opens a reason dialog whose ExamineCallback
 * forwards the choice to the presenter. updateItem writes a new operate value into the matching
 * entry and redraws its row in place. swipeListLayoutSet tracks the swipe rows that are open, so
 * opening one closes the others, and rows that become handled are removed from it.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.TitleShowCallback;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.NewExamine;
import com.huawei.huaweiconnect.jdc.business.group.presenter.NewMemberExaminePresenter;
import com.huawei.huaweiconnect.jdc.common.component.listview.SwipeListLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NewMemberExamineAdapter extends BaseAdapter {
    private Context context;
    private List<NewExamine> dataList = new ArrayList<>();
    /**
     * Receives the pass and ignore decisions from ExamineCallback, together with groupSpaceId.
     */
    private NewMemberExaminePresenter presenter;
    private String groupSpaceId;
    private ListView listview;

    public NewMemberExamineAdapter(Context context, NewMemberExaminePresenter presenter, String groupSpaceId, ListView listview) {
        this.context = context;
        this.presenter = presenter;
        this.groupSpaceId = groupSpaceId;
        this.listview = listview;
    }

    /**
     * SwipeOnSwipeStatusListener adds a row here when it opens, after closing and removing the
     * others, and removes it when it leaves the open state; removeSwipeView also drops rows whose
     * entry is handled.
     */
    private Set<SwipeListLayout> swipeListLayoutSet = new HashSet<>();

    public Set<SwipeListLayout> getSwipeListLayoutSet() {
        return swipeListLayoutSet;
    }

    /**
     * Returns the live row for a position on screen, found by its offset from the first visible
     * position; for a position off screen, it asks the list's adapter to build a detached view
     * with no convertView, and nothing displays that view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public void updateItem(NewExamine entity) {
        // List positions count header views, so the scan starts after them, and each entry that
        // does not match advances i by one.
        int i = listview.getHeaderViewsCount();

        for(NewExamine item : dataList) {
            if(item != null && item.getUid().equals(entity.getUid())) {
                // Example: with one header and the match third in dataList, i is 3; if the list's
                // first visible position is 1, the row is its child at index 2.
                View view = getViewByPosition(i, listview);
                if(view != null) {
                    // The stored item takes the new operate value, so a later getView shows the
                    // same state as the row redrawn here; only the first entry with a matching uid
                    // is updated.
                    item.setOperate(entity.getOperate());
                    NewMemberExamineViewHolder viewHolder = (NewMemberExamineViewHolder) view.getTag();
                    setOperateView(entity, viewHolder);
                }
                break;
            }

            i++;
        }
    }

    public void setData(List<NewExamine> dataList) {
        if(dataList != null) {
            // Keeps the caller's list itself, so later addData and clearData change that list; a
            // null list leaves the current data untouched.
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void addData(List<NewExamine> dataList) {
        if(dataList != null) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify, so the ListView redraws only after a later setData, addData or
     * notifyDataSetChanged.
     */
    public void clearData() {
        dataList.clear();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        NewMemberExamineViewHolder viewHolder;
        // Builds a row and caches its child views in a NewMemberExamineViewHolder stored as the
        // view's tag; recycled rows read the holder back instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_member_examine_swipe_item, parentView, false);
            viewHolder = new NewMemberExamineViewHolder();
            viewHolder.setSwipeListLayout((SwipeListLayout) convertView.findViewById(R.id.sl_swipe_layout));
            viewHolder.setExamineInfoView((LinearLayout) convertView.findViewById(R.id.ll_examine_info_view));
            viewHolder.setMember_logo((CircleImageView) convertView.findViewById(R.id.member_logo));
            viewHolder.setNickname((CommonTextView) convertView.findViewById(R.id.tv_nickname));
            viewHolder.setReason((CommonTextView) convertView.findViewById(R.id.tv_reason));
            viewHolder.setRecommender((CommonTextView) convertView.findViewById(R.id.tv_recommender));
            viewHolder.setEmail((CommonTextView) convertView.findViewById(R.id.tv_email));
            viewHolder.setTime((TextView) convertView.findViewById(R.id.tv_time));
            viewHolder.setExamine_state_adopt((Button) convertView.findViewById(R.id.examine_state_adopt));
            viewHolder.setExamine_state_ignore((TextView) convertView.findViewById(R.id.examine_state_ignore));
            viewHolder.setState((TextView) convertView.findViewById(R.id.tv_state));
            viewHolder.setOperation((LinearLayout) convertView.findViewById(R.id.ll_operation));
            viewHolder.setIgnoreLayout((LinearLayout) convertView.findViewById(R.id.ll_state_ignore));

            AutoUtils.autoSize(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewMemberExamineViewHolder) convertView.getTag();
            // A recycled row may still be swiped open from its previous entry, so it is closed
            // without animation before rebinding.
            viewHolder.getSwipeListLayout().setStatus(SwipeListLayout.Status.Close, false);
        }

        final NewExamine entity = dataList.get(position);
        // removeSwipeView reads this tag to match an open swipe row to its entry by uid.
        viewHolder.getExamineInfoView().setTag(entity);
        GlideUtils.loadImage(context, entity.getUserImageUrl(), viewHolder.getMember_logo(), R.drawable.default_user_2);

        viewHolder.getNickname().setText(entity.getNickname());
        if (StringUtils.isNoBlank(entity.getApplyReason())) {
            viewHolder.getReason().setVisibility(View.VISIBLE);
            viewHolder.getReason().setText(StringUtils.ignoreWrap(entity.getApplyReason()));
        } else {
            viewHolder.getReason().setVisibility(View.GONE);
        }

        setTime(viewHolder, entity); //设置申请时间

        final SwipeListLayout swipeLayout = viewHolder.getSwipeListLayout();
        setRecommender(viewHolder, entity); //设置推荐人
        setEmail(viewHolder, entity); //设置邮箱
        // Runs after the swipe layout was set to Close, because a handled entry sets it to Done,
        // and that later call wins.
        setOperateView(entity, viewHolder); // 设置操作按钮(通过和忽略或已通过和已忽略)

        viewHolder.getExamine_state_adopt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMemberExamineDialog(context,
                        R.string.new_member_examine_dialog_title_pass, new ExamineCallback(entity, true));
            }
        });

        viewHolder.getExamine_state_ignore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this row's swipe with animation before the dialog opens; the pass button
                // leaves the swipe state alone.
                swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
                DialogUtils.showMemberExamineDialog(context,
                    R.string.new_member_examine_dialog_title_ignore, new ExamineCallback(entity, false));
            }
        });

        viewHolder.getMember_logo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("uid", entity.getUid());
                Commons.changeActivity(context, ContactPersonInfoActivity.class, data);
            }
        });

        // A new listener on each bind ties the recycled layout to the shared swipeListLayoutSet.
        swipeLayout.setOnSwipeStatusListener(new SwipeOnSwipeStatusListener(swipeLayout));

        return convertView;
    }

    private class SwipeOnSwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout swipeLayout;

        public SwipeOnSwipeStatusListener(SwipeListLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row closes every other recorded open row with animation and forgets it,
            // then records this row; any other status forgets this row.
            if (status == SwipeListLayout.Status.Open) {
                // 关闭之前展开的item
                if (swipeListLayoutSet.size() > 0) {
                    for (SwipeListLayout s : swipeListLayoutSet) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        swipeListLayoutSet.remove(s);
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

    private void setEmail(NewMemberExamineViewHolder viewHolder, NewExamine entity) {
        String tempString = "";
        // A blank e-mail or the literal text "null" shows the email_not_verified string. Otherwise
        // the stored value is decrypted with SecurityUtil.aesCBCDecrypt, and the same string is
        // used if that gives a blank result. Either way the text is wrapped in parentheses.
        if (StringUtils.isBlank(entity.getEmail()) || entity.getEmail().equalsIgnoreCase("null")) {
            tempString = tempString + "(" + context.getResources().getString(R.string.email_not_verified) + ")";
        } else {
            String email = SecurityUtil.aesCBCDecrypt(entity.getEmail());
            if (StringUtils.isNoBlank(email)) {
                tempString = tempString + "(" + email + ")";
            } else {
                tempString = tempString + "(" + context.getResources().getString(R.string.email_not_verified) + ")";
            }
        }
        viewHolder.getEmail().setText(tempString);
    }

    private void setRecommender(NewMemberExamineViewHolder viewHolder, NewExamine entity) {
        String recommender = context.getResources().getString(R.string.new_member_examine_item_recommended);
        // The recommended label is followed by either the recommender's name or, when that is
        // blank or the text "null", the post_topic_needs_or_problem_null string.
        if (StringUtils.isBlank(entity.getRecommender()) || entity.getRecommender().equalsIgnoreCase("null")) {
            recommender = recommender + context.getResources().getString(R.string.post_topic_needs_or_problem_null);
        } else {
            recommender = recommender + entity.getRecommender();
        }
        viewHolder.getRecommender().setText(StringUtils.ignoreWrap(recommender));
    }

    private void setTime(NewMemberExamineViewHolder viewHolder, NewExamine entity) {
        String time = entity.getCreateTime();
        if (StringUtils.isBlank(time) || time.equalsIgnoreCase("null")) {
            time = "";
        } else {
            // The stored time is parsed with the pattern yyyy-MM-dd HH:mm and reformatted by
            // DateUtils.formatDate; a blank or "null" value shows nothing.
            time = DateUtils.formatDate(DateUtils.getDateByString(time, "yyyy-MM-dd HH:mm"));
        }
        viewHolder.getTime().setText(time);
    }

    private void setOperateView(NewExamine entity, NewMemberExamineViewHolder viewHolder) {
        // When operate is "0", the operation and ignore layouts show and the state label hides.
        // Any other value hides both layouts, locks the swipe layout in Done, and shows
        // bbs_all_group_joined for "1" or new_member_examine_ignore_already for anything else. It
        // then removes the row from the open-swipe set.
        if (entity.getOperate().equals("0")) {
            viewHolder.getOperation().setVisibility(View.VISIBLE);
            viewHolder.getState().setVisibility(View.GONE);
            viewHolder.getIgnoreLayout().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getOperation().setVisibility(View.GONE);
            viewHolder.getState().setVisibility(View.VISIBLE);
            viewHolder.getIgnoreLayout().setVisibility(View.GONE);
            viewHolder.getSwipeListLayout().setStatus(SwipeListLayout.Status.Done, false);
            String str;
            if (entity.getOperate().equals("1")) {
                str = context.getString(R.string.bbs_all_group_joined);
            } else {
                str = context.getString(R.string.new_member_examine_ignore_already);
            }
            viewHolder.getState().setText(str);
            removeSwipeView(viewHolder.getExamineInfoView());
        }
    }

    private void removeSwipeView(View view) {
        // Uses an explicit Iterator so matching rows can be removed during the loop; a match
        // compares the uids of the NewExamine tags on each open row's info view and on the given
        // view.
        for (Iterator<SwipeListLayout> it = swipeListLayoutSet.iterator(); it.hasNext();) {
            SwipeListLayout swipeListLayout = it.next();
            if(swipeListLayout != null && view != null) {
                NewExamine entity1 = (NewExamine) swipeListLayout.findViewById(R.id.ll_examine_info_view).getTag();
                NewExamine entity2 = (NewExamine) view.getTag();

                if(entity1 != null && entity2 != null && entity1.getUid().equals(entity2.getUid())) {
                    it.remove();
                }
            }
        }
    }

    private class ExamineCallback implements TitleShowCallback {
        private NewExamine entity;
        private boolean isPass = false;
        public ExamineCallback(NewExamine entity, boolean isPass) {
            this.entity = entity;
            this.isPass = isPass;
        }

        @Override
        public void confirm(String reason) {
            // Pass sends confirmExamine with "1" and ignore sends cancelExamine with "0", each
            // with the dialog's reason and this row's uid.
            if (isPass) { // 点击通过按钮
                presenter.confirmExamine(groupSpaceId, entity.getUid(), reason, "1");
            } else { //点击忽略按钮
                presenter.cancelExamine(groupSpaceId, entity.getUid(), reason, "0");
            }
        }

        /**
         * Dismissing the dialog changes nothing.
         */
        @Override
        public void cancel() {
        }
    }
}
