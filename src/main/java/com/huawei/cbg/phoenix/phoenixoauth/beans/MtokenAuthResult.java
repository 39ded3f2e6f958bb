/*
 * Response model for the call in MtokenAuth, split into a token part and a user part. The user
 * part also implements IphxOauth.PxUser, so login code can pass it around through that interface.
 * PhxOauthHttpsCookieProcess casts it back to read fields the interface lacks. All fields are
 * public strings named after their JSON keys, except one that a Gson annotation maps from a key
 * containing an underscore.
 */
package com.huawei.cbg.phoenix.phoenixoauth.beans;

import com.huawei.cbg.phoenix.phoenixoauth.model.IphxOauth;

import com.google.gson.annotations.SerializedName;

public class MtokenAuthResult {
    /**
     * Either part stays null if the parsed response lacks that object, and no getter here
     * substitutes a default.
     */
    public TokenBean token;
    public UserinfoBean userinfo;

    public TokenBean getToken() {
        return token;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Exposes the raw user fields as a PxUser through three overrides, which choose the raw fields
     * that stand for user id, user name and nickname.
     */
    public static class UserinfoBean implements IphxOauth.PxUser {
        public String cn;
        public String dn;
        public String displayNameCn;
        public String displayNameEn;
        public String email;
        public String employeeNumber;
        public String employeeType;
        public String givenName;
        public String globalUserId;
        public String sn;
        public String uid;
        public String uuid;

        public String getCn() {
            return cn;
        }

        public String getDisplayNameCn() {
            return displayNameCn;
        }

        public String getDisplayNameEn() {
            return displayNameEn;
        }

        public String getDn() {
            return dn;
        }

        public String getEmail() {
            return email;
        }

        public String getEmployeeNumber() {
            return employeeNumber;
        }

        public String getEmployeeType() {
            return employeeType;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getGlobalUserId() {
            return globalUserId;
        }

        /**
         * The nickname comes only from displayNameCn, so a missing Chinese display name yields
         * null even when displayNameEn is set.
         */
        @Override
        public String getNickName() {
            return getDisplayNameCn();
        }

        public String getSn() {
            return sn;
        }

        public String getUid() {
            return uid;
        }

        /**
         * The interface's user id is uuid, not uid or globalUserId; changing this changes the id
         * that PhxOauthHttpsCookieProcess puts on its User.
         */
        @Override
        public String getUserId() {
            return getUuid();
        }

        /**
         * The user name is uid. PhxOauthHttpsCookieProcess reads getUid directly for the English
         * name, so both routes give the same value.
         */
        @Override
        public String getUserName() {
            return getUid();
        }

        public String getUuid() {
            return uuid;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setDisplayNameCn(String displayNameCn) {
            this.displayNameCn = displayNameCn;
        }

        public void setDisplayNameEn(String displayNameEn) {
            this.displayNameEn = displayNameEn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmployeeNumber(String employeeNumber) {
            this.employeeNumber = employeeNumber;
        }

        public void setEmployeeType(String employeeType) {
            this.employeeType = employeeType;
        }

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        public void setGlobalUserId(String globalUserId) {
            this.globalUserId = globalUserId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Token fields from the response, kept as strings exactly as received; this class neither
     * checks nor combines them.
     */
    public static class TokenBean {
        public String authmethod;
        /**
         * The JSON key contains an underscore, so Gson binds it only through this annotation;
         * removing the annotation would leave the field null after parsing.
         */
        @SerializedName("hwsso_uniportal")
        public String hwssoUniportal;
        public String hwssotinter;
        public String hwssotinter3;
        public String logFlag;
        public String sid;
        public String sip;
        public String suid;
        /**
         * Held apart from UserinfoBean.uid, and nothing here keeps the two in step.
         */
        public String uid;

        public String getAuthmethod() {
            return authmethod;
        }

        public String getHwssoUniportal() {
            return hwssoUniportal;
        }

        public String getHwssotinter() {
            return hwssotinter;
        }

        public String getHwssotinter3() {
            return hwssotinter3;
        }

        public String getLogFlag() {
            return logFlag;
        }

        public String getSid() {
            return sid;
        }

        public String getSip() {
            return sip;
        }

        public String getSuid() {
            return suid;
        }

        public String getUid() {
            return uid;
        }

        public void setAuthmethod(String authmethod) {
            this.authmethod = authmethod;
        }

        public void setHwssoUniportal(String hwssoUniportal) {
            this.hwssoUniportal = hwssoUniportal;
        }

        public void setHwssotinter(String hwssotinter) {
            this.hwssotinter = hwssotinter;
        }

        public void setHwssotinter3(String hwssotinter3) {
            this.hwssotinter3 = hwssotinter3;
        }

        public void setLogFlag(String logFlag) {
            this.logFlag = logFlag;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSip(String sip) {
            this.sip = sip;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
