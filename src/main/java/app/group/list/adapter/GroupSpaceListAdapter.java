/*
 * Binds a list of GroupSpace entries to rows that show a logo, a name with the search key
 * highlighted, a description, member and topic counts, and a join or quit button. Clicking a row's
 * button stores that button and its space in joinView and currentGroupSpace. JoinGroupSpaceHelper
 * then joins and reports to handler, or quits and reports to quitGroupSpaceHandler. Those handlers
 * toast the outcome, write joins to the local database, restyle the stored button through
 * setCurrentGroupSpace and send a local broadcast. Because the handlers read joinView and
 * currentGroupSpace, a click, or setJoinView together with the public field, must set them before
 * a join or quit result arrives.
 */
package app.group.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.common.GroupSpaceConstants;
import app.common.HtmlTextUtils;
import app.database.BaseDao;
import app.groupspace.admin.JoinGroupSpaceHelper;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.task.operate.TaskOperator;
import app.tip.dialog.TipDialog;
import app.ui.text.adapter.AbstractCollectionAdapter;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述: 版块列表适配器
 */
public class GroupSpaceListAdapter extends AbstractCollectionAdapter {
    /**
     * Used to inflate rows and read resources. Both handlers drop messages unless it is an
     * EditableActivity, and a task submission after a join casts it to AllGroupsActivity.
     */
    public Context context;

    /**
     * Backing list, held by reference and changed in place by appendList, prependList, clear,
     * removeAll and reverse, so it must be non-null and modifiable.
     */
    public List<GroupSpace> groupSpaceList = null;

    /**
     * When non-null, a successful join can submit this task's id through TaskOperator.
     */
    public TaskEntity taskEntity;

    /**
     * Button whose result is pending. It is set by the row click or by setJoinView, and it is cast
     * to TextView by setCurrentGroupSpace and by the join handler.
     */
    public View joinView;

    /**
     * Search text that setSpan highlights in names; a blank or null key means no highlight.
     */
    public String key;

    /**
     * Space behind the last clicked button, read from the button's tag. It is the list element
     * itself, so state changed through it survives later rebinds.
     */
    public GroupSpace currentGroupSpace;

    /**
     * Logs database errors at debug level during a join.
     */
    public LogUtils logUtil = LogUtils.getIns(GroupSpaceListAdapter.class);

    /**
     * Name captured at click time for the join-success toast; the quit toast uses the name carried
     * by the message instead.
     */
    public String currentGroupSpaceName;

    /**
     * Stores the three references as given and builds no row.
     */
    public GroupSpaceListAdapter(List<GroupSpace> list, TaskEntity task, Context mContext) {
        this.groupSpaceList = list;
        this.context = mContext;
        this.taskEntity = task;
    }

