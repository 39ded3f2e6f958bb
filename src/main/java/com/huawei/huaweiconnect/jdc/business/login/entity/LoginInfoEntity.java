/*
 * Plain holder for a login result and the latest-version check: private fields with a getter and
 * setter each and no validation or derived values, so every field keeps its default (false or
 * null) until set.
 */
package com.huawei.huaweiconnect.jdc.business.login.entity;

public class LoginInfoEntity {
    private boolean login;
    /**
     * The accessors for this flag and the next drop the is prefix (isUploadLog/setUploadLog,
     * isSFReg/setSFReg), so their setters assign the field directly without this.
     */
    private boolean isUploadLog;
    private boolean isSFReg;
    private String uid;

    //首页检查最新版本实体
    private String latestVersion;
    /**
     * Starts with a capital letter, unlike its neighbours; the accessors are still
     * getLatestVerContent and setLatestVerContent.
     */
    private String LatestVerContent;
    /**
     * Held as a string and set independently of latestVersion; nothing here keeps the two
     * consistent.
     */
    private String latestVersionCode;
    private String userCN;
    private String userNameZH;
    private String userNameEN;
    /**
     * Kept as text rather than a boolean; no code here interprets its value.
     */
    private String is_latest;
    private String userType;
    private String loginName;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isUploadLog() {
        return isUploadLog;
    }

    public void setUploadLog(boolean uploadLog) {
        isUploadLog = uploadLog;
    }

    public boolean isSFReg() {
        return isSFReg;
    }

    public void setSFReg(boolean SFReg) {
        isSFReg = SFReg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getUserCN() {
        return userCN;
    }

    public void setUserCN(String userCN) {
        this.userCN = userCN;
    }

    public String getLatestVerContent() {
        return LatestVerContent;
    }

    public void setLatestVerContent(String latestVerContent) {
        LatestVerContent = latestVerContent;
    }

    public String getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(String latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getUserNameZH() {
        return userNameZH;
    }

    public void setUserNameZH(String userNameZH) {
        this.userNameZH = userNameZH;
    }

    public String getUserNameEN() {
        return userNameEN;
    }

    public void setUserNameEN(String userNameEN) {
        this.userNameEN = userNameEN;
    }

    /**
     * The getter and setter names mirror the underscored field name exactly.
     */
    public String getIs_latest() {
        return is_latest;
    }

    public void setIs_latest(String is_latest) {
        this.is_latest = is_latest;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
