/*
 * List adapter that shows GroupSpace rows with logo, name, description, member and topic counts,
 * and a join or quit button whose text, color and enabled state follow the space's isJoined value.
 * groupType chooses the layout: for "main_my_group" the button is hidden and the last position
 * shows an add-more row that opens AllGroupsActivity, while other types show the button on every
 * row. A button click stores the row's space and holder in the shared JoinGroupHandler or
 * QuitGroupHandler and starts a JoinGroupSpaceHelper request. The handlers then react to what
 * values 100, 102 and 103 by toggling the progress dialog, updating the button and sending a local
 * broadcast. release() clears pending messages and drops both handlers.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.fragment.base.DataListAdapter;
import app.groupspace.admin.JoinGroupSpaceHelper;
import app.api.response.EventMessage;
import app.image.ImageLoader;
import app.common.AppUtils;
import app.common.ErrorCode;
import app.common.HtmlTextUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupAdapter extends DataListAdapter<GroupSpace> {
    public Context              context;

    public JoinGroupHandler     joinHandler;

    public QuitGroupHandler     quitGroupHandler;

    /**
     * Also chooses the second argument of joinGroup: 1 for "recommend_group", 0 for anything else.
     */
    public String groupType="main_my_group";

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * The handlers keep only a weak reference to it.
     */
    public GroupAdapter(final Context context) {
        this.context=context;
        joinHandler = new JoinGroupHandler((Activity) context);
        quitGroupHandler = new QuitGroupHandler((Activity) context);
    }

    /** 参加或者退出群组按钮点击监听器 **/
    private void buttonListener(final ViewHolder holder, final GroupSpace space) {
        holder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new helper is made on every click and is bound to this row's space and button
                // view.
                JoinGroupSpaceHelper joinHelper = new JoinGroupSpaceHelper(context, space, holder.operate);
                // 0: not joined yet, 1: already joined
                if (space.getIsJoined() == 0) {
                    // There is one handler for all rows, so its target is set before the request
                    // starts. A click on another row before the reply arrives replaces the target,
                    // and the reply then updates that later row.
                    joinHandler.setGroupSpace(space);
                    joinHandler.setViewHolder(holder);
                    // Example: with groupType "recommend_group" this calls joinGroup(handler, 1);
                    // with "main_my_group" it passes 0.
                    joinHelper.joinGroup(joinHandler, groupType.equals("recommend_group")?1:0);
                } else if (space.getIsJoined() == 1) {
                    // Other isJoined values, such as 2, do nothing on click;
                    // setCurrentButtonStatus also disables the button for them.
                    quitGroupHandler.setGroupSpace(space);
                    quitGroupHandler.setViewHolder(holder);
                    joinHelper.quitGroupSpace(quitGroupHandler);
                }
            }
        });
    }

    /**
     * Maps a status to button text, color, background and enabled state. 0 shows join and 1 shows
     * quit, both enabled. 2 shows the checking text, disabled. Any other value, such as the 5 used
     * after a join succeeds, shows joined, disabled. It is static so the handlers can call it with
     * their own activity.
     */
    public static void setCurrentButtonStatus(final int isJoined, ViewHolder holder, final Context context) {
        int buttonText;
        int textColor;
        int backgroundImg;
        // Stays false for status 2 and for the default case, which leaves the button disabled.
        boolean bool=false;
        switch (isJoined) {
            case 1:
                buttonText = R.string.bbs_all_group_quit;
                textColor = ContextCompat.getColor(context, R.color.title_bar_base_color);
                backgroundImg = R.drawable.select_grouplist_button;
                bool=true;
                break;
            case 0:
                buttonText = R.string.bbs_all_group_join;
                textColor = ContextCompat.getColor(context, R.color.title_bar_base_color);
                backgroundImg = R.drawable.select_grouplist_button;
                bool=true;
                break;
            case 2:
                buttonText = R.string.bbs_all_group_checking;
                textColor = ContextCompat.getColor(context, R.color.grey_ddd);
                backgroundImg = R.drawable.select_topiclist_button_disable;
                break;
            default:
                buttonText = R.string.bbs_all_group_joined;
                textColor = ContextCompat.getColor(context, R.color.grey_ddd);
                backgroundImg = R.drawable.select_topiclist_button_disable;
                break;
        }
        
        holder.operate.setText(buttonText);
        holder.operate.setTextColor(textColor);
        holder.operate.setBackgroundResource(backgroundImg);
        holder.operate.setEnabled(bool);
    }

    /**
     * Turns a row into the add-more row. All data views are hidden and only the add-more text is
     * shown. Its click opens AllGroupsActivity with searchType 1, the all-groups title and an
     * empty keyword.
     */
    private void setViewGone(final ViewHolder holder) {
        holder.groupImage.setVisibility(View.GONE);
        holder.groupName.setVisibility(View.GONE);
        holder.groupDesc.setVisibility(View.GONE);
        holder.memberNum.setVisibility(View.GONE);
        holder.topicNum.setVisibility(View.GONE);
        holder.operate.setVisibility(View.GONE);
        holder.addmore.setVisibility(View.VISIBLE);
        holder.addmore.setText("+ "+context.getString(R.string.group_my_header_add));
        holder.addmore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AllGroupsActivity.class);
                intent.putExtra("searchType",1);
                intent.putExtra("titleText",context.getResources().getString(R.string.bbs_all_group_title));
                intent.putExtra("keyWord", "");
                context.startActivity(intent);
            }
        });
    }
    
    /**
     * Every view's visibility is set again because rows are recycled. A view last used as the
     * add-more row can come back here as a data row, and the reverse.
     */
    private void setViewItem(final ViewHolder holder,final GroupSpace space) {
        holder.groupImage.setVisibility(View.VISIBLE);
        holder.groupName.setVisibility(View.VISIBLE);
        holder.groupDesc.setVisibility(View.VISIBLE);
        holder.memberNum.setVisibility(View.VISIBLE);
        holder.topicNum.setVisibility(View.VISIBLE);
        // The button is hidden for "main_my_group", but its status and click listener are still
        // set below.
        if(groupType.equals("main_my_group"))
        {
            holder.operate.setVisibility(View.GONE);
        }
        else
        {
            holder.operate.setVisibility(View.VISIBLE);
        }
        holder.addmore.setVisibility(View.GONE);
        
        ImageLoader.loadImage(context, space.getGroupSpaceLogo(), holder.groupImage, R.drawable.ic_default_img,
            true, ImageLoader.ImageTransform.ROUNDED_CORNERS);
        setCurrentButtonStatus(space.getIsJoined(), holder, context);
        holder.groupName.setText(space.getGroupSpaceName());
        // The description is passed through the HTML filter before display.
        holder.groupDesc.setText(HtmlTextUtils.filterHtml(space.getGroupSpaceDesc()));
        holder.memberNum.setText(context.getResources().getString(R.string.group_recommend_item_member_num)+space.getMemberNum());
        holder.topicNum.setText(context.getResources().getString(R.string.bbs_hot_group_postnum)+space.getTopicNum());
        // The listener is attached again on every bind, so a recycled button always acts on the
        // space it currently shows.
        buttonListener(holder, space);
    }

    /**
     * A null list is ignored; otherwise the items are appended and the list is redrawn.
     */
    public void addData(final List<GroupSpace> datas) {
        if (datas != null) {
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<GroupSpace> getData() {
        return dataList;
    }

    /**
     * Returns null when the list is null or the position is not below its size.
     */
    public GroupSpace getPositionData(final int position) {
        if (dataList != null && dataList.size() > position) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // The first time a row is made, its layout is inflated and its child views are cached in a
        // ViewHolder stored as the tag. Recycled views reuse that holder.
        if (convertView == null) {
            LayoutInflater lf = LayoutInflater.from(context);
            convertView = lf.inflate(R.layout.group_recommend_item, parent, false);
            holder = new ViewHolder();
            holder.groupImage = (ImageView) convertView.findViewById(R.id.iv_group_logo);
            holder.groupName = (CommonTextView) convertView.findViewById(R.id.tv_group_name);
            holder.groupDesc = (CommonTextView) convertView.findViewById(R.id.tv_group_desc);
            holder.memberNum = (TextView) convertView.findViewById(R.id.tv_member_number);
            holder.topicNum = (TextView) convertView.findViewById(R.id.tv_topic_number);
            holder.operate = (TextView) convertView.findViewById(R.id.bt_operate);
            holder.addmore = (TextView) convertView.findViewById(R.id.tv_addmore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        GroupSpace space = dataList.get(position);
        // For "main_my_group", positions below size-1 show groups and the last position shows the
        // add-more row. For example, with 4 items, positions 0 to 2 show groups and position 3
        // shows add-more, so the fourth entry's data is not displayed.
        if(groupType.equals("main_my_group"))
        {
            if(position < dataList.size()-1)
            {
                setViewItem(holder, space);
            }
            else
            {
                setViewGone(holder);
            }
        }
        else
        {
            setViewItem(holder, space);
        }
        
        return convertView;
    }

    /**
     * Call this only when the adapter will bind no more rows. getView and the button clicks read
     * groupType and the handlers, which are set to null here.
     */
    public void release() {
        if (joinHandler != null) {
            joinHandler.removeCallbacksAndMessages(null);
            joinHandler = null;
        }

        if (quitGroupHandler != null) {
            quitGroupHandler.removeCallbacksAndMessages(null);
            quitGroupHandler = null;
        }
        if(groupType!=null)
        {
            groupType=null;
        }
    }

    /**
     * Keeps the caller's list itself, so a later addData appends to that same list.
     */
    public void setData(final List<GroupSpace> datas) {
        this.dataList = datas;
        notifyDataSetChanged();
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Base handler that holds a weak reference to the activity plus the space and row that the
     * current request updates. It is an inner class, so its subclasses can use the adapter's
     * context when they broadcast.
     */
    public class GroupHandler extends Handler {

        public final WeakReference<Activity> activityWeakReference;

        public GroupSpace groupSpace;

        public ViewHolder viewHolder;

        public GroupHandler(final Activity a) {
            activityWeakReference = new WeakReference<>(a);
        }

        public WeakReference<Activity> getActivityWeakReference() {
            return activityWeakReference;
        }

        public void setGroupSpace(GroupSpace space) {
            groupSpace = space;
        }

        public void setViewHolder(GroupAdapter.ViewHolder holder) {
            viewHolder = holder;
        }
    }

    public class JoinGroupHandler extends GroupHandler {
        public JoinGroupHandler(final Activity a) {
            super(a);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Returns when the activity is gone (get() is null) or is not an EditableActivity,
            // because every branch below casts to that type.
            if (!(getActivityWeakReference().get() instanceof EditableActivity)) {
                return;
            }
            ((EditableActivity) activityWeakReference.get()).cancelProgressDialog();
            new EventMessage<GroupSpace>();

            // The dialog was cancelled just above, so any unlisted what value still ends with no
            // dialog; case 100 opens it again.
            switch (msg.what) {
                // request failed
                case 102:
                    ((EditableActivity) activityWeakReference.get()).cancelProgressDialog();
                    Bundle data = msg.getData();
                    int code = data.getInt("code");
                    // Failure code 8210 marks the space as 2 and shows the checking state without
                    // a toast. Code 8206 marks it as 1, shows the quit button and toasts. Any
                    // other code only toasts.
                    if (ErrorCode.ERROR_8210.getStatus() == code) {
                        groupSpace.setIsJoined(2);
                        setCurrentButtonStatus(2, viewHolder, getActivityWeakReference().get());
                    } else if (ErrorCode.ERROR_8206.getStatus() == code) {
                        groupSpace.setIsJoined(1);
                        setCurrentButtonStatus(1, viewHolder, getActivityWeakReference().get());
                        ErrorCode.toastMsg(activityWeakReference.get(), code);
                    } else {
                        ErrorCode.toastMsg(activityWeakReference.get(), code);
                    }

                    break;
                // loading
                case 100:
                    ((EditableActivity) activityWeakReference.get()).showProgressDialog();
                    break;
                // request succeeded
                case 103:
                    ((EditableActivity) activityWeakReference.get()).cancelProgressDialog();
                    // The success toast and the switch to status 5 (joined, disabled) happen only
                    // when the space has a non-empty name. groupSpace's own isJoined is not
                    // changed here.
                    String groupSpaceName = groupSpace.getGroupSpaceName();
                    if (!TextUtils.isEmpty(groupSpaceName)) {
                        AppUtils.showMsg(getActivityWeakReference().get(),
                            getActivityWeakReference().get().getString(R.string.bbs_groupspace_join_success) + "["
                                + groupSpaceName + "]");
                        setCurrentButtonStatus(5, viewHolder, getActivityWeakReference().get());
                    }
                    // The broadcast is sent whether or not the name was empty, so other listeners
                    // for this action can refresh.
                    Intent intent = new Intent();
                    intent.setAction("activity.join.or.out.groupspace");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;
            }
        }
    }

    public class QuitGroupHandler extends GroupHandler {
        public QuitGroupHandler(final Activity a) {
            super(a);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Same guard as in JoinGroupHandler, because every branch casts the activity.
            if (!(getActivityWeakReference().get() instanceof EditableActivity)) {
                return;
            }
            new EventMessage<GroupSpace>();
            switch (msg.what) {
                // loading
                case 100:
                    ((EditableActivity) activityWeakReference.get()).showProgressDialog();
                    break;
                // request succeeded
                case 103:
                    ((EditableActivity) activityWeakReference.get()).cancelProgressDialog();
                    // A 103 message still counts as a failure when its "data" boolean is false. In
                    // that case the "status" value, -1 when missing, is toasted, and the method
                    // returns without a success toast or broadcast.
                    boolean isSucc = msg.getData().getBoolean("data", false);
                    int status = msg.getData().getInt("status", -1);
                    if (!isSucc) {
                        ErrorCode.toastMsg(getActivityWeakReference().get(), status);
                        return;
                    }
                    // Only the toast depends on a non-empty name; the broadcast below is always
                    // sent on success.
                    String groupSpaceName = groupSpace.getGroupSpaceName();
                    if (!TextUtils.isEmpty(groupSpaceName)) {
                        AppUtils.showMsg(getActivityWeakReference().get(),
                            getActivityWeakReference().get().getString(R.string.bbs_groupspace_exit_success) + "["
                                + groupSpaceName + "]");
                    }
                    Intent intent1 = new Intent();
                    intent1.setAction("activity.join.or.out.groupspace");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

                    break;
                // request failed
                case 102:
                    ((EditableActivity) activityWeakReference.get()).cancelProgressDialog();
                    Bundle data = msg.getData();

                    // With a "code" entry, code 8208 puts the button into the disabled checking
                    // state without changing groupSpace, and the code is always toasted. Without
                    // one, the generic quit-failure text is shown.
                    if (data != null && data.containsKey("code")) {
                        int code = data.getInt("code");
                        if (code == ErrorCode.ERROR_8208.getStatus()) {
                            setCurrentButtonStatus(2, viewHolder, getActivityWeakReference().get());
                        }
                        ErrorCode.toastMsg(getActivityWeakReference().get(), code);

                    } else {
                        AppUtils.showMsg(getActivityWeakReference().get(),
                            getActivityWeakReference().get().getString(R.string.quit_groupspace_fail));
                    }
                    break;
            }
        }
    }

    /**
     * Caches one row's views and is stored as the row's tag. addmore is visible only on the
     * add-more row.
     */
    public class ViewHolder {

        public ImageView      groupImage;

        public CommonTextView groupName;

        public CommonTextView groupDesc;

        public TextView       memberNum;

        public TextView       topicNum;

        public TextView       operate;
        
        public TextView      addmore;
        
    }
}
