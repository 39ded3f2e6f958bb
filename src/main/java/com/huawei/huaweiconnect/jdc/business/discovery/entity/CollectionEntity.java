/*
 * Carries one collection's values as strings and does no parsing or checking. topicNum and
 * createTime stay text, so callers convert them when they need numbers or dates. Each getter
 * returns the field as last set, and null until it is set. The CREATOR rebuilds an instance from a
 * Parcel by making an empty one and handing it to BeanUtils.readFromParcel.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One topic collection (a curated list of topics). The fields carry the server's key names, because
 * JsonUtils fills them by name. isSubscribe is "1" when the current user follows the collection,
 * else "0"; uid is the creator's user id.
 */
public class CollectionEntity extends CommonBaseEntity {

    private String collectionId;

    private String collectionTitle;

    private String description;

    private String imageUrl;

    private String topicNum;

    private String creator;

    private String createTime;

    private String uid;

    /**
     * Kept as the string "1" or "0" rather than a boolean, so callers compare it with equals, and
     * a null value matches neither.
     */
    private String isSubscribe;

    /**
     * The no-argument constructor is needed by the CREATOR below, which builds an empty entity
     * before filling it.
     */
    public CollectionEntity() {
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public static final Parcelable.Creator<CollectionEntity> CREATOR = new Parcelable.Creator<CollectionEntity>() {

        @Override
        public CollectionEntity createFromParcel(Parcel source) {
            CollectionEntity entity = new CollectionEntity();
            // BeanUtils sets the fields on this new object, and the same instance is returned.
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public CollectionEntity[] newArray(int size) {
            return new CollectionEntity[size];
        }
    };
}
