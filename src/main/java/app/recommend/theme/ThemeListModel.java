/*
 * Fetches one page of a group's themed threads through FollowApi and delivers the parsed
 * GroupDetailResponse to a callback. The call is composed by RetrofitFactory and observed with
 * ApiObserver. logLong splits long responses so that they can be written to the log.
 */
package app.recommend.theme;

import android.util.Log;

import app.userfollow.api.FollowApi;
import app.forum.model.GroupDetailResponse;
import app.social.follow.ApiObserver;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ThemeListModel {

    /**
     * The API proxy is created once per model instance and reused by every request.
     */
    public FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);

    /**
     * 获取显示TAG列表
     */
    public void getTypeList(String groupId, String typeClassfyId, int limit, ResultCallback<GroupDetailResponse> callback) {
        // Failures are logged and passed to the callback's onFailed.
        RetrofitFactory.composeRequest(api.getThemeThread(groupId, typeClassfyId, "0", "0", limit, 20)).subscribe(new ApiObserver<JsonObject>() {
            @Override
            public void onFailed(String error) {
                Log.i("TAG", " getTypeList onFailed: " + error);
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                logLong("TAG", " getTypeList onSuccess: " + result);
                // The raw JSON is serialized and parsed again into the typed response before it is
                // handed on.
                GroupDetailResponse response = new Gson().fromJson(result.toString(), GroupDetailResponse.class);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    public static void logLong(String tag, String content) {
        //按长度分段打印
        int max = 2001 - tag.length();
        while (content.length() > max) {
            Log.i(tag, content.substring(0, max));
            content = content.substring(max);
        }
        //最后剩下的按照原来的驱动打印
        Log.i(tag, content);
    }
}
