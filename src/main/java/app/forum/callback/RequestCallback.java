/*
 * Adapts ResultCallback events to calls on a TopicDetailView, passing results through one Bundle
 * that is created once and reused for every call.
 */
package app.forum.callback;

import android.os.Bundle;

import org.json.JSONObject;

import app.fragment.base.callback.ResultCallback;
import app.topic.view.TopicDetailView;
import app.ui.text.ActivityBundleUtil;

public class RequestCallback implements ResultCallback {
    public TopicDetailView view;
    public Bundle bundle;

    public RequestCallback(TopicDetailView view) {
        this.view = view;
        this.bundle = new Bundle();
    }

    @Override
    public void onFailure(int code, String message) {
        view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, message, bundle));
    }

    @Override
    public void onLoading() {
        view.loading();
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The JSON goes into the shared bundle as text under the key "data", so keys written by
        // earlier calls stay alongside it.
        bundle.putString("data", result.toString());
        view.loadDataSuccess(bundle);
    }
}
