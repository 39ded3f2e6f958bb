/*
 * Shows tasks as rows with logo, title, description and one operate button whose background,
 * colour, text and clickability follow the task status. Clicking the button submits an accept or
 * reward operation through TaskOperator with the given handler. For a task still to be completed,
 * the click instead opens the screen matching the task type. After an operation, updateOperateItem
 * finds the task by id, stores the new status and restyles just that row's button without a full
 * refresh. setData must run before addData, and categoryId decides whether the quoted tip line
 * appears.
 */
package com.huawei.huaweiconnect.jdc.business.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import app.task.operate.TaskOperator;
import app.image.ImageLoader;
import app.tip.dialog.TipDialog;

import java.util.List;

public class NoviciateTaskAdapter extends BaseAdapter {
    private Context context;
    private List<TaskEntity> dataList;
    /**
     * Passed, with the context, to each TaskOperator created on a button click.
     */
    private Handler handler;
    /**
     * Compared with "2" in getView to decide whether the tip line shows, so it must be non-null
     * before rows are bound.
     */
    private String categoryId;

    public NoviciateTaskAdapter(Context context, Handler handler, String categoryId) {
        this.context = context;
        this.handler = handler;
        this.categoryId = categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setData(List<TaskEntity> data) {
        this.dataList = data;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the list passed to setData; that list must already exist and accept
     * additions.
     */
    public void addData(List<TaskEntity> data) {
        this.dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 更新任务操作按钮
     */
    public void updateOperateItem(String categoryId, String taskId, String status, ListView listView) {
        View view = null;
        // Counting starts at the header count so that, when the matching task is reached, count is
        // its position in the ListView's own numbering; e.g. with one header, the task at list
        // index 2 is position 3.
        int count = listView.getHeaderViewsCount();
        for (TaskEntity temp : dataList) {
            // Null entries and other tasks still advance the position, keeping it aligned with
            // dataList indices.
            if (temp == null || !temp.getTaskId().equals(taskId)) {
                count++;
                continue;
            } else {
                view = getViewByPosition(count, listView);
                // The status is stored only when a view is obtained, and the loop stops at the
                // first task with a matching id.
                if (view != null) {
                    temp.setStatus(status);
                    Button button = (Button) view.findViewById(R.id.bt_operate);
                    setOperateButton(temp, button);
                }
                break;
            }
        }
    }

    /**
     * A visible position maps to the on-screen child, e.g. first visible 5 and pos 7 give child 2.
     * A position off screen gets a freshly built row from the list's adapter. Restyling that row
     * changes nothing on screen, but the status stored on the entity is used the next time the row
     * is bound.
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

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoviciateTaskViewHolder viewHolder = null;
        // A new row is inflated and its views cached in a NoviciateTaskViewHolder tag; a recycled
        // row reuses the holder, so every view is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.noviciate_task_item, null);
            viewHolder = new NoviciateTaskViewHolder();
            viewHolder.setLogo((ImageView) convertView.findViewById(R.id.iv_logo));
            viewHolder.setOperate((Button) convertView.findViewById(R.id.bt_operate));
            viewHolder.setContent((TextView) convertView.findViewById(R.id.tv_content));
            viewHolder.setTip((TextView) convertView.findViewById(R.id.tv_tip));
            viewHolder.setTitle((TextView) convertView.findViewById(R.id.tv_title));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoviciateTaskViewHolder) convertView.getTag();
        }
        final TaskEntity entity = dataList.get(position);
        ImageLoader.loadImage(context, entity.getLogo(), viewHolder.getLogo(), R.drawable.ic_default_img, true);

        viewHolder.getContent().setText(entity.getDescription());
        viewHolder.getTitle().setText(entity.getTitle());
        // Only category "2" shows the tip, built from the task_item_tip string followed by the
        // task title in double quotes.
        if (categoryId.equals("2")) {
            viewHolder.getTip().setVisibility(View.VISIBLE);
            viewHolder.getTip().setText(context.getResources().getString(R.string.task_item_tip) + "\"" + entity.getTitle() + "\"");
        } else {
            viewHolder.getTip().setVisibility(View.GONE);
        }
        setOperateButton(entity, viewHolder.getOperate());
        // A new listener per bind ties the button to this row's current task, replacing the one
        // from the row's previous use.
        viewHolder.getOperate().setOnClickListener(new OperateClick(entity));
        return convertView;
    }

    private class OperateClick implements View.OnClickListener {
        private TaskEntity entity;

        public OperateClick(TaskEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Status "1" and "3" submit an operation whose code equals the status, and "2" opens
            // the task's screen. Status "4", "5" and any other value do nothing here.
            if (entity.getStatus().equals("1")) {// 接受任务
                TaskOperator controller = new TaskOperator(context, handler);
                controller.submitOperate(entity.getTaskId(), "1");
            } else if (entity.getStatus().equals("2")) {//去完成
                toExecute(entity);
            } else if (entity.getStatus().equals("3")) {//领取奖励
                TaskOperator controller = new TaskOperator(context, handler);
                controller.submitOperate(entity.getTaskId(), "3");
            }
        }
    }

    private void toExecute(TaskEntity entity) {
        // The task type chooses the target. join_group, add_friend and sign_in open MainActivity
        // with a matching guideType and the task. post_topic opens the topic list of group space
        // "150" with the same extras. send_message and unknown types open nothing.
        if (entity.getType().equals("join_group")) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideType", TipDialog.TYPE_JOIN_GROUP_MAIN);
            bundle.putParcelable("taskEntity", entity);
            ActivityManager.changeActivity(context, MainActivity.class, bundle);
        } else if (entity.getType().equals("post_topic")) {
            GroupSpace space = new GroupSpace();
            space.setGroupSpaceId("150");
            Intent intent = new Intent(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", space);
            intent.putExtra("guideType", TipDialog.TYPE_POST_TOPIC);
            intent.putExtra("taskEntity", entity);
            context.startActivity(intent);
        } else if (entity.getType().equals("add_friend")) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideType", TipDialog.TYPE_ADD_FRIEND);
            bundle.putParcelable("taskEntity", entity);
            ActivityManager.changeActivity(context, MainActivity.class, bundle);
        } else if (entity.getType().equals("send_message")) {
            // 发送消息任务不跳转
        } else if (entity.getType().equals("sign_in")) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideType", TipDialog.TYPE_SIGN_IN);
            bundle.putParcelable("taskEntity", entity);
            ActivityManager.changeActivity(context, MainActivity.class, bundle);
        }
    }

    /**
     * Starts from the accept look (accept selector, green, accept text), so unknown statuses fall
     * back to it. Statuses "4" and "5" get the grey common background and become unclickable. "5"
     * still shows the accept text, while "4" shows the done text.
     */
    private void setOperateButton(TaskEntity entity, Button operate) {
        int bg = R.drawable.category_button_accept_selector;
        int color = R.color.login_change_account_green;
        int text = R.string.task_accept_text;
        if (entity.getStatus().equals("1")) {// 接受任务
            bg = R.drawable.category_button_accept_selector;
            color = R.color.login_change_account_green;
            text = R.string.task_accept_text;
        } else if (entity.getStatus().equals("2")) {//去完成
            bg = R.drawable.category_button_goto_selector;
            color = R.color.login_change_account_green;
            text = R.string.task_goto_text;
        } else if (entity.getStatus().equals("3")) {//领取奖励
            bg = R.drawable.category_button_award_selector;
            color = R.color.mjet_white;
            text = R.string.task_award_text;
        } else if (entity.getStatus().equals("4")) {
            bg = R.drawable.ic_common_but;
            color = R.color.gs_title_left_and_right_999999;
            text = R.string.task_done_text;
            operate.setClickable(false);
        } else if (entity.getStatus().equals("5")) {
            bg = R.drawable.ic_common_but;
            color = R.color.gs_title_left_and_right_999999;
            text = R.string.task_accept_text;
            operate.setClickable(false);
        }
        operate.setBackgroundResource(bg);
        operate.setTextColor(ContextCompat.getColor(context, color));
        operate.setText(context.getResources().getString(text));
    }
}
