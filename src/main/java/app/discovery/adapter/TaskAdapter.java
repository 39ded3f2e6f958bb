/*
 * Binds TaskEntity items to rows that hold a title, a description and an action button whose look
 * depends on the task status. getView reuses a TaskViewHolder stored in the row tag and fills in
 * the text. It then styles the button with setButtonStatus and reattaches a click listener with
 * setOperationListener. A click on a task in the "reward" state is passed to the TaskListPresenter
 * for submission. setData and clearData change the shared dataList in place and redraw.
 */
package app.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.collection.presenter.TaskListPresenter;
import app.fragment.base.DataListAdapter;

import java.util.List;

public class TaskAdapter extends DataListAdapter<TaskEntity> {

  public Context context;
  public ListView listview;
  public TaskListPresenter presenter;

  public TaskAdapter(Context context, TaskListPresenter presenter, ListView listView) {
    this.context = context;
    this.presenter = presenter;
    this.listview = listView;
  }

  /**
   * clear data.
   */
  public void clearData() {
    // Does nothing while dataList is null; otherwise it empties the list in place and redraws.
    if (null != this.dataList) {
      this.dataList.clear();
      notifyDataSetChanged();
    }
  }

  /**
   * Status strings are matched exactly. "ongoing" hides the button, "reward" shows a white-text
   * award button, and "finished" shows a done label in the topic text color. Any other status
   * changes nothing, so the button keeps whatever state the recycled row last set, including its
   * visibility.
   */
  private void setButtonStatus(TaskEntity operate, TaskViewHolder taskViewHolder) {
    if (operate.getStatus().equals("ongoing")) {
      taskViewHolder.operate.setVisibility(View.GONE);
    } else if (operate.getStatus().equals("reward")) {
      taskViewHolder.operate.setVisibility(View.VISIBLE);
      taskViewHolder.operate.setText(context.getResources().getString(R.string.task_award_text));
      taskViewHolder.operate.setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
      taskViewHolder.operate.setBackgroundResource(R.drawable.category_button_award_selector);
    } else if (operate.getStatus().equals("finished")) {
      taskViewHolder.operate.setVisibility(View.VISIBLE);
      taskViewHolder.operate.setText(context.getResources().getString(R.string.task_done_text));
      taskViewHolder.operate.setTextColor(ContextCompat.getColor(context, R.color.main_topic_context));
      taskViewHolder.operate.setBackgroundColor(0x00000fff);
    }
  }

  private void setOperationListener(final TaskEntity operate, TaskViewHolder taskViewHolder) {
    // Each bind replaces the previous listener, so a recycled button acts on the task it currently
    // shows. The status is read again at click time, so only a task that is still in "reward" is
    // submitted.
    taskViewHolder.operate.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (operate.getStatus().equals("reward")) {
          presenter.submitOperationStatus(operate);
        }
      }
    });

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TaskViewHolder taskViewHolder = null;
    // The row is inflated and its views are looked up only when nothing can be recycled. The
    // holder is kept as the tag for later binds.
    if (null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.task_adapter_item, parent, false);
      taskViewHolder = new TaskViewHolder();
      taskViewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
      taskViewHolder.operate = (Button) convertView.findViewById(R.id.bt_operate);
      taskViewHolder.title = (CommonTextView) convertView.findViewById(R.id.tv_title);
      taskViewHolder.description = (CommonTextView) convertView.findViewById(R.id.tv_description);
      convertView.setTag(taskViewHolder);
    } else {
      taskViewHolder = (TaskViewHolder) convertView.getTag();
    }
    final TaskEntity operate = dataList.get(position);
    taskViewHolder.title.setText(operate.getTitle());
    taskViewHolder.description.setText(operate.getDescription());
    // Styling and the listener both run on every bind, because a recycled row may come from a task
    // with a different status.
    setButtonStatus(operate, taskViewHolder);
    setOperationListener(operate, taskViewHolder);
    return convertView;
  }

  /**
   * A null argument is ignored. Otherwise the current items are cleared and replaced in place by
   * the new ones.
   */
  public void setData(List<TaskEntity> dataList) {
    if (null != dataList) {
      this.dataList.clear();
      this.dataList.addAll(dataList);
      notifyDataSetChanged();
    }

  }

  /**
   * Caches one row's views. getView fills the fields when it inflates the row.
   */
  public class TaskViewHolder {
    public ImageView logo;
    public Button operate;
    public CommonTextView title;
    public CommonTextView description;
  }

}
