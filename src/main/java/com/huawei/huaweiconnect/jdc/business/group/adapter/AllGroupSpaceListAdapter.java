/*
 * Feeds a list of group spaces to a list view, each row showing logo, name with the search key
 * highlighted, plain-text description, member and post counts, and one join or quit button. A tap
 * on that button stores the row's GroupSpace and button in currentGroupSpace and joinView, then
 * asks JoinGroupHelper to join through handler or quit through quitGroupSpaceHandler. Those
 * handlers act on message codes 100, 102 and 103, change the stored isJoined value, restyle the
 * stored button through setCurrentGroupSpace and send a local broadcast. A successful join is also
 * written to the local database.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.manager.JoinGroupHelper;
import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.business.task.handler.NoviciateTaskController;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.adapter.ClearBaseAdapter;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AllGroupSpaceListAdapter extends ClearBaseAdapter {
    /**
     * Kept by reference from the constructor, so every add, clear or reverse here also changes the
     * caller's list.
     */
    private List<GroupSpace> groupSpaceList = null;
    private Context context = null;
    /**
     * Search text to highlight in names; when blank, no highlight is applied.
     */
    private String key;
    /**
     * Button of the row last tapped; the handlers and setCurrentGroupSpace restyle it, so it must
     * be set by a tap before they run.
     */
    private View joinView;
    private TaskEntity taskEntity;
    /**
     * Item of the row last tapped, read from the button's tag; its isJoined value drives
     * setCurrentGroupSpace.
     */
    private GroupSpace currentGroupSpace;
    /**
     * Name captured at tap time for the join success message.
     */
    private String currentGroupSpaceName;
    private LogUtils logUtil = LogUtils.getIns(AllGroupSpaceListAdapter.class);
    /**
     * Receives quit results; it reacts only when the context is an EditableActivity and closes any
     * progress dialog before looking at the code.
     */
    @SuppressLint("HandlerLeak")
    private Handler quitGroupSpaceHandler = new Handler() { // NOSONAR

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (context instanceof EditableActivity) {
                EditableActivity activity = (EditableActivity) context;
                activity.cancelProgressDialog();
                switch (msg.what) {
                    // 100 reopens the progress dialog that was just closed above.
                    case 100:
                        activity.showProgressDialog();
                        break;
                    case 102:
                        activity.cancelProgressDialog();
                        Bundle bundle = msg.getData();
                        // Without a code in the data, a generic quit failure message is shown
                        // instead.
                        if (bundle != null && bundle.containsKey("code")) {
                            int code = bundle.getInt("code");
                            // This code also triggers the join-or-quit broadcast before its
                            // message is shown.
                            if (code == ErrorCodeUtil.ERROR_8208.getStatus()) {
                                sendJoinOrOutBroadcast();
                            }
                            ErrorCodeUtil.toastMsg(context, code);
                        } else {
                            Commons.showMsg(context, context.getString(R.string.quit_groupspace_fail));
                        }
                        break;
                    case 103:
                        activity.cancelProgressDialog();
                        // A missing "data" flag counts as failure, and a missing status becomes
                        // -1.
                        boolean isSuccess = msg.getData().getBoolean("data", false);
                        int status = msg.getData().getInt("status", -1);
                        // On failure the stored item and button stay as they were.
                        if (!isSuccess) {
                            ErrorCodeUtil.toastMsg(context, status);
                            return;
                        }
                        // 0 means not joined; setting it first lets setCurrentGroupSpace switch
                        // the button back to Join.
                        currentGroupSpace.setIsJoined(0);
                        setCurrentGroupSpace();
                        String groupspaceName = msg.getData().getString("groupSpaceName");
                        if (!TextUtils.isEmpty(groupspaceName)) {
                            Commons.showMsg(context, context.getString(R.string.bbs_groupspace_exit_success) + "[" + groupspaceName + "]");
                        }
                        sendJoinOrOutBroadcast();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Receives join results and is also passed to NoviciateTaskController in updateData; like the
     * quit handler it needs an EditableActivity context and closes the progress dialog first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (context instanceof EditableActivity) {
                EditableActivity activity = (EditableActivity) context;
                // joinView is null until a button is tapped, and case 102 reads its tag.
                TextView joinTips = (TextView) joinView;
                activity.cancelProgressDialog();
                switch (msg.what) {
                    // Shows the "award" text from the message in a one-button dialog titled with
                    // the task finish string.
                    case 3: // 发送新手指引信息
                        String award = msg.getData().getString("award");
                        String title = context.getResources().getString(R.string.task_finish_title);
                        String confirm = context.getResources().getString(R.string.mjet_ok);
                        DialogUtils.showCommonDialog(context, title, award, confirm, "", false);
                        break;
                    case 100:
                        activity.showProgressDialog();
                        break;
                    case 102:
                        activity.cancelProgressDialog();
                        int code = msg.getData().getInt("code");
                        // ERROR_8210 marks the request as waiting for review: isJoined becomes 2
                        // on the tag item and on currentGroupSpace, both taken from the tapped
                        // button's tag, and the button turns into a disabled Checking one with no
                        // toast.
                        if (ErrorCodeUtil.ERROR_8210.getStatus() == code) // 等待审核
                        {
                            GroupSpace groupSpace = (GroupSpace) joinTips.getTag();
                            groupSpace.setIsJoined(2);
                            currentGroupSpace.setIsJoined(2);
                            setCurrentGroupSpace();
                        } else if (ErrorCodeUtil.ERROR_8206.getStatus() == code) {
                            currentGroupSpace.setIsJoined(1);
                            setCurrentGroupSpace();
                            ErrorCodeUtil.toastMsg(context, code);
                        } else {
                            ErrorCodeUtil.toastMsg(context, code);
                        }

                        break;

                    case 103:
                        // 103 means the join went through; updateData saves and redraws it.
                        updateData(activity);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Local broadcast, delivered only inside this app's process, telling other screens a join or
     * quit happened; operate_type names this list as the source.
     */
    private void sendJoinOrOutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("activity.join.or.out.groupspace");
        intent.putExtra("operate_type", "all_group_list");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public List<GroupSpace> getList() {
        return groupSpaceList;
    }

    /**
     * Inserts the batch before the current items, keeping the batch's own order.
     */
    public void prependList(List<GroupSpace> groupSpaceList) {
        this.groupSpaceList.addAll(0, groupSpaceList);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        this.groupSpaceList.clear();
        notifyDataSetChanged();
        super.clear();
    }

    public void appendList(List<GroupSpace> groupSpaceList) {
        this.groupSpaceList.addAll(groupSpaceList);
        notifyDataSetChanged();
    }

    /**
     * Returns the handler that processes join messages and calls updateData on code 103.
     */
    public Handler getJoinHandler() {
        return handler;
    }

    /**
     * Calls getView with a bare TextView, which getView hands back untouched, so no row is bound
     * here.
     */
    public AllGroupSpaceListAdapter(List<GroupSpace> list, Context context, TaskEntity taskEntity) {
        this.groupSpaceList = list;
        this.context = context;
        this.taskEntity = taskEntity;
        getView(0, new TextView(context), null);
    }

    /**
     * Same fields as the other constructor with the argument order swapped, and without the
     * getView call.
     */
    public AllGroupSpaceListAdapter(List<GroupSpace> list, TaskEntity taskEntity, Context context) {
        this.groupSpaceList = list;
        this.context = context;
        this.taskEntity = taskEntity;
    }

    /**
     * Reverses item order in place, then refreshes.
     */
    public void reverse() {
        Collections.reverse(groupSpaceList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupSpaceList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupSpaceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final AllGroupSpaceListViewHolder viewHolder;
        if (view != null) {
            viewHolder = (AllGroupSpaceListViewHolder) view.getTag();
            // A bare TextView, as passed by the first constructor, is returned without binding.
            if (view instanceof TextView) {
                return view;
            }
        } else {
            viewHolder = new AllGroupSpaceListViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.bbs_all_group_item, null);
            viewHolder.setLogoImage((ImageView) view.findViewById(R.id.logoImage));
            viewHolder.setGroupSpaceName((TextView) view.findViewById(R.id.groupSpaceName));
            viewHolder.setGroupSpaceDesc((TextView) view.findViewById(R.id.groupSpaceDesc));
            Commons.setMaxWidth(viewHolder.getGroupSpaceName(), 0.6f);
            Commons.setMaxWidth(viewHolder.getGroupSpaceDesc(), 0.6f);
            viewHolder.setMembernum((TextView) view.findViewById(R.id.membernum));
            viewHolder.setPostnum((TextView) view.findViewById(R.id.postnum));
            viewHolder.setJoin_groupspace((LinearLayout) view.findViewById(R.id.join_groupspace));
            viewHolder.setJoin_groupspace_tips((TextView) view.findViewById(R.id.join_groupspace_tips));
            view.setTag(viewHolder);
        }
        final GroupSpace dataItem = groupSpaceList.get(position);
        viewHolder.getLogoImage().setTag(R.id.imageloader_uri, dataItem.getGroupSpaceLogo());
        // The default image is set before Glide starts so a recycled row does not keep showing the
        // previous item's logo while the new one loads.
        viewHolder.getLogoImage().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
        GlideUtils.loadImage(context, dataItem.getGroupSpaceLogo(), viewHolder.getLogoImage(), R.drawable.ic_default_img);
        SpannableString ss = new SpannableString(dataItem.getGroupSpaceName());
        if (StringUtils.isNoBlank(key)) {
            // The match ignores case in the default locale and tints only the first hit: key "dev"
            // in "Android Developers" gives start 8 and end 11, so "Dev" is colored.
            int start = dataItem.getGroupSpaceName().toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
            if (start != -1) {// 如果包含搜索关键字，则高亮
                int end = start + key.length();
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        viewHolder.getGroupSpaceName().setText(ss);
        // HTML in the description is turned into plain text.
        viewHolder.getGroupSpaceDesc().setText(HtmlTextUtils.Html2Text(dataItem.getGroupSpaceDesc()));
        // Label string followed directly by the raw count value.
        viewHolder.getMembernum().setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum) + dataItem.getMemberNum());
        viewHolder.getPostnum().setText(context.getResources().getString(R.string.bbs_hot_group_postnum) + dataItem.getTopicNum());
        setGroupspaceTipsStatus(viewHolder, dataItem);
        return view;
    }

    public void setJoinView(TextView joinView) {
        this.joinView = joinView;
    }

    /**
     * Restyles joinView from currentGroupSpace's isJoined: 0 gives Join, 1 Quit, 2 a grey,
     * disabled Checking button, any other value Join; both fields must be set by a tap first or
     * this throws a NullPointerException.
     */
    public void setCurrentGroupSpace() {
        int status = currentGroupSpace.getIsJoined();
        TextView joinTips = (TextView) joinView;
        int stringId;
        int color;
        int backgroud;
        boolean enabled;
        switch (status) {
            case 0:
                stringId = R.string.bbs_all_group_join;
                color = ContextCompat.getColor(context, R.color.mjet_white);
                backgroud = R.drawable.select_topiclist_button;
                enabled = true;
                break;
            case 1:
                stringId = R.string.bbs_all_group_quit;
                color = ContextCompat.getColor(context, R.color.mjet_white);
                backgroud = R.drawable.select_topiclist_button;
                enabled = true;
                break;
            case 2:
                stringId = R.string.bbs_all_group_checking;
                color = ContextCompat.getColor(context, R.color.grey_ddd);
                backgroud = R.drawable.select_topiclist_button_disable;
                enabled = false;
                break;
            default:
                stringId = R.string.bbs_all_group_join;
                color = ContextCompat.getColor(context, R.color.mjet_white);
                backgroud = R.drawable.select_topiclist_button;
                enabled = true;
                break;
        }
        joinTips.setText(stringId);
        joinTips.setTextColor(color);
        joinTips.setBackgroundResource(backgroud);
        joinTips.setEnabled(enabled);
    }

    /**
     * Runs on join success: shows a message, saves the joined state, then may report the novice
     * task.
     */
    private void updateData(EditableActivity activity) {
        activity.cancelProgressDialog();
        Commons.showMsg(context, context.getString(R.string.bbs_groupspace_join_success) + "[" + currentGroupSpaceName + "]");
        // 加入群组成功，将该状态更改到本地数据库
        try {
            // A new GroupSpace gets the fields copied below plus isJoined 1 and is saved with
            // createOrUpdate; the description and other fields are not copied.
            GroupSpace sql = new GroupSpace();
            sql.setGroupSpaceId(currentGroupSpace.getGroupSpaceId());
            sql.setGroupSpaceName(currentGroupSpace.getGroupSpaceName());
            sql.setGroupSpaceLogo(currentGroupSpace.getGroupSpaceLogo());
            sql.setMemberNum(currentGroupSpace.getMemberNum());
            sql.setViewNum(currentGroupSpace.getViewNum());
            sql.setTopicNum(currentGroupSpace.getTopicNum());
            sql.setCreateTime(currentGroupSpace.getCreateTime());
            sql.setIsJoined(1);
            BaseDao.with(GroupSpace.class).getDao().createOrUpdate(sql);
            // Memory, button and broadcast change only after the database write succeeds; an
            // SQLException skips them and is only logged.
            currentGroupSpace.setIsJoined(1);
            setCurrentGroupSpace();
            sendJoinOrOutBroadcast(); // 更新我的群组列表
        } catch (SQLException e) {
            logUtil.d("DbException" + e.getMessage());
        }
        //发送新手指引完成状态
        if (taskEntity != null && ((AllGroupsActivity) context).guideType == 546) {
            NoviciateTaskController taskController = new NoviciateTaskController(context, handler);
            // Submits operate "3" for the task, with handler passed to the controller.
            taskController.submitOperate(taskEntity.getTaskId(), "3");
        }
    }

    /**
     * Adds memberNumTemp to the member count of every item with that id; the count is a string, so
     * "12" with -1 becomes "11". A non-numeric count throws NumberFormatException, and every item
     * needs a non-null id.
     */
    public void updateList(String groupSpaceId, int memberNumTemp) {
        for (int i = 0; i < groupSpaceList.size(); i++) {
            if (groupSpaceList.get(i).getGroupSpaceId().equals(groupSpaceId)) {
                int memberNum = Integer.valueOf(groupSpaceList.get(i).getMemberNum());
                groupSpaceList.get(i).setMemberNum(String.valueOf(memberNum + memberNumTemp));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike clear, this does not call the base class's clear.
     */
    public void removeAll() {
        groupSpaceList.clear();
        notifyDataSetChanged();
    }

    /**
     * Styles a row's button from its item: 2 gives a disabled Checking button, 0 Join, any other
     * value Quit.
     */
    private void setGroupspaceTipsStatus(AllGroupSpaceListViewHolder viewHolder, final GroupSpace dataItem) {
        if (dataItem.getIsJoined() == 2) // 等待审核
        {
            viewHolder.getJoin_groupspace_tips().setEnabled(false);
            viewHolder.getJoin_groupspace_tips().setText(R.string.bbs_all_group_checking);
            viewHolder.getJoin_groupspace_tips().setTextColor(ContextCompat.getColor(context, R.color.grey_ddd));
            viewHolder.getJoin_groupspace_tips().setBackgroundResource(R.drawable.select_topiclist_button_disable);
        } else {
            viewHolder.getJoin_groupspace_tips().setEnabled(true);
            if (dataItem.getIsJoined() == 0) {
                viewHolder.getJoin_groupspace_tips().setText(context.getResources().getString(R.string.bbs_all_group_join));
            } else {
                viewHolder.getJoin_groupspace_tips().setText(context.getResources().getString(R.string.bbs_all_group_quit));
            }
            viewHolder.getJoin_groupspace_tips().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            viewHolder.getJoin_groupspace_tips().setBackgroundResource(R.drawable.select_topiclist_button);
        }
        // The item rides on the button's tag so the click listener and case 102 can read it back.
        viewHolder.getJoin_groupspace_tips().setTag(dataItem);
        final JoinGroupHelper joinGroupHelper = new JoinGroupHelper(context, dataItem, viewHolder.getJoin_groupspace_tips());
        // Runs after the styling above, so whatever the helper sets takes effect last.
        joinGroupHelper.setJoinBtnText().setBtnDisplayStatus();
        viewHolder.getJoin_groupspace_tips().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped button and item for the handlers before the request starts.
                joinView = view;
                GroupSpace groupSpace = (GroupSpace) view.getTag();
                currentGroupSpace = groupSpace;
                currentGroupSpaceName = groupSpace.getGroupSpaceName();
                // The choice uses the item bound when the listener was made; with isJoined 2 or
                // any other value, a tap does nothing.
                if (dataItem.getIsJoined() == 0) {
                    joinGroupHelper.joinGroup(handler, 0);
                } else if (dataItem.getIsJoined() == 1) {
                    joinGroupHelper.quitGroupSpace(quitGroupSpaceHandler);

                }
            }
        });
    }
}
