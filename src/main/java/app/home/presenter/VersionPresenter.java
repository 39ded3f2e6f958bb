/*
 * Asks NewsVersionRequest for the latest app configuration and for a column's user count, and
 * passes the results to VersionInfoView. The version check uses a JSON-based
 * OkHttpResponseCallback whose success response is parsed with Gson into AppConfigResponse. The
 * user count uses the typed ResultCallback and arrives already parsed as ColumnGroupInfo. Both
 * requests report errors through loadDataFailed.
 */
package app.home.presenter;

import android.util.Log;

import app.forum.model.AppConfigResponse;
import app.forum.model.ColumnGroupInfo;
import app.social.follow.NewsVersionRequest;
import app.bbs.user.view.VersionInfoView;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.ui.base.BasePresenter;
import app.net2.ResultCallback;

import com.google.gson.Gson;

import org.json.JSONObject;

public class VersionPresenter extends BasePresenter<VersionInfoView> {
    public NewsVersionRequest model = new NewsVersionRequest();

    /**
     * App最新版本配置
     */
    public void checkNewVersion(String tag) {
        // The callback is handed over first, and tag is passed as the last argument to
        // checkNewVersion.
        model.checkNewVersion(new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A null JSON object is ignored, so the view gets neither a success nor a failure
                // call.
                if (response != null) {
                    Log.i("TAG", "onSuccess: "+response.toString());
                    // The JSON is turned back into text and handed to Gson.fromJson together with
                    // AppConfigResponse.class.
                    Gson parser = new Gson();
                    AppConfigResponse data = parser.fromJson(response.toString(), AppConfigResponse.class);
                    mView.checkVersionInfoSuccess(data);

                }
            }

            // errorCode is dropped; only the message reaches the view.
            @Override
            public void onFailure(int errorCode, String msg) {
                mView.loadDataFailed(msg);
            }

            // Loading progress is not forwarded to the view.
            @Override
            public void onLoading() {

            }
        }),tag);
    }

    /**
     * 获取用户数量信息
     */
    public void getUserCount(int columnId) {
        // The ColumnGroupInfo goes to loadDataSuccess as received.
        model.getUserCount(columnId, new ResultCallback<ColumnGroupInfo>() {
            @Override
            public void onSuccess(ColumnGroupInfo data) {
                mView.loadDataSuccess(data);
            }

            @Override
            public void onFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }

}
