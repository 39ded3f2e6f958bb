/*
 * Holds the error code, message and detail of a server response as public fields with matching
 * getters and setters; nothing here checks or derives values, so errCode starts at 0 and both
 * strings start as null.
 */
package com.huawei.cbg.phoenix.face.network;

@SuppressWarnings({"checkstyle:VisibilityModifier", "checkstyle:HiddenField"})
public class PxResponseBaseBean {

    public int errCode;

    public String errMsg;

    public String errDetail;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }
}
