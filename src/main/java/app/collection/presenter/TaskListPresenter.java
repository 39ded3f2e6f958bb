/*
 * Loads a task list split by status, and submits a status change for a single task. getTaskList
 * parses the "data" string into TaskEntity objects and hands them to dataProcessing through
 * processTasks. dataProcessing builds a Bundle with "ongoingTask" and "finishedTask" lists for the
 * view. submitOperationStatus sends a task's id and status, then reports a new TaskEntity built
 * from the response. Transport failures are turned into bundles by
 * ActivityBundleUtil.putDataToBundle.
 */
package app.collection.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;

import app.common.JsonUtils;
import app.discovery.view.TaskView;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.task.model.TaskModel;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListPresenter {
	
	public TaskModel model;
	public Context context;
	public TaskView view;

	public TaskListPresenter(Context context, TaskView view) {
		
		this.context = context;
		this.view = view;
		this.model = new TaskModel();
	}

    public static TaskView getView(TaskListPresenter taskListPresenter) {
        return taskListPresenter.view;
    }

    public static Bundle processTasks(TaskListPresenter taskListPresenter, List<TaskEntity> tasks) {
        return taskListPresenter.dataProcessing(tasks);
    }

    /**
     * The request is tagged with the context's class name. Transport failures reach the view
     * through loadDataFail.
     */
    public void getTaskList(boolean isLoading) {
		
		// Stays empty on this path. It is sent only when parsing fails, because the success branch
		// builds its own bundle.
		final Bundle bundle = new Bundle();
		model.getTaskList(new OkHttpResponseCallback(new ResultCallback() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				
				try {
					// The data key is read as a string and parsed as a list. A missing key throws
					// JSONException, which leads to loadDataFail.
					List<TaskEntity> tasks = JsonUtils.listFormat(jsonObject.getString("data"), TaskEntity.class);
                    // This local bundle shadows the outer one.
                    Bundle bundle = processTasks(TaskListPresenter.this, tasks);
					getView(TaskListPresenter.this).loadDataSuccess(bundle);
				} catch (JSONException e) {
				    LogUtils.getIns(getClass()).e(e.getMessage());
					getView(TaskListPresenter.this).loadDataFail(bundle);
				}
			}
			
			@Override
			public void onLoading() {
				
				getView(TaskListPresenter.this).loading();
			}
			
			@Override
			public void onFailure(int errCode, String errmsg) {
			    getView(TaskListPresenter.this).loadDataFail(ActivityBundleUtil.putDataToBundle(errCode, errmsg));
			}
		}), isLoading, context.getClass().getName());
	}
	
	/**
	 * Only the task's id and status are sent. The title is copied from this object because the
	 * response is not read for it.
	 */
	public void submitOperationStatus(final TaskEntity task) {
		
		Map<String, Object> params =  new HashMap<String, Object>();
		params.put("taskId", task.getTaskId());
		params.put("status", task.getStatus());
		
		model.submitOperationStatus(params, new OkHttpResponseCallback(new ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				
				try {
					// Only fields present in the response are set. With no taskId, status or award
					// key, the entity carries only the title.
					TaskEntity taskEntity = new TaskEntity();
					if(jsonObject.has("taskId")) {
						taskEntity.setTaskId(jsonObject.getString("taskId"));
					}
					if(jsonObject.has("status")) {
						taskEntity.setStatus(jsonObject.getString("status"));
					}
					if(jsonObject.has("award")) {
						taskEntity.setAward(jsonObject.getString("award"));
					}
					taskEntity.setTitle(task.getTitle());
					getView(TaskListPresenter.this).submitOperationSuccess(taskEntity);
				} catch (JSONException e) {
				    LogUtils.getIns(getClass()).e(e.getMessage());
					// A parse failure is reported with code -1 and an empty message.
					getView(TaskListPresenter.this).submitOperationFail(ActivityBundleUtil.putDataToBundle(-1, ""));
				}
			}
			
			@Override
			public void onLoading() {
				
				getView(TaskListPresenter.this).loading();
			}
			
			@Override
			public void onFailure(int errCode, String errmsg) {
			    getView(TaskListPresenter.this).submitOperationFail(ActivityBundleUtil.putDataToBundle(errCode, errmsg));
			}
		}), context.getClass().getName());
	}

    /**
     * Statuses "ongoing" and "reward" go to ongoingTask, "finished" goes to finishedTask, and any
     * other status is dropped. For example, tasks with statuses ongoing, reward, finished and
     * expired give two ongoing tasks and one finished task, and the expired task appears in
     * neither list.
     */
    private Bundle dataProcessing(List<TaskEntity> tasks) {
        
        Bundle bundle = new Bundle();
        List<TaskEntity> ongoingTask = new ArrayList<TaskEntity>();
        List<TaskEntity> finishedTask = new ArrayList<TaskEntity>();
        
        for(TaskEntity temp : tasks) {
            
            // 添加到进行中任务列表
            if(temp.getStatus().equals("ongoing") || temp.getStatus().equals("reward")) {
                ongoingTask.add(temp);
            // 添加到完成任务列表
            } else if(temp.getStatus().equals("finished")) {
                finishedTask.add(temp);
            }
        }
        
        bundle.putParcelableArrayList("ongoingTask", (ArrayList<? extends Parcelable>) ongoingTask);
        bundle.putParcelableArrayList("finishedTask", (ArrayList<? extends Parcelable>) finishedTask);
        
        return bundle;
    }
}
