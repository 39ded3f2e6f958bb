/*
 * Plain data holder for one app's version record: a bundle id, Zh and En variants of the version
 * and update text, a status string, an int version_status and a download URL. Each of the eight
 * fields is public and also has a getter and setter pair, so it can be read or written either way.
 * Nothing here checks or converts values; whatever is stored is returned and printed unchanged.
 */
package com.huawei.cbg.phoenix.update.wk.bean;

/**
 * MamAppVersion
 */
public class MamAppVersion {
    public String bundleId;

    public String versionInfoZh;

    public String status;

    /**
     * The only int field; status next to it is a String, and nothing in this class ties the two
     * together.
     */
    public int version_status;

    public String versionInfoEn;

    public String updateInfoZh;

    public String updateInfoEn;

    public String downloadUrl;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    
    public String getUpdateInfoEn() {
        return updateInfoEn;
    }

    
    public void setUpdateInfoEn(String updateInfoEn) {
        this.updateInfoEn = updateInfoEn;
    }

    
    public String getUpdateInfoZh() {
        return updateInfoZh;
    }

    
    public void setUpdateInfoZh(String updateInfoZh) {
        this.updateInfoZh = updateInfoZh;
    }

    
    public String getVersionInfoEn() {
        return versionInfoEn;
    }

    
    public void setVersionInfoEn(String versionInfoEn) {
        this.versionInfoEn = versionInfoEn;
    }

    
    public String getVersionInfoZh() {
        return versionInfoZh;
    }

    
    public void setVersionInfoZh(String versionInfoZh) {
        this.versionInfoZh = versionInfoZh;
    }

    
    public int getVersion_status() {
        return version_status;
    }

    
    public void setVersion_status(int version_status) {
        this.version_status = version_status;
    }
    
    @Override
    public String toString() {
        // Prints all eight fields on one line in braces; the download URL is labelled downLoadUrl,
        // so a search through logged output must use that spelling.
        return "{bundleId=" + bundleId + ", versionInfoZh=" + versionInfoZh + ", status=" + status + ", version_status="
            + version_status + ", versionInfoEn=" + versionInfoEn + ", updateInfoZh=" + updateInfoZh + ", updateInfoEn="
            + updateInfoEn + ", downLoadUrl=" + downloadUrl + "}";
    }
}
