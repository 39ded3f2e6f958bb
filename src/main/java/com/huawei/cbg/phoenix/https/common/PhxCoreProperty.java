/*
 * Holds service endpoints and host names read once from the app's coreconfig.properties asset, and
 * shares them as a process-wide singleton. getInstance creates the instance, stores it in the
 * static field, and only then calls readProperty, which copies each known key into a field through
 * the setters. Keys absent from the file, or a failure while opening or loading it, leave the
 * matching fields null. Nothing retries the load later, because the instance is already set.
 * Fields and setters are public, so values can be overwritten after loading and every caller sees
 * the change.
 */
package com.huawei.cbg.phoenix.https.common;

import com.huawei.cbg.phoenix.PhX;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件 Bean
 */
public class PhxCoreProperty {
    /**
     * TAG
     */
    public static final String TAG = "PhxCoreProperty";
    /**
     * 单例
     */
    public static PhxCoreProperty instance;
    /**
     * Each field mirrors one upper-case key of the file, for example baseUrlSit from BASE_URL_SIT
     * and magProNew from MAG_PRO_NEW. Properties.getProperty returns null for a missing key, so a
     * field can be null even when loading succeeded.
     */
    public String baseUrlSit;
    public String baseUrlPro;
    public String sit;
    public String pro;
    public String loginBaseUrlSit;
    public String loginBaseUrlPro;
    public String loginBaseUrlUat;
    public String loginBaseUrlSitMag;
    public String loginBaseUrlUatMag;
    public String loginBaseUrlProMag;
    public String edmUat;
    public String edmProMedcs;
    public String hatrackChina;
    public String hatrackEu;
    public String hatrackHk;
    public String hatrackA2;
    public String hatrackRu;
    public String appBaseUrlSit;
    public String appBaseUrlPro;
    public String hostMedcs;
    public String hostSG;
    public String hostBeta;
    public String magSitOld;
    public String magSitNew;
    public String magUatOld;
    public String magUatNew;
    public String magProOld;
    public String magProNew;