    /**
     * Sets the same fields with the last two parameters swapped. The getView call passes a bare
     * TextView, which getView returns before binding, so no list element is read.
     */
    public GroupSpaceListAdapter(List<GroupSpace> list, Context mContext, TaskEntity taskEntity) {
        this.groupSpaceList = list;
        this.context = mContext;
        this.taskEntity = taskEntity;
        this.getView(0, new TextView(mContext), null);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<GroupSpace> getList() {
        return groupSpaceList;
    }

    /**
     * Adds models after the current rows and redraws; models must be non-null.
     */
    public void appendList(List<GroupSpace> models) {
        groupSpaceList.addAll(models);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts models ahead of the current rows, keeping their given order, then redraws.
     */
    public void prependList(List<GroupSpace> models) {
        groupSpaceList.addAll(0, models);
        this.notifyDataSetChanged();
    }

    /**
     * Empties this adapter's list and redraws, then calls the base class clear.
     */
    @Override
    public void clear() {
        groupSpaceList.clear();
        this.notifyDataSetChanged();
        super.clear();
    }

    /**
     * Does the same as clear, but without the base class call.
     */
    public void removeAll() {
        groupSpaceList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Reverses row order in place, so A, B, C becomes C, B, A, then redraws.
     */
    public void reverse() {
        Collections.reverse(groupSpaceList);
        this.notifyDataSetChanged();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view gives back its holder from its tag. Otherwise bbs_all_group_item is
        // inflated and its children are cached in a new holder. Either way, the logo, texts and
        // button are then bound for the element at position.
        GroupSpaceViewHolder holder = null;
        if (convertView != null) {
            holder = (GroupSpaceViewHolder) convertView.getTag();
            // A plain TextView carries no holder and is returned unbound; the second constructor
            // passes one.
            if (convertView instanceof TextView) {
                return convertView;
            }
        } else {
            holder = new GroupSpaceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bbs_all_group_item, null);
            holder.setLogoImage((ImageView) convertView.findViewById(R.id.logoImage));
            holder.setGroupSpaceName((TextView) convertView.findViewById(R.id.groupSpaceName));
            holder.setGroupSpaceDesc((TextView) convertView.findViewById(R.id.groupSpaceDesc));
            // Name and description widths are capped through AppUtils with factor 0.6f, once per
            // inflated row.
            AppUtils.setMaxWidth(holder.getGroupSpaceName(), 0.6f);
            AppUtils.setMaxWidth(holder.getGroupSpaceDesc(), 0.6f);
            holder.setMembernum((TextView) convertView.findViewById(R.id.membernum));
            holder.setPostnum((TextView) convertView.findViewById(R.id.postnum));
            holder.setJoin_groupspace((LinearLayout) convertView.findViewById(R.id.join_groupspace));
            holder.setJoin_groupspace_tips((TextView) convertView.findViewById(R.id.join_groupspace_tips));
            convertView.setTag(holder);
        }

        GroupSpace groupSpace = groupSpaceList.get(position);
        // 设置图标
        holder.getLogoImage().setTag(R.id.imageloader_uri, groupSpace.getGroupSpaceLogo());
        holder.getLogoImage().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
        ImageLoader.loadImage(context, groupSpace.getGroupSpaceLogo(), holder.getLogoImage(), R.drawable.ic_default_img);
        // Texts come from setSpan and the button from setGroupspaceTipsStatus; both rerun on every
        // bind because views are recycled.
        setSpan(holder, groupSpace);
        setGroupspaceTipsStatus(holder, groupSpace);
        return convertView;
    }

    /**
     * 设置版块“加入/退出”状态
     * 
     * @param holder 要设置状态的条目
     * @param groupSpace 条目对应的版块
     */
    private void setGroupspaceTipsStatus(GroupSpaceViewHolder holder, final GroupSpace groupSpace) {
        // 0：未加入，1：已加入，2：审核中
        if (groupSpace.getIsJoined() == 2) {
            // Pending review greys out and disables the button. In the other branch, 0 shows join
            // text and any other value, including 1, shows quit text.
            holder.getJoin_groupspace_tips().setEnabled(false);
            holder.getJoin_groupspace_tips().setText(R.string.bbs_all_group_checking);
            holder.getJoin_groupspace_tips().setTextColor(ContextCompat.getColor(context, R.color.grey_ddd));
            holder.getJoin_groupspace_tips().setBackgroundResource(R.drawable.select_topiclist_button_disable);
        } else {
            holder.getJoin_groupspace_tips().setEnabled(true);
            if (groupSpace.getIsJoined() == 0) {
                holder.getJoin_groupspace_tips().setText(context.getResources().getString(R.string.bbs_all_group_join));
            } else {
                holder.getJoin_groupspace_tips().setText(context.getResources().getString(R.string.bbs_all_group_quit));
            }
            holder.getJoin_groupspace_tips().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            holder.getJoin_groupspace_tips().setBackgroundResource(R.drawable.select_topiclist_button);
        }
        // The tag ties the button to this row's space; the click listener and loadFail read the
        // space back from it.
        holder.getJoin_groupspace_tips().setTag(groupSpace);
        // A new helper is built on each bind for this space and button, and its two chained calls
        // run after the styling above.
        final JoinGroupSpaceHelper helper = new JoinGroupSpaceHelper(context, groupSpace,
                holder.getJoin_groupspace_tips());
        helper.setJoinBtnText().setBtnDisplayStatus();
        // Stores the button, its space and the name for the result handlers, then joins when
        // isJoined is 0 or quits when it is 1. Pending (2) or any other value does nothing.
        holder.getJoin_groupspace_tips().setOnClickListener(v -> {
            joinView = v;
            currentGroupSpace = (GroupSpace) v.getTag();
            currentGroupSpaceName = currentGroupSpace.getGroupSpaceName();
            if (groupSpace.getIsJoined() == 0) {
                helper.joinGroup(handler, 0);
            } else if (groupSpace.getIsJoined() == 1) {
                helper.quitGroupSpace(quitGroupSpaceHandler);
            }
        });
    }

    /**
     * Join results. The no-argument Handler binds to the looper of the thread that builds the
     * adapter. Messages are ignored unless context is an EditableActivity, and the progress dialog
     * is cancelled before every case, so LOADING reopens it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A context that is not an EditableActivity drops every message, task results
            // included.
            if (!(context instanceof EditableActivity)) {
                return;
            }
            EditableActivity editableActivity = (EditableActivity) context;
            // Cast here but used only by loadFail, which reads the space from its tag.
            TextView joinTv = (TextView) joinView;
            editableActivity.cancelProgressDialog();
            switch (msg.what) {
                // 加入成功
                case GroupSpaceConstants.LOADING_FINISH:
                    updateData(editableActivity);
                    break;
                // 加入失败
                case GroupSpaceConstants.LOADING_FAIL:
                    loadFail(editableActivity, msg, joinTv);
                    break;
                // 开始请求
                case GroupSpaceConstants.LOADING:
                    editableActivity.showProgressDialog();
                    break;
                // 任务完成奖励
                case TaskOperator.SUBMIT_DATA_SUCCESS:
                    // Arrives through TaskOperator after updateData submits a task; the bundle's
                    // award string becomes the dialog message under the task-finish title.
                    Bundle b = msg.getData();
                    String award = b.getString("award");
                    String title = context.getResources().getString(R.string.task_finish_title);
                    String buttonText = context.getResources().getString(R.string.mjet_ok);
                    Dialogs.showCommonDialog(context, title, award, buttonText, "", false);
                    break;
                default:
                    break;
            }
        }
    };

    // 加入成功刷新页面
    private void updateData(EditableActivity editableActivity) {
        // Toasts success with the stored name, then saves the joined state, restyles the button
        // and broadcasts. A database failure skips updating the in-memory space, the button and
        // the broadcast.
        editableActivity.cancelProgressDialog();
        AppUtils.showMsg(context, context.getString(R.string.bbs_groupspace_join_success) + "["
            + currentGroupSpaceName + "]");

        try {
            // A fresh entity copies the id, name, logo, member, view and topic counts and create
            // time, with isJoined set to 1. The description and other fields keep their defaults,
            // and createOrUpdate writes the entity through the GroupSpace DAO.
            GroupSpace gs = new GroupSpace();
            gs.setGroupSpaceId(currentGroupSpace.getGroupSpaceId());
            gs.setGroupSpaceName(currentGroupSpace.getGroupSpaceName());
            gs.setGroupSpaceLogo(currentGroupSpace.getGroupSpaceLogo());
            gs.setMemberNum(currentGroupSpace.getMemberNum());
            gs.setViewNum(currentGroupSpace.getViewNum());
            gs.setTopicNum(currentGroupSpace.getTopicNum());
            gs.setCreateTime(currentGroupSpace.getCreateTime());
            gs.setIsJoined(1);
            BaseDao.with(GroupSpace.class).getDao().createOrUpdate(gs);

            // Reached only if the database write succeeded. The list element itself changes, so
            // the row keeps the quit look when rebound.
            currentGroupSpace.setIsJoined(1);
            setCurrentGroupSpace();
            sendJoinOrOutBroadcast();
        } catch (SQLException e) {
            // Failures are only logged at debug level; no toast reports them.
            logUtil.d("DbException" + e.getMessage());
        }
        
        // The task is submitted only when a task entity was given. The context must then be an
        // AllGroupsActivity, and its guideType must equal TipDialog.TYPE_JOIN_GROUP_SEARCH.
        if (null != taskEntity && (((AllGroupsActivity) context).guideType == TipDialog.TYPE_JOIN_GROUP_SEARCH)) {
            // TaskOperator reports to this same handler, whose SUBMIT_DATA_SUCCESS case shows the
            // award dialog.
            new TaskOperator(context, handler).submitOperate(taskEntity.getTaskId(), "3");
        }

    }

    // 退出版块结果处理
    @SuppressLint("HandlerLeak")
    public Handler quitGroupSpaceHandler = new Handler() {
        // Quit results. As in the join handler, the progress dialog is cancelled for every message
        // and only LOADING reopens it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same EditableActivity guard as the join handler.
            if (!(context instanceof EditableActivity)) {
                return;
            }
            EditableActivity editableActivity = (EditableActivity) context;
            editableActivity.cancelProgressDialog();
            switch (msg.what) {
                case GroupSpaceConstants.LOADING:
                    editableActivity.showProgressDialog();
                    break;
                case GroupSpaceConstants.LOADING_FINISH:
                    editableActivity.cancelProgressDialog();
                    // A LOADING_FINISH reply can still report failure. When "data" is false, the code
                    // in "status" is toasted, defaulting to -1.
                    boolean status = msg.getData().getBoolean("data", false);
                    int code_success = msg.getData().getInt("status", -1);
                    if (!status) {
                        ErrorCode.toastMsg(context, code_success);
                    } else {
                        // On success the list element goes back to 0 and the stored button is
                        // restyled to join.
                        currentGroupSpace.setIsJoined(0);
                        setCurrentGroupSpace();
                        // The name comes from the message, not from currentGroupSpaceName. An
                        // empty or missing name skips the toast but not the broadcast.
                        String groupSpaceName = msg.getData().getString("groupSpaceName");
                        if (!TextUtils.isEmpty(groupSpaceName)) {
                            AppUtils.showMsg(context, context.getString(R.string.bbs_groupspace_exit_success) + "["
                                + groupSpaceName + "]");
                        }

                        sendJoinOrOutBroadcast();

                    }

                    break;
                case GroupSpaceConstants.LOADING_FAIL:
                    editableActivity.cancelProgressDialog();
                    Bundle b = msg.getData();
                    // A missing bundle or code falls back to a generic quit-failure toast.
                    if (null != b && b.containsKey("code")) {
                        int code = b.getInt("code");
                        // ERROR_8208 also sends the broadcast before the toast, so listeners are
                        // notified even though the quit failed.
                        if (ErrorCode.ERROR_8208.getStatus() == code) {
                            sendJoinOrOutBroadcast();
                        }
                        ErrorCode.toastMsg(context, code);
                    } else {
                        AppUtils.showMsg(context, context.getString(R.string.quit_groupspace_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles join failures by code. getInt yields 0 when the bundle has no code, and 0 goes to
     * the plain toast branch.
     */
    private void loadFail(EditableActivity editableActivity, Message msg, TextView joinTv) {
        editableActivity.cancelProgressDialog();
        int code = msg.getData().getInt("code");
        // ERROR_8210 marks the space pending. The tapped view's tagged space, normally the same
        // object as currentGroupSpace, and currentGroupSpace are both set to 2, and the button is
        // disabled with no toast.
        if (ErrorCode.ERROR_8210.getStatus() == code) {
            GroupSpace space = ((GroupSpace) joinTv.getTag());
            space.setIsJoined(2);
            currentGroupSpace.setIsJoined(2);
            setCurrentGroupSpace();
        } else if (ErrorCode.ERROR_8206.getStatus() == code) {
            currentGroupSpace.setIsJoined(1);
            setCurrentGroupSpace();
            ErrorCode.toastMsg(context, code);
        } else {
            ErrorCode.toastMsg(context, code);
        }
    }

    /**
     * 发送加入/退出版块的本地广播
     */
    private void sendJoinOrOutBroadcast() {
        // Delivered only to receivers registered with LocalBroadcastManager in this process, with
        // all_group_list in the operate_type extra.
        Intent intent = new Intent();
        intent.setAction("activity.join.or.out.groupspace");
        intent.putExtra("operate_type", "all_group_list");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Lets code outside the row click choose the button that the handlers restyle.
     */
    public void setJoinView(TextView joinView) {
        this.joinView = joinView;
    }

    /**
     * Exposes the join handler so a join started elsewhere reports through the same logic;
     * joinView and currentGroupSpace must be set first.
     */
    public Handler getJoinHandler() {
        return handler;
    }

    /**
     * Fills the name, description and counts. When key is not blank, the first case-insensitive
     * match in the name is colored. For example, the name Android Dev with key dev matches at
     * index 8, so the span covers 8 to 11.
     */
    private void setSpan(GroupSpaceViewHolder holder, GroupSpace item) {
        SpannableString ss = new SpannableString(item.getGroupSpaceName());
        if (StringUtils.isNoBlank(key)) {
            int start = item.getGroupSpaceName().toLowerCase(Locale.getDefault())
                .indexOf(key.toLowerCase(Locale.getDefault()));
            // No match leaves the name uncolored.
            if (start != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip));
                ss.setSpan(span, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.getGroupSpaceName().setText(ss);
        // The description is converted from HTML to text, and each count is its label string
        // followed directly by the raw value.
        holder.getGroupSpaceDesc().setText(HtmlTextUtils.Html2Text(item.getGroupSpaceDesc()));
        holder.getMembernum().setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum) + item.getMemberNum());
        holder.getPostnum().setText(context.getResources().getString(R.string.bbs_hot_group_postnum) + item.getTopicNum());
    }

    /**
     * Restyles joinView from currentGroupSpace.isJoined: 0 shows join, 1 shows quit, and 2 shows
     * the disabled grey checking look. Unlike the bind-time styling, any other value gets the join
     * look. Only this view changes, since notifyDataSetChanged is not called.
     */
    public void setCurrentGroupSpace() {
        TextView textView = (TextView) joinView;
        int text;
        int color;
        int background;
        boolean enabled = true;
        switch (currentGroupSpace.getIsJoined()) {
            case 0:
                text = R.string.bbs_all_group_join;
                color = ContextCompat.getColor(context, R.color.mjet_white);
                background = R.drawable.select_topiclist_button;
                break;
            case 1:
                text = R.string.bbs_all_group_quit;
                color = ContextCompat.getColor(context, R.color.mjet_white);
                background = R.drawable.select_topiclist_button;
                break;
            case 2:
                text = R.string.bbs_all_group_checking;
                color = ContextCompat.getColor(context, R.color.grey_ddd);
                background = R.drawable.select_topiclist_button_disable;
                enabled = false;
                break;
            default:
                text = R.string.bbs_all_group_join;
                color = ContextCompat.getColor(context, R.color.mjet_white);
                background = R.drawable.select_topiclist_button;
                break;
        }
        textView.setText(text);
        textView.setTextColor(color);
        textView.setBackgroundResource(background);
        textView.setEnabled(enabled);
    }

    /**
     * Takes effect on the next bind; the adapter is not redrawn here.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Adds status to the member count of every element with this id and redraws after each match.
     * For example, count 12 with status -1 becomes 11. A count that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    public void updateList(String groupSpaceId, int status) {
        for (int i = 0; i < groupSpaceList.size(); ++i) {
            if (groupSpaceList.get(i).getGroupSpaceId().equals(groupSpaceId)) {
                int memberNum = Integer.valueOf(groupSpaceList.get(i).getMemberNum());
                groupSpaceList.get(i).setMemberNum(String.valueOf(memberNum + status));
                notifyDataSetChanged();
            }
        }
    }
}
