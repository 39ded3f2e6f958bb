/*
 * Stands in for the signed-in user of the hae mcloud bundle base (the Lark SDK, not served by a
 * registry).
 */
package com.huawei.hae.mcloud.bundle.base.login.model;

public class User {
    private final String uid;
    private final String loginName;

    public User(String uid, String loginName) {
        this.uid = uid;
        this.loginName = loginName;
    }

    public String getUid() {
        return uid;
    }

    public String getLoginName() {
        return loginName;
    }
}
