/*
 * Holds one group space, persisted by ORMLite in table t_gs keyed by groupSpaceId and rebuilt from
 * a Parcel through CREATOR. Only fields marked @DatabaseField are stored as columns; rank,
 * isInviteMember, hasforwarded, qrCode, topicList, haveExclusiveGoods and members are not. Counts
 * such as topicNum, memberNum and viewNum are kept as strings, while flags such as joinType,
 * isopen, isJoined and isOrdered are ints. The First, Second and Third accessors read the topic at
 * index 0, 1 or 2 of topicList and return null when the list is null or too short.
 */
package com.huawei.huaweiconnect.jdc.business.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

import java.util.List;

/**
 * Description: 圈子信息
 */
@DatabaseTable(tableName = "t_gs")
public class GroupSpace extends CommonBaseEntity {

    /**
     * 圈子ID
     */
    @DatabaseField(columnName = "groupSpaceId", id = true)
    public String groupSpaceId;

    /**
     * 圈子名（标题）
     */
    @DatabaseField(columnName = "groupSpaceName")
    public String groupSpaceName;

    /**
     * 圈子徽标（图标)
     */
    @DatabaseField(columnName = "groupSpaceLogo")
    public String groupSpaceLogo;

    /**
     * 圈子描述
     */
    @DatabaseField(columnName = "groupSpaceDesc")
    public String groupSpaceDesc;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;

    /**
     * 帖子数量
     */
    @DatabaseField(columnName = "topicNum")
    public String topicNum;

    /**
     * 成员数量
     */
    @DatabaseField(columnName = "memberNum")
    public String memberNum;

    /**
     * 圈子拥有者
     */
    @DatabaseField(columnName = "owner")
    public String owner;

    /**
     * 圈子管理员
     */
    @DatabaseField(columnName = "manager")
    public String manager;

    /**
     * 圈子副管理员
     */
    @DatabaseField(columnName = "viceManager")
    public String viceManager;

    /**
     * 谁可以加这个圈子
     */
    @DatabaseField(columnName = "joinType")
    public int joinType;

    /**
     * 阅读量
     */
    @DatabaseField(columnName = "viewNum")
    public String viewNum;

    /**
     * Not a column, so a row reloaded from t_gs leaves it null.
     */
    public String rank;

    /**
     * 是否公开
     */
    @DatabaseField(columnName = "isopen")
    public int isopen;

    /**
     * 是否是圈子的成员
     */
    @DatabaseField(columnName = "isJoined")
    public int isJoined;
    /**
     * 是否可邀请成员
     */
    public String isInviteMember;

    /**
     * Persisted as the isOrdered column; like the other int flags it is 0 when never set.
     */
    @DatabaseField(columnName = "isOrdered")
    public int isOrdered;
    public int hasforwarded;
    /**
     * 圈子二维码
     */
    public String qrCode;
    /**
     * 帖子列表
     */
    public List<TopicEntity> topicList;

    /**
     * 是否有专属商品
     */
    public int haveExclusiveGoods;
    /**
     * Not persisted and not initialized here, so it stays null until setMembers is called.
     */
    public List<ContactMember> members;

    /**
     * Returns the stored string unchanged; no date parsing or formatting happens in this class.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns a two-element array holding the first topic's replies and then its views; when
     * topicList is null or empty it returns null rather than an empty array, so callers must
     * null-check.
     */
    public String[] getFirstReply() {
        if (topicList != null && topicList.size() > 0) {
            return new String[]{
                    topicList.get(0).getReplies(),
                    topicList.get(0).getViews()
            };
        }
        return null;
    }

    /**
     * Title of topicList.get(0), or null under the same empty-list rule as getFirstReply.
     */
    public String getFirstTitle() {
        if (topicList != null && topicList.size() > 0) {
            return topicList.get(0).getTopicTitle();
        }
        return null;
    }

    /**
     * Last poster of the first topic; null when topicList is null or empty.
     */
    public String getFirstUser() {
        if (topicList != null && topicList.size() > 0) {
            return topicList.get(0).getLastposter();
        }
        return null;
    }

