/*
 * Holds the same eight fields as MamAppVersion for a plugin's version record, each public and with
 * its own getter and setter pair. The two classes share no supertype, so a field added or renamed
 * in one is not reflected in the other. No value is checked or converted here.
 */
package com.huawei.cbg.phoenix.update.wk.bean;

/**
 * MamPluginVersion
 */
public class MamPluginVersion {
    public String bundleId;

    public String versionInfoZh;

    public String status;

    /**
     * The only int field in the record; every other value, including status, is held as a String.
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
        // Same output as MamAppVersion except that status is printed right after bundleId instead
        // of after versionInfoZh; the URL label is again downLoadUrl.
        return "{bundleId=" + bundleId + ", status=" + status + ", versionInfoZh=" + versionInfoZh + ", version_status="
            + version_status + ", versionInfoEn=" + versionInfoEn + ", updateInfoZh=" + updateInfoZh + ", updateInfoEn="
            + updateInfoEn + ", downLoadUrl=" + downloadUrl + "}";
    }
}
