/*
 * Request body that MtokenAuth.getToken posts, carrying the mtoken and the device id.
 */
package com.huawei.cbg.phoenix.phoenixoauth.beans;

public class MtokenAuthParams {
    public String mtoken;
    public String deviceId;
    /**
     * Preset to "mtoken", so a caller only needs the setter to send a different method.
     */
    public String authMethod = "mtoken";

    public String getAuthMethod() {
        return authMethod;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMtoken() {
        return mtoken;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMtoken(String mtoken) {
        this.mtoken = mtoken;
    }
}
