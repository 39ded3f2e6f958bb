/*
 * Maps one system notification to a row of the ORMLite table t_sys_msg, with every column held as
 * a String and a caller-assigned String primary key in id. Besides plain getters and setters over
 * the public fields, the class classifies a message by exact, case-sensitive comparison of
 * notifyType against fixed strings in the is... predicates. Those predicates need notifyType set
 * to a non-null value first, because each calls equals on it and a null would throw
 * NullPointerException. The field owner is stored in the column receiver, so queries that name
 * columns must use that name. ORMLite fills fields by reflection through the implicit no-argument
 * constructor.
 */
package com.huawei.huaweiconnect.jdc.business.message.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 系统消息实体类
 */
@DatabaseTable(tableName = "t_sys_msg")
public class SysMessageEntity implements Serializable
{
    /**
     * Fixed at 1 so serialized instances written by a class with the same UID still deserialize;
     * change it if field changes make old serialized forms incompatible.
     */
    public static final long serialVersionUID = 1L;
    
    /**
     * 拍卖图片路径
     **/
    @DatabaseField(columnName = "auctionImgUrl")
    public String auctionImgUrl;
    
    /**
     * 拍卖商品
     **/
    @DatabaseField(columnName = "auctionname")
    public String auctionname;
    
    /**
     * 拍卖ID
     **/
    @DatabaseField(columnName = "auctiontid")
    public String auctiontid;
    
    /**
     * 消息内容
     **/
    @DatabaseField(columnName = "content")
    public String content;
    
    /**
     * 消息创建时间
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;
    
    /**
     * 分数
     **/
    @DatabaseField(columnName = "credit")
    public String credit;
    
    /**
     * Stored as text in column dateline, separate from createTime; nothing here converts or
     * compares the two.
     */
    @DatabaseField(columnName = "dateline")
    public String dateline;
    
    /**
     * Free-text column; this class never reads it.
     */
    @DatabaseField(columnName = "first")
    public String first;
    
    /**
     * Free-text column, not interpreted here.
     */
    @DatabaseField(columnName = "flags")
    public String flags;
    
    /**
     * 发送人用户名
     **/
    @DatabaseField(columnName = "fromUser")
    public String fromUser;
    
    /**
     * 发送人用户Id
     **/
    @DatabaseField(columnName = "fromUserId")
    public String fromUserId;
    
    /**
     * 社区id
     **/
    @DatabaseField(columnName = "groupId")
    public String groupId;
    
    /**
     * 社区名
     **/
    @DatabaseField(columnName = "groupName")
    public String groupName;
    
    /**
     * 社区图片
     **/
    @DatabaseField(columnName = "groupSpaceLogo")
    public String groupSpaceLogo;
    
    /**
     * 可见权限
     **/
    @DatabaseField(columnName = "gviewperm")
    public String gviewperm;
    
    /**
     * 主键，唯一标识id
     */
    @DatabaseField(columnName = "_id", id = true)
    public String id;
    
    /**
     * 是否已经删除
     */
    @DatabaseField(columnName = "isDel")
    public String isDel;
    
    /**
     * 是否已加入社区
     **/
    @DatabaseField(columnName = "isJoined")
    public String isJoined;
    
    /**
     * 是否最新消息
     */
    @DatabaseField(columnName = "isNew")
    public String isNew;
    
    /**
     * 是否已读
     */
    @DatabaseField(columnName = "isRead")
    public String isRead;
    
    /**
     * 同步状态
     */
    @DatabaseField(columnName = "isSync")
    public String isSync;
    
    /**
     * 消息Id
     **/
    @DatabaseField(columnName = "messageId")
    public String messageId;
    
    /**
     * Free-text column nid; only the getter and setter touch it.
     */
    @DatabaseField(columnName = "nid")
    public String nid;
    
    /**
     * 消息备注
     */
    @DatabaseField(columnName = "notice")
    public String notice;
    
    /**
     * 消息类型
     */
    @DatabaseField(columnName = "notifyType")
    public String notifyType;
    
    /**
     * 消息接收人
     */
    @DatabaseField(columnName = "receiver")
    public String owner;
    
    /**
     * 帖子ID
     **/
    @DatabaseField(columnName = "pid")
    public String pid;
    
    /**
     * 原因
     **/
    @DatabaseField(columnName = "reason")
    public String reason;
    
    /**
     * 主题Id
     */
    @DatabaseField(columnName = "topicId")
    public String topicId;
    
