/*
 * Holds a user's id and English and Chinese names, reachable both as public fields and through
 * getters and setters. Nothing checks or fills them in, so each field stays null until it is set.
 */
package com.huawei.cbg.phoenix.face.login.beans;

/**
 * The signed-in user handed to the callers of IPxHttpsCookieProcess.
 */
public class User {
    public String userId;
    public String userNameEN;
    public String userNameZH;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNameEN() {
        return userNameEN;
    }

    public void setUserNameEN(String userNameEN) {
        this.userNameEN = userNameEN;
    }

    public String getUserNameZH() {
        return userNameZH;
    }

    public void setUserNameZH(String userNameZH) {
        this.userNameZH = userNameZH;
    }
}
