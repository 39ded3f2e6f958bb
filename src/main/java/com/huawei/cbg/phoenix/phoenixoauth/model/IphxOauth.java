package com.huawei.cbg.phoenix.phoenixoauth.model;

import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.modules.IPhxModule;

/**
 * Company sign-in module (registered with PhX): interactive login, silent login with the stored
 * mtoken, logout and the signed-in user.
 */
public interface IphxOauth extends IPhxModule {

    void login(Callback<PxUser> callback);

    void autoLogin(Callback<PxUser> callback);

    void logout(Callback<PxUser> callback);

    PxUser getUserInfo();

    /**
     * The signed-in user.
     */
    interface PxUser {
        String getUserId();

        String getUserName();

        String getNickName();
    }
}
