/*
 * Sends a save-theme-type request for a group space and reports the raw server reply, or the
 * error, to a callback.
 */
package app.recommend.theme.save;

import app.userfollow.api.FollowApi;
import app.social.follow.ApiObserver;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import com.google.gson.JsonObject;

/**
 * <p>
 * 保存主题数据
 */
public class ThemeSaveModel {

    public void saveTheme(String groupSpaceId,String typeId, ResultCallback<String> callback) {
        // Builds a new Retrofit proxy on every call, instead of keeping one in a field as
        // ThemeListModel does.
        FollowApi api = RetrofitFactory.createRetrofit().create(FollowApi.class);
        RetrofitFactory.composeRequest(api.saveThemeType(groupSpaceId,typeId)).subscribe(new ApiObserver<JsonObject>() {
            @Override
            public void onFailed(String error) {
                if(callback != null){
                    callback.onFailed(error);
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                if(callback != null){
                    // The reply is passed on as its JSON text; the callback does its own parsing.
                    callback.onSuccess(result.toString());
                }
            }
        });
    }

}