    /**
     * 主题标题
     */
    @DatabaseField(columnName = "topicTitle")
    public String topicTitle;
    
    /**
     * 发送人头像url
     */
    @DatabaseField(columnName = "userImageUrl")
    public String userImageUrl;
    
    public String getAuctionImgUrl()
    {
        return auctionImgUrl;
    }
    
    public String getAuctionname()
    {
        return auctionname;
    }
    
    public String getAuctiontid()
    {
        return auctiontid;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public String getCreateTime()
    {
        return createTime;
    }
    
    public String getCredit()
    {
        return credit;
    }
    
    public String getDateline()
    {
        return dateline;
    }
    
    public String getFirst()
    {
        return first;
    }
    
    public String getFlags()
    {
        return flags;
    }
    
    public String getFromUser()
    {
        return fromUser;
    }
    
    public String getFromUserId()
    {
        return fromUserId;
    }
    
    public String getGroupId()
    {
        return groupId;
    }
    
    public String getGroupName()
    {
        return groupName;
    }
    
    public String getGroupSpaceLogo()
    {
        return groupSpaceLogo;
    }
    
    public String getGviewperm()
    {
        return gviewperm;
    }
    
    /**
     * Returns the primary key; because id=true without generation, it must be set before the
     * entity is created, and a second row with the same value conflicts with the key.
     */
    public String getId()
    {
        return id;
    }
    
    public String getIsDel()
    {
        return isDel;
    }
    
    public String getIsJoined()
    {
        return isJoined;
    }
    
    public String getIsNew()
    {
        return isNew;
    }
    
    public String getIsRead()
    {
        return isRead;
    }
    
    public String getIsSync()
    {
        return isSync;
    }
    
    public String getMessageId()
    {
        return messageId;
    }
    
    public String getNid()
    {
        return nid;
    }
    
    public String getNotice()
    {
        return notice;
    }
    
    public String getNotifyType()
    {
        return notifyType;
    }
    
    /**
     * Reads the field that ORMLite stores in column receiver, not in a column called owner.
     */
    public String getOwner()
    {
        return owner;
    }
    
    public String getPid()
    {
        return pid;
    }
    
    public String getReason()
    {
        return reason;
    }
    
    public String getTopicId()
    {
        return topicId;
    }
    
    public String getTopicTitle()
    {
        return topicTitle;
    }
    
    public String getUserImageUrl()
    {
        return userImageUrl;
    }
    
    /**
     * Returns true only for the exact string col_adopt; for example COL_ADOPT gives false. Calling
     * this with notifyType still null throws NullPointerException.
     */
    public boolean isCollectionAdopt()
    {
        return this.getNotifyType().equals("col_adopt");
    }
    
    /**
     * Reads the field directly instead of through the getter; the result is the same, a match only
     * on col_check.
     */
    public boolean isCollectionCheck()
    {
        return notifyType.equals("col_check");
    }
    
    public boolean isCollectionCreate()
    {
        return this.getNotifyType().equals("col_create");
    }
    
    public boolean isCollectionInclude()
    {
        return this.getNotifyType().equals("col_include");
    }
    
    public boolean isCollectionManage()
    {
        return this.getNotifyType().equals("col_manage");
    }
    
    /**
     * Returns true when notifyType is any one of the six strings tested by isCollectionAdopt,
     * isCollectionCheck, isCollectionCreate, isCollectionInclude, isCollectionManage and
     * isCollectionUpdate. For example, col_update makes this method and isCollectionUpdate true
     * while the other five are false. A col_ value outside these six, such as col_other, returns
     * false. A null notifyType throws NullPointerException on the first comparison.
     */
    public boolean isCollectionMsg()
    {
        return notifyType.equals("col_check") || notifyType.equals("col_manage") || notifyType.equals("col_update")
            || notifyType.equals("col_create") || notifyType.equals("col_include") || notifyType.equals("col_adopt");
    }
    
    public boolean isCollectionUpdate()
    {
        return this.getNotifyType().equals("col_update");
    }
    
    /**
     * Matches either moderate_DEL or moderate_DLP; moderate_WRN is handled separately by
     * isModerateWrn and gives false here.
     */
    public boolean isDeleteTheme()
    {
        return this.getNotifyType().equals("moderate_DEL") || this.getNotifyType().equals("moderate_DLP");
    }
    
    /**
     * Matches any of three values: friendrequest, agree_friend or agree_friend_by_you. Because
     * equals compares whole strings, agree_friend does not also match the longer value.
     */
    public boolean isFriendMsg()
    {
        return this.getNotifyType().equals("friendrequest") || this.getNotifyType().equals("agree_friend")
            || this.getNotifyType().equals("agree_friend_by_you");
    }
    
    /**
     * Matches n_auction_get or n_auction_lose; any other auction-related string gives false.
     */
    public boolean isMallMsg()
    {
        return this.getNotifyType().equals("n_auction_get") || this.getNotifyType().equals("n_auction_lose");
    }
    
    /**
     * True only for group_member_join.
     */
    public boolean isMemberExamine()
    {
        return this.getNotifyType().equals("group_member_join");
    }
    
    /**
     * Exact match on moderate_WRN, read straight from the field; a null value throws.
     */
    public boolean isModerateWrn()
    {
        return notifyType.equals("moderate_WRN");
    }
    
    /**
     * Whole-string comparison, so removerate gives false here and true only in isRemoveRate.
     */
    public boolean isRate()
    {
        return this.getNotifyType().equals("rate");
    }
    
    public boolean isRecommendRegisterAward()
    {
        return this.getNotifyType().equals("recommend_register_award");
    }
    
    public boolean isRemoveRate()
    {
        return this.getNotifyType().equals("removerate");
    }
    
    /**
     * True only for newreport.
     */
    public boolean isReport()
    {
        return this.getNotifyType().equals("newreport");
    }
    
    public boolean isRewardInvite()
    {
        return this.getNotifyType().equals("reward_invite");
    }
    
    /**
     * True only for share_group.
     */
    public boolean isShareGroup()
    {
        return this.getNotifyType().equals("share_group");
    }
    
    public void setAuctionImgUrl(String auctionImgUrl)
    {
        this.auctionImgUrl = auctionImgUrl;
    }
    
    public void setAuctionname(String auctionname)
    {
        this.auctionname = auctionname;
    }
    
    public void setAuctiontid(String auctiontid)
    {
        this.auctiontid = auctiontid;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    public void setCredit(String credit)
    {
        this.credit = credit;
    }
    
    public void setDateline(String dateline)
    {
        this.dateline = dateline;
    }
    
    public void setFirst(String first)
    {
        this.first = first;
    }
    
    public void setFlags(String flags)
    {
        this.flags = flags;
    }
    
    public void setFromUser(String fromUser)
    {
        this.fromUser = fromUser;
    }
    
    public void setFromUserId(String fromUserId)
    {
        this.fromUserId = fromUserId;
    }
    
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
    
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }
    
    public void setGroupSpaceLogo(String groupSpaceLogo)
    {
        this.groupSpaceLogo = groupSpaceLogo;
    }
    
    public void setGviewperm(String gviewperm)
    {
        this.gviewperm = gviewperm;
    }
    
    /**
     * Sets the primary key; ORMLite uses this value to find the row on update or delete, so
     * changing it on a loaded entity points those operations at a different row.
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    public void setIsDel(String isDel)
    {
        this.isDel = isDel;
    }
    
    public void setIsJoined(String isJoined)
    {
        this.isJoined = isJoined;
    }
    
    public void setIsNew(String isNew)
    {
        this.isNew = isNew;
    }
    
    public void setIsRead(String isRead)
    {
        this.isRead = isRead;
    }
    
    public void setIsSync(String isSync)
    {
        this.isSync = isSync;
    }
    
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }
    
    public void setNid(String nid)
    {
        this.nid = nid;
    }
    
    public void setNotice(String notice)
    {
        this.notice = notice;
    }
    
    /**
     * All is... predicates read the value set here, so it should be non-null before any of them
     * runs.
     */
    public void setNotifyType(String notifyType)
    {
        this.notifyType = notifyType;
    }
    
    /**
     * Value is persisted under column receiver.
     */
    public void setOwner(String owner)
    {
        this.owner = owner;
    }
    
    public void setPid(String pid)
    {
        this.pid = pid;
    }
    
    public void setReason(String reason)
    {
        this.reason = reason;
    }
    
    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }
    
    public void setTopicTitle(String topicTitle)
    {
        this.topicTitle = topicTitle;
    }
    
    public void setUserImageUrl(String userImageUrl)
    {
        this.userImageUrl = userImageUrl;
    }
    
}
