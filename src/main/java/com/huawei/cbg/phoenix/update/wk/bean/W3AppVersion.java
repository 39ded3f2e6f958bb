/*
 * Data holder for a version answer that keeps several separate version values (latestVersion,
 * version, latestVersionCode and the int msLatestVersion), two checksum strings (clientMD5 and
 * md5), file size, content text, a validity string, a status pair and an update URL. All twelve
 * fields are public and each also has a getter and setter pair. Nothing in the class derives one
 * value from another, so a reader must pick the field it needs.
 */
package com.huawei.cbg.phoenix.update.wk.bean;

/**
 * W3 APP VERSION 
 * 
 */
public class W3AppVersion {
    public String status;
    /**
     * version status
     */
    public int version_status;

    /**
     * 有新的版本时，最新的版本号
     */
    public String latestVersion;

    /**
     * 客户端包的MD5值
     */
    public String clientMD5;
    
    /**
     * Held as text, not a boolean, so any test of it is a string comparison made outside this
     * class.
     */
    public String valid;
    
    public String version;
    
    /**
     * Kept as a String; no number is parsed from it here.
     */
    public String fileSize;
    
    public String latestVerContent;
    
    /**
     * A separate field from clientMD5; nothing here copies one into the other or compares them.
     */
    public String md5;
    
    /**
     * The one version value held as an int; latestVersion, version and latestVersionCode are all
     * strings.
     */
    public int msLatestVersion;
    
    public String latestVersionCode;
    
    public String updateUrl;
    

    /**
     * 获取版本状态
     */
    public int getVersion_status() {
        return version_status;
    }

    /**
     * @param version_status version
     */
    public void setVersion_status(int version_status) {
        this.version_status = version_status;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getClientMD5() {
        return clientMD5;
    }

    public void setClientMD5(String clientMD5) {
        this.clientMD5 = clientMD5;
    }
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    
    public String getLatestVerContent() {
        return latestVerContent;
    }

    public void setLatestVerContent(String latestVerContent) {
        this.latestVerContent = latestVerContent;
    }

    
    public String getMd5() {
        return md5;
    }

    
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    
    public int getMsLatestVersion() {
        return msLatestVersion;
    }

    
    public void setMsLatestVersion(int msLatestVersion) {
        this.msLatestVersion = msLatestVersion;
    }

    
    public String getLatestVersionCode() {
        return latestVersionCode;
    }

    
    public void setLatestVersionCode(String latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    
    public String getUpdateUrl() {
        return updateUrl;
    }

    
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
    
    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    
    public String getVersion() {
        return version;
    }

    
    public void setVersion(String version) {
        this.version = version;
    }
    
    @Override
    public String toString() {
        // Labels here do not all match field names: version prints as Versoin, latestVerContent as
        // LatestVerContent and msLatestVersion as MS_LATEST_VERSION, which matters when searching
        // logged output.
        return "{latestVersion=" + latestVersion + ", clientMD5=" + clientMD5 + ", valid=" + valid + ", Versoin="
            + version + ", fileSize=" + fileSize + ", LatestVerContent=" + latestVerContent + ", md5=" + md5
            + ", version_status=" + version_status + ", MS_LATEST_VERSION=" + msLatestVersion + ", latestVersionCode="
            + latestVersionCode + ", status=" + status + ", updateUrl=" + updateUrl + "}";
    }
}
