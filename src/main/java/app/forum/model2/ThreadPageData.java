/*
 * Mutable holder for one thread page: two topic entities, poll info, join and forward flags,
 * moderation privileges, a total credit string and credit goods. Fields are public and also
 * exposed through plain getters and setters. Either route reads and writes the same state, and no
 * value is validated or copied on assignment.
 */
package app.forum.model2;

import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.thread.entity.PollInfoEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

public class ThreadPageData {

    /**
     * Two independent references of the same type; setting one never changes the other.
     */
    public TopicEntity topicData;
    public TopicEntity topicInfo;
    public PollInfoEntity pollInfo;


    /**
     * The explicit zero equals the int default that isForward also gets.
     */
    public int isJoined=0;
    public int isForward;
    /**
     * Stays null until something assigns it, as do totalCredit, goods, pollInfo and both topic
     * fields, so readers must handle null.
     */
    public ThreadPrivilege privilegeData=null;
    public String totalCredit=null;
    public CreditGoods goods;

    public CreditGoods getGoods() {
        return goods;
    }

    public void setGoods(CreditGoods goods) {
        this.goods = goods;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public PollInfoEntity getPollInfo() {
        return pollInfo;
    }

    public void setPollInfo(PollInfoEntity pollInfo) {
        this.pollInfo = pollInfo;
    }

    public ThreadPrivilege getPrivilegeData() {
        return privilegeData;
    }

    public void setPrivilegeData(ThreadPrivilege privilegeData) {
        this.privilegeData = privilegeData;
    }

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
}
