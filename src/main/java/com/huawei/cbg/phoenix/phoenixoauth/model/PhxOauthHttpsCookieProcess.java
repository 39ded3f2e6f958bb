/*
 * Login adapter through which the framework's IPxHttpsCookieProcess interface drives
 * PhxOauthLiteManager. Each login method forwards to the manager with a wrapping callback. That
 * callback logs the outcome, passes failures through unchanged and converts a successful PxUser
 * into the framework's User before handing it to the caller.
 */
package com.huawei.cbg.phoenix.phoenixoauth.model;

import androidx.annotation.Keep;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.face.login.beans.User;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthResult;

@Keep
public class PhxOauthHttpsCookieProcess implements IPxHttpsCookieProcess {
    public static final String TAG = "PhxOauthHttpsCookieProcess";

    // 将用户信息转换成外部的user
    private User getTransUser(IphxOauth.PxUser pxUser) {
        // Precondition: the PxUser must be a UserinfoBean, because any other implementation throws
        // ClassCastException here.
        MtokenAuthResult.UserinfoBean userinfoBean = (MtokenAuthResult.UserinfoBean) pxUser;
        User user = new User();
        // Id comes from uuid (through getUserId), the English name from uid, and the Chinese name
        // from displayNameCn (through getNickName).
        user.setUserId(userinfoBean.getUserId());
        user.setUserNameEN(userinfoBean.getUid());
        user.setUserNameZH(userinfoBean.getNickName());
        return user;
    }

    @Override
    public void autoLogin(Callback callback) {
        // Delegates with an empty user id.
        autoLogin("", callback);
    }

    @Override
    public void autoLogin(String userId, Callback callback) {
        // 获取小版本登录SDK进行登录
        PhxOauthLiteManager.get().autoLogin(new Callback<IphxOauth.PxUser>() {
            @Override
            public void onFailure(int errorCode, String errorDesc) {
                PhX.log().i(TAG, TAG + " auto login failed: " + errorDesc);
                // The error code and description reach the caller exactly as the manager reported
                // them.
                callback.onFailure(errorCode, errorDesc);
            }

            @Override
            public void onSuccess(IphxOauth.PxUser user) {
                PhX.log().i(TAG, TAG + " auto login success");
                callback.onSuccess(getTransUser(user));
            }
        });
    }

    @Override
    public void loginByUserName(Callback callback, String userName, String password) {
        // Same wrapping as autoLogin, but it starts the manager's login flow instead.
        PhxOauthLiteManager.get().login(new Callback<IphxOauth.PxUser>() {
            @Override
            public void onFailure(int errorCode, String errorDesc) {
                PhX.log().i(TAG, TAG + " login failed: " + errorDesc);
                callback.onFailure(errorCode, errorDesc);
            }

            @Override
            public void onSuccess(IphxOauth.PxUser user) {
                PhX.log().i(TAG, TAG + " login success");
                callback.onSuccess(getTransUser(user));
            }
        });
    }

}