    public String getGroupSpaceDesc() {
        return groupSpaceDesc;
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public String getGroupSpaceLogo() {
        return groupSpaceLogo;
    }

    public String getGroupSpaceName() {
        return groupSpaceName;
    }

    public int getHasforwarded() {
        return hasforwarded;
    }

    public int getHaveExclusiveGoods() {
        return haveExclusiveGoods;
    }

    public String getIsInviteMember() {
        return isInviteMember;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public int getIsOrdered() {
        return isOrdered;
    }

    public int getIsopen() {
        return isopen;
    }

    public int getJoinType() {
        return joinType;
    }

    public String getManager() {
        return manager;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public List<ContactMember> getMembers() {
        return members;
    }

    public String getOwner() {
        return owner;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRank() {
        return rank;
    }

    /**
     * Same shape as getFirstReply but for index 1, so it needs at least two topics: with a single
     * topic this returns null while getFirstReply still returns an array.
     */
    public String[] getSecondReply() {
        if (topicList != null && topicList.size() > 1) {
            return new String[]{
                    topicList.get(1).getReplies(),
                    topicList.get(1).getViews()
            };
        }
        return null;
    }

    /**
     * Reads index 1; null unless topicList has two or more entries.
     */
    public String getSecondTitle() {
        if (topicList != null && topicList.size() > 1) {
            return topicList.get(1).getTopicTitle();
        }
        return null;
    }

    /**
     * Last poster at index 1, with the same two-entry minimum as getSecondTitle.
     */
    public String getSecondUser() {
        if (topicList != null && topicList.size() > 1) {
            return topicList.get(1).getLastposter();
        }
        return null;
    }

    /**
     * Index 2 variant: with three topics every Reply accessor returns an array, while with two
     * topics only this one returns null.
     */
    public String[] getThirdReply() {
        if (topicList != null && topicList.size() > 2) {
            return new String[]{
                    topicList.get(2).getReplies(),
                    topicList.get(2).getViews()
            };
        }
        return null;
    }

    /**
     * Null unless topicList has at least three entries.
     */
    public String getThirdTitle() {
        if (topicList != null && topicList.size() > 2) {
            return topicList.get(2).getTopicTitle();
        }
        return null;
    }

    /**
     * Last poster at index 2; null for lists shorter than three.
     */
    public String getThirdUser() {
        if (topicList != null && topicList.size() > 2) {
            return topicList.get(2).getLastposter();
        }
        return null;
    }

    /**
     * Returns the field itself, so changes made through it alter what the First, Second and Third
     * accessors return.
     */
    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getViceManager() {
        return viceManager;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupSpaceDesc(String groupSpaceDesc) {
        this.groupSpaceDesc = groupSpaceDesc;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public void setGroupSpaceLogo(String groupSpaceLogo) {
        this.groupSpaceLogo = groupSpaceLogo;
    }

    public void setGroupSpaceName(String groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    public void setHasforwarded(int hasforwarded) {
        this.hasforwarded = hasforwarded;
    }

    public void setHaveExclusiveGoods(int haveExclusiveGoods) {
        this.haveExclusiveGoods = haveExclusiveGoods;
    }

    public void setIsInviteMember(String isInviteMember) {
        this.isInviteMember = isInviteMember;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public void setIsOrdered(int isOrdered) {
        this.isOrdered = isOrdered;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setMembers(List<ContactMember> members) {
        this.members = members;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Stores the given list as-is; the index accessors read it on each call, so later changes to
     * that list show up there.
     */
    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setViceManager(String viceManager) {
        this.viceManager = viceManager;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Unparceling builds an empty instance and lets BeanUtils.readFromParcel fill it.
     * GroupSpace therefore needs an accessible no-argument constructor, which ORMLite also uses to
     * build rows.
     */
    public static final Parcelable.Creator<GroupSpace> CREATOR = new Parcelable.Creator<GroupSpace>() {

        @Override
        public GroupSpace createFromParcel(Parcel source) {
            GroupSpace groupSpace = new GroupSpace();
            // Populates the fresh instance in place; any field this call does not set keeps its
            // Java default, null or 0.
            BeanUtils.readFromParcel(source, groupSpace);
            return groupSpace;
        }

        @Override
        public GroupSpace[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new GroupSpace[size];
        }
    };

}
