/*
 * Declares the app-management module: checking for updates to the host app, mini apps and dynamic
 * pages; listing mini apps; and configuring the base URL and the service class used. Results
 * arrive through Callback as PhxUpdateInfo, which pairs a PhxApplicationInfo describing the
 * package with a PhxUpdateRule carrying description, suggestion and tips text. The data classes
 * are mutable holders with public fields and matching accessors. Only keywords is copied on the
 * way in and on the way out.
 */
package com.huawei.cbg.phoenix.modules;

import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.update.plugin.service.PhxAppManagerService;

import java.util.Arrays;
import java.util.List;

/**
 * Description 应用更新接口
 */
public interface IPhxAppManagement extends IPhxModule {

    /**
     * 检查应用更新
     *
     * @param callback 回调
     */
    void checkAppUpdate(Callback<PhxUpdateInfo> callback);

    /**
     * 检查小应用更新
     *
     * @param miniAppId   应用id
     * @param miniAppType 应用类型
     * @param callback    回调
     */
    void checkMiniAppUpdate(String miniAppId, int miniAppType, Callback<PhxUpdateInfo> callback);

    /**
     * 检查动态页面更新
     *
     * @param dynamicPageId 页面id
     * @param dynamicType   页面类型
     * @param callback      回调
     */
    void checkDynamicPageUpdate(String dynamicPageId, int dynamicType, Callback<PhxUpdateInfo> callback);

    /**
     * 应用基础请求地址
     */
    void setAppBaseUrl(String baseUrl);

    /**
     * 小应用列表
     *
     * @param callback 回调
     */
    void getMiniAppList(Callback<List<PhxApplicationInfo>> callback);

    /**
     * 自定义AppManagerService
     *
     * @param clazz AppManagerService Class
     */
    void setAppManagerService(Class<? extends PhxAppManagerService> clazz);

    /**
     * 应用升级信息
     */
    class PhxUpdateInfo {
        /**
         * Both fields are public as well as exposed through accessors, so code can assign them
         * directly without going through the setters.
         */
        public PhxApplicationInfo application;
        public PhxUpdateRule rule;

        public PhxApplicationInfo getApplication() {
            return application;
        }

        public void setApplication(PhxApplicationInfo application) {
            this.application = application;
        }

        public PhxUpdateRule getRule() {
            return rule;
        }

        public void setRule(PhxUpdateRule rule) {
            this.rule = rule;
        }
    }

    /**
     * 应用升级策略
     */
    class PhxUpdateRule {

        /**
         * 升级描述信息
         */
        public String updateDescription;

        /**
         * 升级建议
         */
        public String updateSuggest;

        /**
         * 升级提示
         */
        public String updateTips;

        public String getUpdateDescription() {
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public String getUpdateSuggest() {
            return updateSuggest;
        }

        public void setUpdateSuggest(String updateSuggest) {
            this.updateSuggest = updateSuggest;
        }

        public String getUpdateTips() {
            return updateTips;
        }

        public void setUpdateTips(String updateTips) {
            this.updateTips = updateTips;
        }

    }

    /**
     * 应用信息
     */
    class PhxApplicationInfo {
        /**
         * All PhxApplicationInfo fields are public. Assigning keywords directly skips the
         * defensive copy that setKeywords makes.
         */
        public String id;
        public String name;
        public String description;
        public String[] keywords;
        public String iconUrl;
        public String downloadUrl;
        public String type;
        public String version;
        /**
         * A boxed Long, so it stays null until set. Unboxing a null result of getVersionCode into
         * a long throws NullPointerException.
         */
        public Long versionCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns a fresh copy on each call, or an empty array when keywords is unset. Callers
         * therefore never receive null and cannot change the stored array through the result.
         */
        public String[] getKeywords() {
            if (keywords != null) {
                return Arrays.copyOf(keywords, keywords.length);
            }
            return new String[0];
        }

        /**
         * Stores a copy, so later changes to the caller's array do not affect this object. A null
         * argument throws NullPointerException when keywords.length is read.
         */
        public void setKeywords(String[] keywords) {
            this.keywords = Arrays.copyOf(keywords, keywords.length);
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public Long getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(Long versionCode) {
            this.versionCode = versionCode;
        }
    }
}
