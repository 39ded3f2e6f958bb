/*
 * Stands in for the login callback of the hae mcloud bundle base (the Lark SDK, not served by a
 * registry).
 */
package com.huawei.hae.mcloud.bundle.base.login;

import com.huawei.hae.mcloud.bundle.base.login.model.User;

public interface LoginCallback {
    void onSuccess(User user);

    void onFailure(int errorCode, String errorMessage);
}
