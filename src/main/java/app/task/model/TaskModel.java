/*
 * Wraps two task endpoints through the shared OkHttpManager: a GET for the task list with no
 * parameters, and a POST of operation status data.
 */
package app.task.model;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class TaskModel {
    /**
     * get task list.
     *
     * @param showLoading show loading.
     */
    public void getTaskList(OkHttpResponseCallback callBack, boolean showLoading, String tag) {
        OkHttpManager.getInstance().get("URL_RESTFUL_TASK", null, null, showLoading, callBack, tag);
    }

    /**
     * submit operation status.
     */
    public void submitOperationStatus(Map<String, Object> paramMap, OkHttpResponseCallback baseCallback, String tag) {
        // Submissions always pass true for the loading flag, unlike getTaskList, where the caller
        // chooses.
        OkHttpManager.getInstance().post("URL_RESTFUL_TASK_OPERATION", null, paramMap, true, baseCallback,
                tag);
    }
}
