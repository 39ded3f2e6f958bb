/*
 * Fetches the activity banner for an activity type and run status, then relays the parsed response
 * or the error message to a ResultCallback.
 */
package app.social.follow;

import app.forum.model.ActivityBannerResponse;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import app.userfollow.api.FollowApi;

public class BannerLoader {

    public void getBanner(int activityType, int runStatus, final ResultCallback<ActivityBannerResponse> callback) {
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        // isBetaEnv picks the _beta variant of the same FollowApi call, and whichever is chosen
        // passes through composeRequest before the ApiObserver subscribes.
        RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
                ? api.getActivityBanner_beta(activityType, runStatus)
                : api.getActivityBanner(activityType, runStatus))
                .subscribe(new ApiObserver<ActivityBannerResponse>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null) {
                            callback.onFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(ActivityBannerResponse activityBannerResponse) {
                        if (callback != null) {
                            callback.onSuccess(activityBannerResponse);
                        }
                    }
                });
    }

}