    /**
     * Closes a stream without letting an IOException escape, so the finally block in readProperty
     * cannot throw. A null argument, as when open failed, is ignored.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ex) {
            PhX.log().e(TAG, "closeQuietly:" + ex.getMessage());
        }
    }

    public static PhxCoreProperty getInstance() {
        // Locking on the class makes the null check and the creation atomic, so concurrent first
        // callers build the object and read the file once.
        synchronized (PhxCoreProperty.class) {
            if (instance == null) {
                // The instance must be assigned before readProperty runs, because readProperty
                // calls getInstance itself. The lock is reentrant on the same thread, and the
                // non-null field makes that inner call return this same object instead of
                // recursing.
                instance = new PhxCoreProperty();
                instance.readProperty();
            }
        }

        return instance;
    }

    private void readProperty() {
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            // If PhX returns a null context, the resulting exception is caught below and every
            // field stays null.
            inputStream = PhX.getApplicationContext().getAssets().open("coreconfig.properties");
            // loading properties from properties file
            properties.load(inputStream);
            // Resolves to the object being built, as arranged in getInstance, so the setters fill
            // that instance.
            PhxCoreProperty coreProperty = PhxCoreProperty.getInstance();
            coreProperty.setBaseUrlSit(properties.getProperty("BASE_URL_SIT"));
            coreProperty.setBaseUrlPro(properties.getProperty("BASE_URL_PRO"));
            coreProperty.setSit(properties.getProperty("SIT"));
            coreProperty.setPro(properties.getProperty("PRO"));
            coreProperty.setLoginBaseUrlSit(properties.getProperty("LOGIN_BASE_URL_SIT"));
            coreProperty.setLoginBaseUrlPro(properties.getProperty("LOGIN_BASE_URL_PRO"));
            coreProperty.setLoginBaseUrlUat(properties.getProperty("LOGIN_BASE_URL_UAT"));
            coreProperty.setLoginBaseUrlSitMag(properties.getProperty("LOGIN_BASE_URL_SIT_MAG"));
            coreProperty.setLoginBaseUrlUatMag(properties.getProperty("LOGIN_BASE_URL_UAT_MAG"));
            coreProperty.setLoginBaseUrlProMag(properties.getProperty("LOGIN_BASE_URL_PRO_MAG"));
            coreProperty.setEdmUat(properties.getProperty("EDM_UAT"));
            coreProperty.setEdmProMedcs(properties.getProperty("EDM_PRO_MEDCS"));
            coreProperty.setHatrackChina(properties.getProperty("HATRACK_CHINA"));
            coreProperty.setHatrackEu(properties.getProperty("HATRACK_EU"));
            coreProperty.setHatrackHk(properties.getProperty("HATRACK_HK"));
            coreProperty.setHatrackA2(properties.getProperty("HATRACK_A2"));
            coreProperty.setHatrackRu(properties.getProperty("HATRACK_RU"));

            coreProperty.setAppBaseUrlSit(properties.getProperty("APP_BASE_URL_SIT"));
            coreProperty.setAppBaseUrlPro(properties.getProperty("APP_BASE_URL_PRO"));
            coreProperty.setHostMedcs(properties.getProperty("HOST_MEDCS"));
            coreProperty.setHostSG(properties.getProperty("HOST_SG"));
            coreProperty.setHostBeta(properties.getProperty("HOST_BETA"));
            coreProperty.setMagSitOld(properties.getProperty("MAG_SIT_OLD"));
            coreProperty.setMagSitNew(properties.getProperty("MAG_SIT_NEW"));
            coreProperty.setMagUatOld(properties.getProperty("MAG_UAT_OLD"));
            coreProperty.setMagUatNew(properties.getProperty("MAG_UAT_NEW"));
            coreProperty.setMagProOld(properties.getProperty("MAG_PRO_OLD"));
            coreProperty.setMagProNew(properties.getProperty("MAG_PRO_NEW"));
        } catch (Exception ex) {
            // Only opening or loading can fail here, and both happen before any setter runs. So on
            // failure every field stays null, and getInstance still returns the singleton.
            PhX.log().e(TAG, "load key properties file fail.error msg:" + ex.getMessage());
        } finally {
            // Runs on success and on failure, releasing the asset stream. inputStream is still
            // null if open threw.
            closeQuietly(inputStream);
        }
    }

    /**
     * Getters return the stored value with no default applied: null when the key was absent or
     * loading failed.
     */
    public String getAppBaseUrlPro() {
        return appBaseUrlPro;
    }

    public String getAppBaseUrlSit() {
        return appBaseUrlSit;
    }

    public String getBaseUrlPro() {
        return baseUrlPro;
    }

    public String getBaseUrlSit() {
        return baseUrlSit;
    }

    public String getEdmProMedcs() {
        return edmProMedcs;
    }

    public String getEdmUat() {
        return edmUat;
    }

    public String getHatrackA2() {
        return hatrackA2;
    }

    public String getHatrackChina() {
        return hatrackChina;
    }

    public String getHatrackEu() {
        return hatrackEu;
    }

    public String getHatrackHk() {
        return hatrackHk;
    }

    public String getHatrackRu() {
        return hatrackRu;
    }

    public String getHostBeta() {
        return hostBeta;
    }

    public String getHostMedcs() {
        return hostMedcs;
    }

    public String getHostSG() {
        return hostSG;
    }

    public String getLoginBaseUrlPro() {
        return loginBaseUrlPro;
    }

    public String getLoginBaseUrlProMag() {
        return loginBaseUrlProMag;
    }

    public String getLoginBaseUrlSit() {
        return loginBaseUrlSit;
    }

    public String getLoginBaseUrlSitMag() {
        return loginBaseUrlSitMag;
    }

