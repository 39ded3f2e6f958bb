/*
 * Sends a medal-share request by posting the given params through the shared OkHttpManager,
 * passing the stored class name as the last argument.
 */
package app.mypage.medal;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class MedalShareModel {

    public String className;

    public MedalShareModel(String className) {
        this.className = className;
    }

    public void shareMedal(Map<String, Object> params, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_TASK_MEDALSHARE",
                null, params, false, callback, className);
    }
}
