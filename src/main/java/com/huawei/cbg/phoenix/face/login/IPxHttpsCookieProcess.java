package com.huawei.cbg.phoenix.face.login;

import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.modules.IPhxModule;

/**
 * Login that renews the session cookies when the gateway reports them expired (CookieInterceptor).
 * The login module registers its implementation with PhX.registerModule.
 */
public interface IPxHttpsCookieProcess extends IPhxModule {
    void autoLogin(Callback callback);

    void autoLogin(String userId, Callback callback);

    void loginByUserName(Callback callback, String userName, String password);
}
