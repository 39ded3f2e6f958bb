/*
 * Plain holder of location request settings with public fields and matching getters and setters.
 * The mode starts at 3, the scan interval and timeout at 0, address lookup off and the coordinate
 * type null. No setter checks or converts its value.
 */
package com.huawei.cbg.phoenix.location;

/**
 * 定位参数设置
 *
 */

public class PhxLocationOption {

    /**
     * 定位模式
     */
    public int locationMode = 3;

    /**
     * 扫描间隔时间
     */
    public int scanSpan = 0;

    /**
     * 是否需要地址的信息
     */
    public boolean isNeedAddress = false;

    /**
     * 超时的设置
     */
    public int timeout = 0;

    /**
     * 坐标类型
     */
    public String coorType;

    public String getCoorType() {
        return coorType;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public int getScanSpan() {
        return scanSpan;
    }


    public int getTimeout() {
        return timeout;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * The getter for this flag is isNeedAddress, while the setter drops the is prefix.
     */
    public void setNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
