/*
 * Outer envelope of an app update answer: a status string, a message, an int version_status and a
 * nested WeLinkAppVersionResult with the package details, each with a getter and setter.
 */
package com.huawei.cbg.phoenix.update.wk.bean;

/**
 *  WeLink APP更新信息
 */
public class WeLinkAppVersion {
    public WeLinkAppVersionResult result;

    public String status;

    /**
     * version status
     */
    public int version_status;

    public String msg;
    
    public WeLinkAppVersionResult getResult() {
        return result;
    }

    public void setResult(WeLinkAppVersionResult result) {
        this.result = result;
    }

    
    public String getStatus() {
        return status;
    }

    
    public void setStatus(String status) {
        this.status = status;
    }

    
    public String getMsg() {
        return msg;
    }

    
    public void setMsg(String msg) {
        this.msg = msg;
    }

    
    public int getVersion_status() {
        return version_status;
    }

    
    public void setVersion_status(int version_status) {
        this.version_status = version_status;
    }
    
    @Override
    public String toString() {
        // The nested result is printed through its own toString, or as null when it is unset.
        return "{result=" + result + ", status=" + status + ", msg=" + msg + "," + " version_status=" + version_status
            + "}";
    }

}
