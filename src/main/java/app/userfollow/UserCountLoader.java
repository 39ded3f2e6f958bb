/*
 * Fetches one user's follow counts over Retrofit and passes the parsed result to a callback. It
 * picks the beta or production endpoint from RetrofitFactory.isBetaEnv(), and
 * RetrofitFactory.composeRequest prepares the Observable before subscribing. The JSON body is
 * turned back into text and parsed by Gson into ColumnGroupInfo, and parse errors are sent to
 * onFailed. A null callback silences both outcomes.
 */
package app.userfollow;

import app.forum.model.ColumnGroupInfo;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import app.social.follow.ApiObserver;
import app.userfollow.api.FollowApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.reactivex.rxjava3.core.Observable;

public class UserCountLoader {

    public void getUserCount(int uid, ResultCallback<ColumnGroupInfo> callback) {
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        // The int uid is sent as its decimal string in the uid query parameter, e.g. 42 becomes
        // "42"; both endpoints take the same argument.
        Observable<JsonObject> obs = RetrofitFactory.isBetaEnv() ? api.getUserCount_beta(String.valueOf(uid))
                :api.getUserCount(String.valueOf(uid));
        RetrofitFactory.composeRequest(obs).subscribe(new ApiObserver<JsonObject>() {

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(JsonObject resultPayload) {
                // A null payload is dropped without calling either callback method, so the caller
                // then hears nothing back.
                if (callback != null && null != resultPayload) {
                    Gson jsonParser = new Gson();
                    try {
                        // Gson parses from text, so the JsonObject is serialized with toString()
                        // before being mapped onto ColumnGroupInfo.
                        ColumnGroupInfo result = jsonParser.fromJson(resultPayload.toString(), ColumnGroupInfo.class);
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing exception becomes an ordinary failure, and its message,
                        // which may be null, is passed through.
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }
}
