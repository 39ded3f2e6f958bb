/*
 * Sends QR login decisions and polls the scan status for a login token, using the FollowApi
 * Retrofit service that the constructor creates once. Each call picks the beta or regular endpoint
 * from RetrofitFactory.isBetaEnv() and runs it through composeRequest. It then subscribes an
 * ApiObserver that passes failure messages on unchanged and converts the JSON reply before handing
 * it to the optional ResultCallback. With a null callback the request is still sent, but its reply
 * is not converted or passed on.
 */
package app.login2;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.login2.bean.LoginResult;
import app.net2.ResultCallback;
import app.net2.RetrofitFactory;
import app.social.follow.ApiObserver;
import app.userfollow.api.FollowApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class LoginModel {
  public FollowApi followApi;
  public LoginModel() {
    followApi = RetrofitFactory.createRetrofit().create(FollowApi.class);
  }
  /**
   * isLoginConfirm chooses the action string sent to the server: true sends confirmlogin and false
   * sends cancellogin. The current user id is sent as text along with the token.
   */
  public void sendLoginConfirmation(String loginToken, boolean isLoginConfirm, final ResultCallback<LoginResult> callback) {
    String status;
    if (isLoginConfirm) {
      status = "confirmlogin";
    } else {
      status = "cancellogin";
    }
    String userId = String.valueOf(GroupSpaceApplication.getCurrentUid());
    RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
            ? followApi.confirmlogin_beta(status, loginToken, userId)
            : followApi.confirmlogin(status, loginToken, userId))
        .subscribe(new ApiObserver<JsonObject>() {
          @Override
          public void onFailed(String msg) {
            if (callback != null) {
              callback.onFailed(msg);
            }
          }
          @Override
          public void onSuccess(JsonObject result) {
            if (callback != null) {
              // Gson maps the re-serialised JsonObject onto LoginResult, so the field names in the
              // reply must match that class for the values to be filled in.
              LoginResult loginResult = new Gson().fromJson(result.toString(), LoginResult.class);
              callback.onSuccess(loginResult);
            }
          }
        });
  }
  public void fetchScanStatus(String loginToken, final ResultCallback<Integer> callback) {
    // Every poll sends the fixed action scanstatus and the client type APP with the token.
    RetrofitFactory.composeRequest(RetrofitFactory.isBetaEnv()
            ? followApi.scanstatus_beta("scanstatus", loginToken, "APP")
            : followApi.scanstatus("scanstatus", loginToken, "APP"))
        .subscribe(new ApiObserver<JsonObject>() {
          @Override
          public void onFailed(String msg) {
            if (callback != null) {
              callback.onFailed(msg);
            }
          }
          @Override
          public void onSuccess(JsonObject result) {
            if (callback != null) {
              // Only the scanstatus field of the reply is read, and it is read as an integer.
              int status = result.get("scanstatus").getAsInt();
              callback.onSuccess(status);
            }
          }
        });
  }
}
