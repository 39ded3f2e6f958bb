/*
 * Package details nested inside WeLinkAppVersion: status, a tip flag, Zh and En tip texts, update
 * URL, new version and its name, size and md5. Every field, including isTip and size, is a String,
 * so flags and sizes travel as text and are not parsed here. Each field is public and also has a
 * getter and setter pair.
 */
package com.huawei.cbg.phoenix.update.wk.bean;

/**
 *  WeLink APP更新结果信息 
 */
public class WeLinkAppVersionResult {
    public String status;

    /**
     * A String, not a boolean, so any test of it is a string comparison made by the reader.
     */
    public String isTip;

    public String tipZH;

    public String tipEN;

    public String updateUrl;

    public String newVer;

    public String newVerName;

    /**
     * Text, not a number; no unit or parsing is applied here.
     */
    public String size;

    public String md5;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsTip() {
        return isTip;
    }
    
    public void setIsTip(String isTip) {
        this.isTip = isTip;
    }

    public String getTipZH() {
        return tipZH;
    }
    
    public void setTipZH(String tipZH) {
        this.tipZH = tipZH;
    }

    public String getTipEN() {
        return tipEN;
    }

    public void setTipEN(String tipEN) {
        this.tipEN = tipEN;
    }
    
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getNewVer() {
        return newVer;
    }

    public void setNewVer(String newVer) {
        this.newVer = newVer;
    }

    public String getNewVerName() {
        return newVerName;
    }

    public void setNewVerName(String newVerName) {
        this.newVerName = newVerName;
    }

    public String getSize() {
        return size;
    }
    
    public void setSize(String size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }
    
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    
    @Override
    public String toString() {
        // Follows declaration order except size, which is printed before newVer and newVerName
        // instead of after them.
        return "{status=" + status + ", isTip=" + isTip + ", tipZH=" + tipZH + ", tipEN=" + tipEN + ", updateUrl="
            + updateUrl + ", size=" + size + ", newVer=" + newVer + ", newVerName=" + newVerName + ", md5=" + md5
            + "}";
    }
}
