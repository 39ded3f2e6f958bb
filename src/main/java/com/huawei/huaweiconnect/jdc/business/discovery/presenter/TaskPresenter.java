/*
 * Loads the user's task list and submits task status changes through TaskModel, and reports the
 * results to an ITaskView. getTaskList parses the response's "data" array into TaskEntity objects
 * and splits them by status into ongoing and finished lists inside one Bundle for the view.
 * submitOperationStatus sends a task's id and status, then passes back a TaskEntity built from the
 * response. Both requests tag themselves with the class name of the context, and both route
 * loading, success and failure to the view through the same callback shape.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.TaskModel;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.ViewInterface.ITaskView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter：TaskActivity
 *
 */
public class TaskPresenter {
    /**
     * Its class name is sent with every request as a tag; it is not used otherwise.
     */
    private Context context;
    private ITaskView view;
    private TaskModel model;

    public TaskPresenter(Context context, ITaskView view) {
        this.context = context;
        this.view = view;
        model = new TaskModel();
    }

    /**
     * 获取任务列表
     */
    public void getTaskList(boolean showLoading) {
        // Stays empty; it is what the view gets when reading the "data" field throws a
        // JSONException, so that failure carries no error code or message.
        final Bundle bundle = new Bundle();
        model.getTaskList(new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject extendObj) {
                try {
                    List<TaskEntity> taskList = JsonUtils.listFormat(extendObj.getString("data"),TaskEntity.class);
                    view.loadDataSuccess(dataProcessing(taskList));
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Server or network errors pass their code and message to the view in a Bundle
                // built by CommentPresenter.
                view.loadDataFail(CommentPresenter.putDataToBundle(errorCode, msg));
            }
        }), showLoading, context.getClass().getName());
    }

    /**
     * 数据处理,按任务状态分为进行中和已完成
     */
    private Bundle dataProcessing(List<TaskEntity> taskList){
        // One Bundle carries both lists under the keys "ongoingTask" and "finishedTask"; either
        // list may be empty.
        Bundle bundle=new Bundle();
        List<TaskEntity> ongoingTask=new ArrayList<>();
        List<TaskEntity> finishedTask=new ArrayList<>();
        //根据status确定这条任务应该放入ongoingTask还是finishedTask
        for (TaskEntity entity:taskList){
            // Both "ongoing" and "reward" count as ongoing, and any other status than these three
            // is dropped from both lists, e.g. statuses ongoing, reward, finished and some other
            // value give two ongoing tasks and one finished task.
            if(entity.getStatus().equals("ongoing")||entity.getStatus().equals("reward")){
                ongoingTask.add(entity);
            }else if(entity.getStatus().equals("finished")){
                finishedTask.add(entity);
            }
        }
        // The raw cast holds because both lists are created as ArrayList above.
        bundle.putParcelableArrayList("ongoingTask",(ArrayList) ongoingTask);
        bundle.putParcelableArrayList("finishedTask",(ArrayList) finishedTask);
        return bundle;
    }

    /**
     * 提交任务状态
     */
    public void submitOperationStatus(final TaskEntity taskEntity) {
        // The request carries only the task's id and its status as already set by the caller.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("taskId", taskEntity.getTaskId());
        paramsMap.put("status", taskEntity.getStatus());

        model.submitOperationStatus(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject extendObj) {
                try {
                    // A fresh entity is filled from the response instead of changing the submitted
                    // one; fields absent from the response stay unset.
                    TaskEntity taskEntity1 = new TaskEntity();
                    if (extendObj.has("taskId")) {
                        taskEntity1.setTaskId(extendObj.getString("taskId"));
                    }

                    if (extendObj.has("status")) {
                        taskEntity1.setStatus(extendObj.getString("status"));

                    }
                    if(extendObj.has("award")) {
                        taskEntity1.setAward(extendObj.getString("award"));
                    }
                    // The title is copied from the submitted entity because it is not read from
                    // the response.
                    taskEntity1.setTitle(taskEntity.getTitle());
                    view.submitOperationSuccess(taskEntity1);
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                    // A parse failure reports code -1 with an empty message.
                    view.submitOperationFail(CommentPresenter.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.submitOperationFail(CommentPresenter.putDataToBundle(errorCode, msg));
            }
        }), context.getClass().getName());
    }
}
