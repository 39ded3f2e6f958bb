/*
 * Holds one forum entry for the my-page lists as a bean of public fields with matching getters and
 * setters, and is rebuilt from a Parcel through CREATOR, which makes a blank instance and lets
 * BeanUtils.readFromParcel fill it. Because of that, the public no-argument constructor must stay.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * Forum entry for the "my page" lists. There is no writeToParcel here, so the parcel layout comes
 * from the base type and BeanUtils.
 */
public class MyForum extends CommonBaseEntity {
    /**
     * Browse and reply counts are held as strings, so any code that sorts or adds them has to
     * parse them first.
     */
    public String browseNum;

    public String createTime;

    public String groupSpaceId;

    public String groupSpaceName;

    /**
     * The int fields (id, topicId, userIdentifier) read as 0 until they are set, so 0 cannot be
     * told apart from a missing value.
     */
    public int id;

    public String nickname;

    public String postId;

    public String replyNum;

    public String sealId;

    public int topicId;

    public String topicTitle;

    public String topicType;

    public int userIdentifier;

    public String userIdentifierLogo;

    public String userName;

    /**
     * CREATOR depends on this constructor to make the empty instance it fills, so removing it or
     * adding required arguments breaks unparceling.
     */
    public MyForum() {
    }

    /**
     * Renaming, adding or removing fields changes what BeanUtils reads back, so both ends must
     * run the same class.
     */
    public static final Parcelable.Creator<MyForum> CREATOR = new Parcelable.Creator<MyForum>() {
        @Override
        public MyForum createFromParcel(Parcel source) {
            // The object starts with every String null and every int 0; only what BeanUtils reads
            // from the parcel replaces those defaults.
            MyForum forum = new MyForum();
            BeanUtils.readFromParcel(source, forum);
            return forum;
        }

        @Override
        public MyForum[] newArray(int size) {
            // Platform code calls newArray for typed arrays; the slots start as null, and the
            // parceling code fills them.
            return new MyForum[size];
        }
    };

    public String getBrowseNum() {
        return browseNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public String getGroupSpaceName() {
        return groupSpaceName;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPostId() {
        return postId;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getSealId() {
        return sealId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicType() {
        return topicType;
    }

    public int getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserIdentifierLogo() {
        return userIdentifierLogo;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Each setter is a plain assignment with no checks, so null and blank strings are stored as
     * given.
     */
    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public void setGroupSpaceName(String groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setUserIdentifier(int userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setUserIdentifierLogo(String userIdentifierLogo) {
        this.userIdentifierLogo = userIdentifierLogo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
