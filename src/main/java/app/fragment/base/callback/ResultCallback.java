/*
 * Receives parsed JSON on success, coded failures, or loading notifications.
 */
package app.fragment.base.callback;

import org.json.JSONObject;

public interface ResultCallback {
    void onSuccess(JSONObject json);

    void onFailure(int errorCode, String errorMsg);

    void onLoading();
}
