/*
 * Data holder for one plugin's update record. It holds identity (pkgName, aliasName, Zh and En
 * names, icon), type strings (pluginType, updateType), Zh and En tips, package data (updateUrl,
 * md5, size, newVer, newVerName) and a status string with an int version_status. All sixteen
 * fields are public and each has a getter and setter pair. Unlike the app side, where
 * version_status sits in WeLinkAppVersion outside its WeLinkAppVersionResult, this single record
 * holds the status pair and the package data together.
 */
package com.huawei.cbg.phoenix.update.wk.bean;

/**
 * WeLinkPluginVersionResult
 */
public class WeLinkPluginVersionResult {
    public String status;

    /**
     * The one int field in this record; every other value is a String.
     */
    public int version_status;

    public String pkgName;

    public String aliasName;

    public String nameZH;

    public String nameEN;

    public String icon;

    /**
     * Both pluginType and updateType are free text; nothing here limits them to a fixed set of
     * values.
     */
    public String pluginType;

    public String updateType;

    /**
     * There is no isTip flag here as there is in WeLinkAppVersionResult, only the two tip texts.
     */
    public String tipEN;

    public String tipZH;

    public String updateUrl;

    public String md5;

    /**
     * Text, not a number, as in WeLinkAppVersionResult; nothing here parses it.
     */
    public String size;

    public String newVer;

    public String newVerName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    
    public int getVersion_status() {
        return version_status;
    }

    
    public void setVersion_status(int version_status) {
        this.version_status = version_status;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getNameZH() {
        return nameZH;
    }

    public void setNameZH(String nameZH) {
        this.nameZH = nameZH;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getTipEN() {
        return tipEN;
    }

    public void setTipEN(String tipEN) {
        this.tipEN = tipEN;
    }

    public String getTipZH() {
        return tipZH;
    }

    public void setTipZH(String tipZH) {
        this.tipZH = tipZH;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    
    public String getMd5() {
        return md5;
    }

    
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    
    public String getSize() {
        return size;
    }

    
    public void setSize(String size) {
        this.size = size;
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

    @Override
    public String toString() {
        // Prints all sixteen fields on one line in declaration order, inside braces; unset strings
        // appear as null.
        return "{status=" + status + ", version_status=" + version_status + ", pkgName=" + pkgName + ", aliasName="
            + aliasName + ", nameZH=" + nameZH + ", nameEN=" + nameEN + ", icon=" + icon + ", pluginType=" + pluginType
            + ", updateType=" + updateType + ", tipEN=" + tipEN + ", tipZH=" + tipZH + ", updateUrl=" + updateUrl
            + ", md5=" + md5 + ", size=" + size + ", newVer=" + newVer + ", newVerName=" + newVerName + "}";
    }
}
