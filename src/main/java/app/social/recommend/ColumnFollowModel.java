/*
 * Performs follow, like and recommendation requests for the recommend package through two stacks.
 * The Retrofit methods subscribe on the io scheduler or via composeRequest and forward results
 * through ApiObserver, while the forum-thread follow and unfollow calls build a URL carrying the
 * topic id as a jsonParams query value and go through OkHttpManager. Each public method picks the
 * beta or regular endpoint or path with RetrofitFactory.isBetaEnv, and the follow and like calls
 * turn their JSON payloads into strings for the caller.
 */
package app.social.recommend;

import android.net.Uri;

import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import app.follower.model.FollowStatusResponse;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import app.social.follow.ApiObserver;
import app.userfollow.api.FollowApi;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnFollowModel {
    /**
     *关注或者取关某个用户
     */
    public void cancelAndFollow(int status, final CancelFollowListener listener){
        // Unlike getRecommends it does not use composeRequest; subscribeOn(io) and
        // observeOn(mainThread) run the call off the main thread and deliver the listener
        // callbacks on it.
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        (RetrofitFactory.isBetaEnv() ? api.cancelOrFollowing_beta(status) : api.cancelOrFollowing(status))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<FollowStatusResponse>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onCancelAndFollowFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(FollowStatusResponse followStatusResponse) {
                        if (listener != null) {
                            listener.onCancelAndFollowSuccess(followStatusResponse.getData().getStatus());
                        }
                    }
                });
    }

    /**
     *取消或者关注某个栏目
     * 点赞或者取消点赞
     */
    public void followAndCancelColumn(int action, int id, int objectType, int classify, final ResultCallback<String> callback){
        // action, objectType and classify are sent as strings while id stays an int; the same
        // method serves follows and likes, depending on the codes the caller passes.
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        (RetrofitFactory.isBetaEnv()
                ? api.followAndCancelColumn_beta(String.valueOf(action),id,String.valueOf(objectType),String.valueOf(classify))
                : api.followAndCancelColumn(String.valueOf(action),id,String.valueOf(objectType),String.valueOf(classify)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        callback.onFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(JsonObject resultPayload) {
                        if (callback != null) {
                            callback.onSuccess(resultPayload.toString());
                        }
                    }
                });
    }

    /**
     * 关注普通论坛主贴
     */
    public void followNormalBBS(int topicId, ResultCallback<String> callback, String tag){
        // The two environments use different path prefixes before the same clientreq.php request
        // with actionFlag=addRecommend.
        String url = RetrofitFactory.getEevExtraUrl();
        if (RetrofitFactory.isBetaEnv()){
            url += "/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend";
        }else {
            url += "/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend";
        }
        // getJsonUrl relies on the '?' already in the URL, since it joins its parameter with '&'.
        url = getJsonUrl(url,topicId);
        // The inner callback is the app.fragment.base ResultCallback, distinct from the imported
        // app.net2 one; onLoading is ignored and the failure code is dropped, so the caller sees
        // only the message.
        OkHttpManager.getInstance().get(url, new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailed(message);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data.toString());
                }
            }
        }),tag);
    }
    /**
     * 把 topicId 作为 jsonParams 参数拼接到 url 后面
     */
    private String getJsonUrl(String url, int topicId) {
        // The loop copies each map entry into the JSON object; with one entry the object holds
        // only topicId.
        Map<String, Object> paramData = new HashMap<>();
        paramData.put("topicId", topicId);
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Object> each : paramData.entrySet()) {
            try {
                // A JSONException is printed and that entry left out, so the URL is still built.
                obj.put(each.getKey(), each.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: a url ending "?actionFlag=addRecommend" with topicId 42 becomes
        // "?actionFlag=addRecommend&jsonParams=%7B%22topicId%22%3A42%7D" (the JSON encoded, as a
        // URI may not carry its braces and quotes).
        url = url + "&jsonParams=" + Uri.encode(obj.toString());
        return url;
    }

    /**
     * 获取推荐论坛信息
     */
    public void getRecommends(int currentPageNum, int currentPageSize, boolean isByLatest, final ResultCallback<ThreadsBean> callback){
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        // Unlike the two follow calls above, this one goes through composeRequest; isByLatest is
        // passed to the API unchanged.
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.getRecommends_beta(currentPageNum, currentPageSize,isByLatest)
                : api.getRecommends(currentPageNum, currentPageSize,isByLatest))
                .subscribe(new ApiObserver<ThreadsBean>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        if (callback != null) {
                            callback.onFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(ThreadsBean threadsBean) {
                        if (callback != null) {
                            callback.onSuccess(threadsBean);
                        }
                    }
                });
    }

    /**
     * 取消关注普通论坛主贴
     */
    public void unFollowNormalBBS(int topicId, ResultCallback<String> callback, String tag){
        // Mirrors followNormalBBS with actionFlag=cancelRecommend; the path prefixes and the
        // jsonParams encoding are the same.
        String url = RetrofitFactory.getEevExtraUrl();
        if (RetrofitFactory.isBetaEnv()){
            url += "/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend";
        }else {
            url += "/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend";
        }
        url = getJsonUrl(url,topicId);
        OkHttpManager.getInstance().get(url, new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailed(message);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data.toString());
                }
            }
        }),tag);
    }



    /**
     * Receives the outcome of cancelAndFollow: the status from the response data, or the error
     * message.
     */
    public interface CancelFollowListener {

        void onCancelAndFollowSuccess(int status);

        void onCancelAndFollowFailed(String errorMessage);

    }
}
