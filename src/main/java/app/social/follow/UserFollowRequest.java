/*
 * Wraps three FollowApi calls, toggling a follow, paging through followings and paging through
 * star users, each with its own callback interface. Every method gets the API from
 * RetrofitFactory, chooses the beta or regular endpoint with isBetaEnv, passes it through
 * composeRequest and subscribes an ApiObserver. Failures from all three go to a method named
 * getDataFailed, and a null callback drops the result.
 */
package app.social.follow;

import app.follower.model.FollowStatusResponse;
import app.follower.model.FollowerResponse;
import app.follower.model.UserListResponse;
import app.net2.RetrofitFactory;
import app.userfollow.api.FollowApi;

public class UserFollowRequest {

    /**
     * Passes status unchanged to cancelOrFollowing and reports only the status from the response
     * data.
     */
    public void cancelOrFollowing(int status, final CancelFollowCallback callback) {
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.cancelOrFollowing_beta(status)
                : api.cancelOrFollowing(status))
                .subscribe(new ApiObserver<FollowStatusResponse>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        if (callback != null) {
                            callback.getDataFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(FollowStatusResponse followStatusResponse) {
                        if (callback != null) {
                            callback.cancelOrFollowSuccess(followStatusResponse.getData().getStatus());
                        }
                    }
                });
    }

    /**
     * Pages through followings filtered by status; the response reuses the FollowerResponse type
     * used for followers.
     */
    public void getFollowings(int status, int currentPageNum, int currentPageSize, final FollowingsCallback callback) {
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.getFollowings_beta(status, currentPageNum, currentPageSize)
                : api.getFollowings(status, currentPageNum, currentPageSize))
                .subscribe(new ApiObserver<FollowerResponse>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        if (callback != null) {
                            callback.getDataFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(FollowerResponse followerResponse) {
                        if (callback != null) {
                            callback.getFollowingSuccess(followerResponse);
                        }
                    }
                });
    }

    /**
     * Requests one page of star users; unlike the other two calls it takes no status argument and
     * returns a UserListResponse.
     */
    public void getStarUsers(int currentPageNum, int currentPageSize, final StarUsersCallback callback) {
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.getStarUsers_beta(currentPageNum, currentPageSize)
                : api.getStarUsers(currentPageNum, currentPageSize))
                .subscribe(new ApiObserver<UserListResponse>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        if (callback != null) {
                            callback.getDataFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(UserListResponse userListResponse) {
                        if (callback != null) {
                            callback.getStartUserSuceess(userListResponse);
                        }
                    }
                });
    }

    /**
     * Receives the outcome of cancelOrFollowing: the new status or the error message.
     */
    public interface CancelFollowCallback {

        void cancelOrFollowSuccess(int status);

        void getDataFailed(String errorMessage);

    }

    /**
     * Receives one page of followings or the error message.
     */
    public interface FollowingsCallback {

        void getFollowingSuccess(FollowerResponse response);

        void getDataFailed(String errorMessage);
    }

    /**
     * Receives one page of star users or the error message.
     */
    public interface StarUsersCallback {

        void getStartUserSuceess(UserListResponse response);

        void getDataFailed(String errorMessage);
    }
}
