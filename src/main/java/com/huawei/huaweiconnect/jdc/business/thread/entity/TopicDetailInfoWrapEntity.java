/*
 * Bundles everything shown on one topic detail: two topic entities, a credit-goods item, poll
 * data, joined and forward markers, privilege flags and a total credit string. It is a plain
 * holder with no logic; every value is stored and returned as given.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;

public class TopicDetailInfoWrapEntity {

    /**
     * topicData and topicInfo are separate slots; nothing here copies one into the other, so a
     * caller gets null from whichever was not set.
     */
    private TopicEntity topicData;
    private TopicEntity topicInfo;
    private CreditGoods goods;
    private PollInfoEntity pollInfo;
    /**
     * Starts at 0; isForward also starts at 0 because int fields default to zero.
     */
    private int isJoined = 0;
    private int isForward;

    /**
     * Stays null until set, so readers of privileges must handle a missing PrivilegeEntity.
     */
    private PrivilegeEntity privilegeData = null;
    private String totalCredit = null;

    public TopicEntity getTopicData() {
        return topicData;
    }

    public void setTopicData(TopicEntity topicData) {
        this.topicData = topicData;
    }

    public TopicEntity getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicEntity topicInfo) {
        this.topicInfo = topicInfo;
    }

    public CreditGoods getGoods() {
        return goods;
    }

    public void setGoods(CreditGoods goods) {
        this.goods = goods;
    }

    public PollInfoEntity getPollInfo() {
        return pollInfo;
    }

    public void setPollInfo(PollInfoEntity pollInfo) {
        this.pollInfo = pollInfo;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public PrivilegeEntity getPrivilegeData() {
        return privilegeData;
    }

    public void setPrivilegeData(PrivilegeEntity privilegeData) {
        this.privilegeData = privilegeData;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }
}
