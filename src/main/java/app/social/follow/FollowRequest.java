/*
 * Issues follow-related requests through FollowApi: toggling a follow, paging through followers
 * and marking followers as read. Each method gets the API from RetrofitFactory, picks the beta or
 * regular endpoint with isBetaEnv, passes it through composeRequest and subscribes an ApiObserver
 * that forwards the outcome. Callers supply either the nested FollowCallback or a ResultCallback,
 * and a null callback silently drops the result.
 */
package app.social.follow;

import app.follower.model.FollowStatusResponse;
import app.follower.model.FollowerResponse;
import app.forum.model.TopicEnvelope;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import app.userfollow.api.FollowApi;

public class FollowRequest {

    /**
     * Sends action unchanged to cancelOrFollowing and reports only the status inside the response
     * data, not the whole response.
     */
    public void cancelAndFollow(int action, final FollowCallback callback){
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.cancelOrFollowing_beta(action)
                : api.cancelOrFollowing(action))
                .subscribe(new ApiObserver<FollowStatusResponse>() {
                    @Override
                    public void onSuccess(FollowStatusResponse followStatusResponse) {
                        if (callback != null) {
                            callback.onCancelAndFollowSuccess(followStatusResponse.getData().getStatus());
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (callback != null) {
                            callback.onCancelAndFollowFailed(errorMessage);
                        }
                    }
                });
    }

    /**
     * Requests one page of followers filtered by status; currentPageNum and currentPageSize go
     * straight to the API without checks.
     */
    public void getFollowers(int status, int currentPageNum, int currentPageSize, final ResultCallback<FollowerResponse> callback){
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.getFollowers_beta(status, currentPageNum, currentPageSize)
                : api.getFollowers(status, currentPageNum,currentPageSize))
                .subscribe(new ApiObserver<FollowerResponse>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        if (callback != null) {
                            callback.onFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(FollowerResponse followerResponse) {
                        if (callback != null) {
                            callback.onSuccess(followerResponse);
                        }
                    }
                });
    }

    /**
     * Takes no callback and ignores both success and failure, so a caller cannot learn whether the
     * followers were marked.
     */
    public void markFollowersAsRead(){
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.markFollowersAsRead_beta()
                : api.markFollowersAsRead())
                .subscribe(new ApiObserver<TopicEnvelope>() {
                    @Override
                    public void onFailed(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(TopicEnvelope topicEnvelope) {
                    }
                });
    }


    /**
     * Receives the outcome of cancelAndFollow: the new status on success, or the error message on
     * failure.
     */
    public interface FollowCallback {

        void onCancelAndFollowSuccess(int status);

        void onCancelAndFollowFailed(String errorMessage);

    }
}
