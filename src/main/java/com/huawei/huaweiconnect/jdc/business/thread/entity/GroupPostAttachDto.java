/*
 * Holds what the server returns for one uploaded attachment: an int id, a mime type and a URL,
 * each public and each with a getter and setter. attachId stays 0 until it is set.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

/**
 * Description: 帖子附件（上传后服务端返回的附件ID、类型与地址）
 */
public class GroupPostAttachDto {

    /**
     * 附件ID
     */
    public int attachId;

    /**
     * 附件类型，图片为空
     */
    public String mimeType;

    /**
     * 附件地址
     */
    public String url;

    public int getAttachId() {
        return attachId;
    }

    public void setAttachId(int attachId) {
        this.attachId = attachId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
