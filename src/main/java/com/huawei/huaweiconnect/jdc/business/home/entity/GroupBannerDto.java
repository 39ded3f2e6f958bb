package com.huawei.huaweiconnect.jdc.business.home.entity;

/**
 * A banner of the home page: the image and the topic it opens (topicId 0 opens none).
 */
public class GroupBannerDto {

    public String imageUrl;

    public int topicId;

    public String topicName;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
