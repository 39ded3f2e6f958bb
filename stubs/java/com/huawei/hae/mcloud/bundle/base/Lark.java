/*
 * Stands in for the entry of the hae mcloud (Lark) SDK, a company sign-in service that is not
 * served by a registry and is not rebuilt here. init keeps the context; there is no sign-in
 * service to ask, so login and autoLogin answer a failure and no user is ever signed in through
 * it (the app signs in through the phoenix oauth login instead).
 */
package com.huawei.hae.mcloud.bundle.base;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.base.login.LoginCallback;
import com.huawei.hae.mcloud.bundle.base.login.model.User;
import com.huawei.hae.mcloud.bundle.base.util.AppUtils;

public final class Lark {
    public static final int ERROR_NO_SIGN_IN_SERVICE = -1;

    private static User user;

    private Lark() {
    }

    public static void init(Context context) {
        AppUtils.setContext(context);
    }

    public static synchronized User getUser() {
        return user;
    }

    public static void login(String userName, String password, LoginCallback callback) {
        callback.onFailure(ERROR_NO_SIGN_IN_SERVICE, "sign-in service not available");
    }

    public static void autoLogin(LoginCallback callback) {
        callback.onFailure(ERROR_NO_SIGN_IN_SERVICE, "sign-in service not available");
    }

    public static synchronized void logout() {
        user = null;
    }
}
