/*
 * A serializable container for one share request, holding share content such as text, links, media
 * paths, thumbnail bytes and mini-program details, plus the content kind in shareType. Callers
 * fill it through the setters or by writing the public fields directly, then read it back through
 * the getters. Almost every accessor passes its value through unchanged. The exception is the
 * thumbnail byte array, which the setter and getter copy so that this object and the caller never
 * share the same array.
 */
package com.huawei.cbg.phoenix.share;

import java.io.Serializable;
import java.util.ArrayList;

public class PxShareData implements Serializable {
    /**
     * Java serialization compares this value when reading a stored or transmitted instance, so
     * changing it makes earlier serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = -8879376503343453224L;

    public String title;
    /**
     * The field name is part of the serialized form and of the getter and setter names, so
     * renaming it breaks compatibility with existing serialized data and with every caller of the
     * accessors.
     */
    public String descrption;
    public String artistName;
    public String musicUrl;
    public String imgUrl;
    public String targetUrl;
    public String platform;
    public String shortVideoUrl;
    public String longVideoUrl;
    public String customKey;
    public String customValue;
    public String localImgUrl;
    public String localFile;
    public String webPageUrl;
    public String appName;
    /**
     * Kept spelled as it is for the same reason as descrption: the name is tied to the serialized
     * form and to getLable and setLable.
     */
    public String lable;
    public String localVideoUrl;
    /**
     * A null value means no kind was set, because the setter stores whatever it is given without
     * checking it.
     */
    public PxShareEnum shareType;
    /**
     * A primitive boolean, so it reads false when never set; its getter is getIsUserGenerated
     * rather than the usual isX form.
     */
    public boolean isUserGenerated;
    public String userName;
    public String pageName;
    public String quote;
    public String videoLocalPath;
    public String webUrl;
    public String audioUrl;
    public String price;
    public String productUrl;
    public String pageId;
    public String id;
    public String shareUrl;
    public String caption;
    /**
     * Only setBitmapThumbData and getBitmapThumbData copy this array; code that assigns or reads
     * the public field directly works with the array itself.
     */
    public byte[] bitmapThumbData;
    /**
     * 分享图集、多张图片时，图片url
     */
    public String multiUrl;
    /**
     * 图集、多图片分享时，图片本地路径
     */
    public ArrayList<String> localImages;
    public String hulianCallback;
    public String hulianExtraScene;
    public String contentUrl;
    public String titlePictureUrl;
    public String quickUrl;

    /**
     * 分享至QQ空间的类型
     */
    public int qqShareType;
    public int extInt;
    public String miniprogramAppId;
    public String miniprogramPath;
    public String miniprogramType;

    public String getTitle() {
        return title;
    }

    public String getDescrption() {
        return descrption;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getShortVideoUrl() {
        return shortVideoUrl;
    }

    public String getLongVideoUrl() {
        return longVideoUrl;
    }

    public String getCustomKey() {
        return customKey;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getLable() {
        return lable;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public PxShareEnum getShareType() {
        return shareType;
    }

    /**
     * Returns the stored flag, which is false for a freshly created instance.
     */
    public boolean getIsUserGenerated() {
        return isUserGenerated;
    }

    public String getUserName() {
        return userName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getQuote() {
        return quote;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public String getId() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCaption() { return caption; }

    /**
     * Never returns null: when no thumbnail is stored, an empty array is returned, for example
     * setBitmapThumbData(null) followed by this call gives an array of length 0. When a thumbnail
     * is stored, a fresh copy is returned so that callers can't change the stored bytes.
     */
    public byte[] getBitmapThumbData() {
        if (null != bitmapThumbData) {
            return bitmapThumbData.clone();
        }

        return new byte[0];
    }

    public String getMultiUrl() {
        return multiUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, and null if no list was set.
     */
    public ArrayList<String> getLocalImages() {
        return localImages;
    }

    public String getHulianCallback() {
        return hulianCallback;
    }

    public String getHulianExtraScene() {
        return hulianExtraScene;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTitlePictureUrl() {
        return titlePictureUrl;
    }

    public String getQuickUrl() {
        return quickUrl;
    }

    public int getQqShareType() {
        return qqShareType;
    }

    public int getExtInt() {
        return extInt;
    }

    public String getMiniprogramAppId() {
        return miniprogramAppId;
    }

    public String getMiniprogramPath() {
        return miniprogramPath;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShortVideoUrl(String shortVideoUrl) {
        this.shortVideoUrl = shortVideoUrl;
    }

    public void setLongVideoUrl(String longVideoUrl) {
        this.longVideoUrl = longVideoUrl;
    }

    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public void setShareType(PxShareEnum shareType) {
        this.shareType = shareType;
    }

    public void setIsUserGenerated(boolean isUserGenerated) {
        this.isUserGenerated = isUserGenerated;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Clones the incoming array so that later writes by the caller to their own array don't change
     * the stored thumbnail. Null is stored as null, which the getter then turns into an empty
     * array.
     */
    public void setBitmapThumbData(byte[] bitmapThumbData) {
        if (null != bitmapThumbData) {
            this.bitmapThumbData = bitmapThumbData.clone();
        } else {
            this.bitmapThumbData = null;
        }
    }

    public void setMultiUrl(String multiUrl) {
        this.multiUrl = multiUrl;
    }

    /**
     * No copy is made, so the caller keeps control of the list after handing it over.
     */
    public void setLocalImages(ArrayList<String> localImages) {
        this.localImages = localImages;
    }

    public void setHulianCallback(String hulianCallback) {
        this.hulianCallback = hulianCallback;
    }

    public void setHulianExtraScene(String hulianExtraScene) {
        this.hulianExtraScene = hulianExtraScene;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setTitlePictureUrl(String titlePictureUrl) {
        this.titlePictureUrl = titlePictureUrl;
    }

    public void setQuickUrl(String quickUrl) {
        this.quickUrl = quickUrl;
    }

    public void setQqShareType(int qqShareType) {
        this.qqShareType = qqShareType;
    }

    public void setExtInt(int extInt) {
        this.extInt = extInt;
    }

    public void setMiniprogramAppId(String miniprogramAppId) {
        this.miniprogramAppId = miniprogramAppId;
    }

    public void setMiniprogramPath(String miniprogramPath) {
        this.miniprogramPath = miniprogramPath;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }
}
