/*
 * Holds one crash report for Gson: device, app, network and resource readings as strings, plus a
 * nested Data with the exception text. Fields with @SerializedName use that JSON key and the rest
 * use their field name. Every field is public and also has a plain getter and setter, and both
 * reach the same field.
 */
package com.huawei.cbg.phoenix.util.bean;

import com.google.gson.annotations.SerializedName;

public class CrashInfo {
    /**
     * Serialized under "UIOrientation", not the field name, so a rename here changes the JSON key
     * only if the annotation changes too.
     */
    @SerializedName("UIOrientation")
    public String uiOrientation;
    public String dataType;
    /**
     * Serialized under "phx_app_id".
     */
    @SerializedName("phx_app_id")
    public String phxAppId;
    public String appVersion;
    public String systemVersion;
    public String sdkVersion;
    public String deviceId;
    /**
     * Serialized under "ROOT"; the getter and setter keep the lower-case Java name.
     */
    @SerializedName("ROOT")
    public String root;
    public String device;
    public String platform;
    public String networkType;
    public String carrier;
    /**
     * Serialized under "GPS".
     */
    @SerializedName("GPS")
    public String gps;
    public String launchTime;
    public String pageName;
    public String startTime;
    /**
     * This and the next two CPU fields map to "CPUModel", "CPUUsage" and "CPUInstructionSet".
     */
    @SerializedName("CPUModel")
    public String cpuModel;
    @SerializedName("CPUUsage")
    public String cpuUsage;
    @SerializedName("CPUInstructionSet")
    public String cpuInstructionSet;
    public String memory;
    public String usedMemory;
    public String remainingMemory;
    public String remainingBattery;
    public String remainingSpace;
    /**
     * Nested object for the exception details; Gson by default leaves it out of the JSON while it
     * is null.
     */
    public Data data;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getRemainingSpace() {
        return remainingSpace;
    }

    public void setRemainingSpace(String remainingSpace) {
        this.remainingSpace = remainingSpace;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public String getCpuInstructionSet() {
        return cpuInstructionSet;
    }

    public void setCpuInstructionSet(String cpuInstructionSet) {
        this.cpuInstructionSet = cpuInstructionSet;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getUsedMemory() {
        return usedMemory;
    }

    public void setUsedMemory(String usedMemory) {
        this.usedMemory = usedMemory;
    }

    public String getRemainingMemory() {
        return remainingMemory;
    }

    public void setRemainingMemory(String remainingMemory) {
        this.remainingMemory = remainingMemory;
    }

    public String getRemainingBattery() {
        return remainingBattery;
    }

    public void setRemainingBattery(String remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }


    public String getUiOrientation() {
        return uiOrientation;
    }

    public void setUiOrientation(String uiOrientation) {
        this.uiOrientation = uiOrientation;
    }


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getPhxAppId() {
        return phxAppId;
    }

    public void setPhxAppId(String phxAppId) {
        this.phxAppId = phxAppId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    /**
     * 附加字段
     */
    public static class Data {
        /**
         * Has no constructor argument, so it stays null until setDuration is called.
         */
        public String duration;
        public String exceptionInfo;
        public String exceptionStack;

        /**
         * Sets only the exception text and stack; duration is left unset.
         */
        public Data(String exceptionInfo, String exceptionStack) {
            this.exceptionInfo = exceptionInfo;
            this.exceptionStack = exceptionStack;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getExceptionInfo() {
            return exceptionInfo;
        }

        public void setExceptionInfo(String exceptionInfo) {
            this.exceptionInfo = exceptionInfo;
        }

        public String getExceptionStack() {
            return exceptionStack;
        }

        public void setExceptionStack(String exceptionStack) {
            this.exceptionStack = exceptionStack;
        }
    }
}
