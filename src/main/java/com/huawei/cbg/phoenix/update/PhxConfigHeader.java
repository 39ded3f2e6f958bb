/*
 * Collects the device, app and user details that accompany each remote update request, for
 * PhxAppManagement to serialize to JSON and send as a header string. Every field except userId is
 * filled once, when the object is constructed, from PxDeviceInfo and PhX. The userId field is
 * filled by calling getUserId, which asks the account module each time it runs. The setters only
 * overwrite the stored values, so a fresh instance is needed to pick up changed device or user
 * state.
 */
package com.huawei.cbg.phoenix.update;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.modules.IPhxAccount;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;

import java.io.Serializable;

/**
 * The remote config header
 *
 */
public class PhxConfigHeader implements Serializable {
    public static final long serialVersionUID = -9096285084416219116L;

    public String area = PxDeviceInfo.getCountry();

    public String lang = PxDeviceInfo.getLocal();

    public String sysVersion = PxDeviceInfo.getAndroidVersion();

    /**
     * Kept as the string PxDeviceInfo returns; PhxAppManagement parses the same source with
     * Integer.parseInt when it needs a number.
     */
    public String appVersionCode = PxDeviceInfo.getVersionCode(PhX.getApplicationContext());

    public String appVersionName = PxDeviceInfo.getVersionName(PhX.getApplicationContext());

    public String deviceModel = PxDeviceInfo.getDeviceModel();

    public String deviceBrand = PxDeviceInfo.getDeViceBrand();

    public String deviceId = PxDeviceInfo.getDeviceId();

    public String applicationId = PhX.getAppId();

    /**
     * Field initializers run in declaration order, so userId is still null when getUserId reads it
     * here. With no account module or no logged-in user, the field stays null.
     */
    public String userId = getUserId();

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getArea() {
        return area;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLang() {
        return lang;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    /**
     * Refreshes userId from the current account user on every call, overwriting any value passed
     * to setUserId whenever a user is present. Otherwise it returns whatever is stored, which may
     * be null.
     */
    public String getUserId() {
        IPhxAccount phxAccount = PhX.account();
        if (phxAccount != null) {
            IPhxAccount.PxUser user = phxAccount.getUserInfo();
            if (user != null) {
                userId = user.getUserName();
            }
        }
        return userId;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Reports only applicationId, so logging this object does not print device or user fields.
        return "PhxConfigHeader{" + ", applicationId='" + applicationId + '\'' + '}';
    }

}
