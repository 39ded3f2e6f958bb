/*
 * Sends thread requests through the shared OkHttpManager, naming each endpoint by a key string and
 * tagging it with the calling context's class name. Loading the topic list is a GET that follows
 * showLoading. Submitting a task operation is a POST that always passes true for loading.
 */
package app.thread.api;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.group.topic.view.GroupOperateView;
import app.net2.OkHttpManager;

import java.util.Map;

public class ThreadApi {

    public Context context;

    public ThreadApi(Context ctx, GroupOperateView view) {
        this.context = ctx;
    }

    public void loadTopicListData(Map<String, Object> data, boolean showLoading, OkHttpResponseCallback okHttpResponseCallback) {
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD", null, data, showLoading, okHttpResponseCallback, context.getClass().getName());
    }

    public void submitOperate(Map<String, Object> data, OkHttpResponseCallback okHttpResponseCallback) {
        OkHttpManager.getInstance().post("URL_TASKOPERATION", null, data, true, okHttpResponseCallback, context.getClass().getName());
    }

}