    public String getLoginBaseUrlUat() {
        return loginBaseUrlUat;
    }

    public String getLoginBaseUrlUatMag() {
        return loginBaseUrlUatMag;
    }

    public String getMagProNew() {
        return magProNew;
    }

    public String getMagProOld() {
        return magProOld;
    }

    public String getMagSitNew() {
        return magSitNew;
    }

    public String getMagSitOld() {
        return magSitOld;
    }

    public String getMagUatNew() {
        return magUatNew;
    }

    public String getMagUatOld() {
        return magUatOld;
    }

    public String getPro() {
        return pro;
    }

    public String getSit() {
        return sit;
    }

    /**
     * Setters replace a value on the shared instance. readProperty uses them for the initial load,
     * and any later call changes what every reader sees from then on.
     */
    public void setAppBaseUrlPro(String appBaseUrlPro) {
        this.appBaseUrlPro = appBaseUrlPro;
    }

    public void setAppBaseUrlSit(String appBaseUrlSit) {
        this.appBaseUrlSit = appBaseUrlSit;
    }

    public void setBaseUrlPro(String baseUrlPro) {
        this.baseUrlPro = baseUrlPro;
    }

    public void setBaseUrlSit(String baseUrlSit) {
        this.baseUrlSit = baseUrlSit;
    }

    public void setEdmProMedcs(String edmProMedcs) {
        this.edmProMedcs = edmProMedcs;
    }

    public void setEdmUat(String edmUat) {
        this.edmUat = edmUat;
    }

    public void setHatrackA2(String hatrackA2) {
        this.hatrackA2 = hatrackA2;
    }

    public void setHatrackChina(String hatrackChina) {
        this.hatrackChina = hatrackChina;
    }

    public void setHatrackEu(String hatrackEu) {
        this.hatrackEu = hatrackEu;
    }

    public void setHatrackHk(String hatrackHk) {
        this.hatrackHk = hatrackHk;
    }

    public void setHatrackRu(String hatrackRu) {
        this.hatrackRu = hatrackRu;
    }

    public void setHostBeta(String hostBeta) {
        this.hostBeta = hostBeta;
    }

    public void setHostMedcs(String hostMedcs) {
        this.hostMedcs = hostMedcs;
    }

    public void setHostSG(String hostSG) {
        this.hostSG = hostSG;
    }

    public void setLoginBaseUrlPro(String loginBaseUrlPro) {
        this.loginBaseUrlPro = loginBaseUrlPro;
    }

    public void setLoginBaseUrlProMag(String loginBaseUrlProMag) {
        this.loginBaseUrlProMag = loginBaseUrlProMag;
    }

    public void setLoginBaseUrlSit(String loginBaseUrlSit) {
        this.loginBaseUrlSit = loginBaseUrlSit;
    }

    public void setLoginBaseUrlSitMag(String loginBaseUrlSitMag) {
        this.loginBaseUrlSitMag = loginBaseUrlSitMag;
    }

    public void setLoginBaseUrlUat(String loginBaseUrlUat) {
        this.loginBaseUrlUat = loginBaseUrlUat;
    }

    public void setLoginBaseUrlUatMag(String loginBaseUrlUatMag) {
        this.loginBaseUrlUatMag = loginBaseUrlUatMag;
    }

    public void setMagProNew(String magProNew) {
        this.magProNew = magProNew;
    }

    public void setMagProOld(String magProOld) {
        this.magProOld = magProOld;
    }

    public void setMagSitNew(String magSitNew) {
        this.magSitNew = magSitNew;
    }

    public void setMagSitOld(String magSitOld) {
        this.magSitOld = magSitOld;
    }

    public void setMagUatNew(String magUatNew) {
        this.magUatNew = magUatNew;
    }

    public void setMagUatOld(String magUatOld) {
        this.magUatOld = magUatOld;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setSit(String sit) {
        this.sit = sit;
    }
}
