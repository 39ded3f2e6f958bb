/*
 * Shows tasks in a ListView, each with a title, a description and an action button whose look
 * depends on the task's status string. Pressing the button on a task in reward status asks
 * TaskPresenter to submit it. Once the presenter reports the task finished, changeButtonStatus
 * finds the matching row among the visible ones and switches its button in place without a full
 * refresh. The adapter copies incoming tasks into its own list rather than keeping the caller's
 * list.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.presenter.TaskPresenter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务适配器
 *
 */

public class TaskAdapter extends BaseAdapter {
    private Context context;
    private TaskPresenter presenter;
    private List<TaskEntity> dataList = new ArrayList<>();
    /**
     * Used to count header rows and to fetch on-screen row views in changeButtonStatus.
     */
    private ListView listview;
    public TaskAdapter(Context context, TaskPresenter presenter, ListView listview) {
        this.context = context;
        this.presenter = presenter;
        this.listview = listview;
    }

    public void setData(List<TaskEntity> dataList) {
        // A null list is ignored and the current rows are kept.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return dataList.size();
    }

    /**
     * 任务完成后改变按钮为完成状态，仅当该任务的视图可获取时才修改实体状态和按钮
     *
     * @param entity 提交完成的对象
     */
    public void changeButtonStatus(TaskEntity entity) {
        ViewHolder viewHolder;
        // List positions are offset by header rows, so the search starts at the header count: with
        // one header, the third task sits at list position 3.
        int i = listview.getHeaderViewsCount();
        // Only a finished status is applied here; the status must not be null, since equals is
        // called on it.
        if (entity.getStatus().equals("finished")) {
            for (TaskEntity taskEntity : dataList) {
                // Only the first task with this id is considered, and the method returns right
                // after it.
                if (taskEntity.getTaskId().equals(entity.getTaskId())) {
                    View view = ViewUtil.getViewByPosition(i, listview);
                    // If no view comes back for that position, neither the entity nor the button
                    // changes, and the row keeps its old status.
                    if (view != null) {
                        taskEntity.setStatus(entity.getStatus());
                        viewHolder = (ViewHolder) view.getTag();
                        setButtonStatus(taskEntity, viewHolder);
                    }
                    return;
                }
                i++;
            }
        }
    }


    /**
     * The outer class reads and writes these fields directly.
     */
    private class ViewHolder {
        private ImageView logo;
        private CommonTextView title;
        private CommonTextView description;
        private Button operate;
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
        return dataList != null ? position : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.task_adapter_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.operate = (Button) convertView.findViewById(R.id.bt_operate);
            viewHolder.title = (CommonTextView) convertView.findViewById(R.id.tv_title);
            viewHolder.description = (CommonTextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TaskEntity entity = dataList.get(position);
        viewHolder.title.setText(entity.getTitle());
        viewHolder.description.setText(entity.getDescription());
        setButtonStatus(entity, viewHolder);
        // The listener is reset on every bind so a recycled button never acts on the task of its
        // previous row.
        setOperationListener(entity, viewHolder);

        return convertView;
    }


    /**
     * 设置按钮点击事件
     *
     * @param entity 任务实例
     */
    private void setOperationListener(final TaskEntity entity, ViewHolder viewHolder) {
        viewHolder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is checked at click time on the captured entity. Once
                // changeButtonStatus marks that same object finished, further clicks do nothing.
                if (entity.getStatus().equals("reward")) {
                    presenter.submitOperationStatus(entity);
                }
            }
        });
    }

    /**
     * 设置按钮可见性及文本
     *
     * @param entity     任务实例
     * @param viewHolder 视图绑定类
     */
    private void setButtonStatus(TaskEntity entity, ViewHolder viewHolder) {
        // Any status other than these three leaves the button as the recycled row had it.
        if (entity.getStatus().equals("ongoing")) {
            viewHolder.operate.setVisibility(View.GONE);
        } else if (entity.getStatus().equals("reward")) {
            viewHolder.operate.setVisibility(View.VISIBLE);
            viewHolder.operate.setText(context.getResources().getString(R.string.task_award_text));
            viewHolder.operate.setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            viewHolder.operate.setBackgroundResource(R.drawable.category_button_award_selector);
        } else if (entity.getStatus().equals("finished")) {
            viewHolder.operate.setVisibility(View.VISIBLE);
            viewHolder.operate.setText(context.getResources().getString(R.string.task_done_text));
            viewHolder.operate.setTextColor(ContextCompat.getColor(context, R.color.main_topic_context));
            viewHolder.operate.setBackgroundColor(4095);
        }
    }
}
