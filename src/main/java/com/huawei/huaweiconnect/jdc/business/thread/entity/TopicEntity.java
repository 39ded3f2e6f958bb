/*
 * Carries one group-space topic, stored by ORMLite in table t_topic with topicId as the primary
 * key. Only fields marked with DatabaseField are columns; others, such as postId, summary and the
 * paging counters, live in memory only. For passing between components it implements Parcelable.
 * writeToParcel writes 18 values in a fixed order, and CREATOR reads them back in the same order
 * through the setters, so every field outside those 18 comes back at its Java default. Most other
 * methods are plain accessors; getVisiableforhw alone substitutes a default.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 群空间话题实体类
 */
@DatabaseTable(tableName = "t_topic")
public class TopicEntity implements Parcelable {

    /**
     * 主题id
     */
    @DatabaseField(columnName = "topicId", id = true)
    public int topicId;
    
    /**
     * 主题发布者的uid
     */
    @DatabaseField(columnName = "uid")
    public String uid;
    
    /**
     * 主题发布者的userName
     */
    @DatabaseField(columnName = "userName")
    public String userName;
    
    /**
     * 主题发布者的用户头像Url
     */
    @DatabaseField(columnName = "userImageUrl")
    public String userImageUrl;
    
    /**
     * 排序权重
     */
    public int totalCount;
    
    /**
     * 帖子id
     */
    public int postId;

    /**
     * 话题标题Summary
     */
    public String summary;
   
    /**
     * 发布人
     */
    public String lastposter;
    
    /**
     * 浏览数
     */
    public String views;
    
    /**
     * 回复数
     */
    public String replies;
    
    /**
     * 热度值
     */
    public String hotValue;
    
    /**
     * Dateline
     */
    public String dateline;
    
    /**
     * 是否允许转发接口
     */
    public String isAllowForward;
    
    /**
     * 可转发接口是否对华为协同的人员可见
     */
    public String visiableforhw;
    
    /**
     * 话题标题
     */
    @DatabaseField(columnName = "topicTitle")
    public String topicTitle;
    
    /**
     * 是否已经加入 0：未加入 1 申请加入中 2：已加入
     */
    public int isJoined;
    
    /**
     * 群空间Id
     */
    @DatabaseField(columnName = "groupSpaceId")
    public String groupSpaceId;
    
    /**
     * 群空间名称
     */
    public String groupSpaceName;
    
    /**
     * 话题类型 general:普通  vote:投票  stock:股票
     */
    public String type;
    
    /**
     * 话题类型1 general:普通  vote:投票  stock:股票
     */
    public String topicType;
    
    /**
     * 帖子发布时间lastpost
     */
    public String lastpost;
    
    /**
     * 热点图片地址
     */
    public String titleImageUrl;
    
    /**
     * 热点简介
     */
    public String topicDesc;
    
    /**
     * 分类
     */
    public String category;
    
    /**
     * 帖子摘要
     */
    @DatabaseField(columnName = "content")
    public String content;

    /**
     * 发布时间
     */
    @DatabaseField(columnName = "time")
    public String time;

    /**
     * 自动创建时间
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;
    /**
     * 帖子图片的url集合
     */
    public List<GroupPostAttachDto> attachs;
    
    /**
     * 帖子是否置顶
     */
    @DatabaseField(columnName = "isTop")
    public boolean isTop;
    
    /**
     * 帖子是否被封单
     */
    public String sealId;
    
    
    /**
	 * 用户身份 0， 普通用户 1， 活跃用户 2， 达人 3，专家
	 */
    @DatabaseField(columnName = "isConnect")
	public int isConnect;
	
	/**
	 * Neither a database column nor written to the parcel, so it is lost when the entity is
	 * parceled or reloaded from t_topic.
	 */
	public String userIdentifierLogo;
	
	/**
	 * 用户是2否3管理员
	 */
	public int userIdentifier;
	
	/**
	 * 置顶、锁定、关闭、封贴
	 */
	public int isClosed;
	
	/**
	 * 好帖
	 */
	@DatabaseField(columnName = "isGood")
	public boolean isGood;
	
	/**
	 * 热帖
	 */
    @DatabaseField(columnName = "isHot")
	public boolean isHot;
    
    /**
     * TopicTitle浏览数
     */
    @DatabaseField(columnName = "browseNum")
    public int browseNum;
    
    /**
     * TopicTitle回复数
     */
    @DatabaseField(columnName = "replyNum")
    public int replyNum;
    
    /**
     * 点赞数
     */
    @DatabaseField(columnName = "goodNum")
    public int goodNum;
    
    /**
     * 0 代表不是视频，1 代表是视频 ，3 代表狂狂直播
     */
    public int videoFlags;
	
    /**
     * 当前页
     */
    public int currentPage;
    
    /**
     * 总页数
     */
    public int totalPage;
    
    /**
     * 是否被屏蔽
     */
    @DatabaseField(columnName = "isTopicShield")
    public int isTopicShield;
    
    /**
     * Parceled as a string list but not a column; a null list is written as null and read back as
     * null by createStringArrayList.
     */
    public List<String> image;

    /**
     * @return the attachs
     */
    public List<GroupPostAttachDto> getAttachs() {
        // attachs is neither parceled nor persisted; it exists only on the instance that was
        // filled.
        return attachs;
    }

    /**
     * @param attacthModels the attachs to set
     */
    public void setAttachs(List<GroupPostAttachDto> attacthModels) {
        // Stores the caller's list reference, so later changes to that list show through this
        // object.
        this.attachs = attacthModels;
    }

    /**
     * @return the groupSpaceId
     */
    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    /**
     * @param groupSpaceId the groupSpaceId to set
     */
    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    /**
     * @return the groupSpaceName
     */
    public String getGroupSpaceName() {
        return groupSpaceName;
    }

    /**
     * @param groupSpaceName the groupSpaceName to set
     */
    public void setGroupSpaceName(String groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    /**
     * @return the topicTitle
     */
    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * @param topicTitle the topicTitle to set
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * @return the isJoined
     */
    public int getIsJoined() {
        return isJoined;
    }

    /**
     * @param isJoined the isJoined to set
     */
    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The position of each write is the contract with CREATOR below: a field added, removed or
        // moved here must change there at the same position, or later values land in the wrong
        // fields or fail to read.
        out.writeInt(topicId);
        out.writeInt(postId);
        out.writeInt(isJoined);
        out.writeString(topicTitle);
        out.writeString(groupSpaceId);
        out.writeString(groupSpaceName);
        out.writeString(topicType);
        out.writeString(uid);
        out.writeString(userName);
        out.writeString(userImageUrl);
        out.writeString(titleImageUrl);
        out.writeString(content);
        // The boolean travels as an int: true is written as 1 and false as 0.
        out.writeInt(isTop ? 1 : 0);
        out.writeString(sealId);
        out.writeString(time);
        // writeStringList keeps element order and accepts a null list.
        out.writeStringList(image);
        out.writeString(type);
        // Written last, so it must stay the last read in createFromParcel.
        out.writeInt(totalCount);
    }
    
    /**
     * topic
     */
    public static final Parcelable.Creator<TopicEntity> CREATOR = new Parcelable.Creator<TopicEntity>() {
        // Starts from a default instance and applies reads in write order; views, replies,
        // browseNum, isGood and currentPage, for example, are not in the parcel, so they arrive as
        // null, 0 or false.
        public TopicEntity createFromParcel(Parcel in) {
            TopicEntity topicEntity = new TopicEntity();
            topicEntity.setTopicId(in.readInt());
            topicEntity.setPostId(in.readInt());
            topicEntity.setIsJoined(in.readInt());
            topicEntity.setTopicTitle(in.readString());
            topicEntity.setGroupSpaceId(in.readString());
            topicEntity.setGroupSpaceName(in.readString());
            topicEntity.setTopicType(in.readString());
            topicEntity.setUid(in.readString());
            topicEntity.setUserName(in.readString());
            topicEntity.setUserImageUrl(in.readString());
            topicEntity.setTitleImageUrl(in.readString());
            topicEntity.setContent(in.readString());
            // Only exactly 1 restores true; any other int, including 0, gives false.
            topicEntity.setTop(in.readInt() == 1);
            topicEntity.setSealId(in.readString());
            topicEntity.setTime(in.readString());
            // Builds a new list from the parcel, or null when a null list was written.
            topicEntity.setImage(in.createStringArrayList());
            topicEntity.setType(in.readString());
            topicEntity.setTotalCount(in.readInt());
            return topicEntity;
        }

        // Returns an array of nulls sized for the framework to fill.
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }

    };

    /**
     * Sort weight carried through the parcel but not stored as a column.
     */
    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }
    
    public List<String> getImage()
    {
        return image;
    }

    public void setImage(List<String> image)
    {
        this.image = image;
    }

    /**
     * currentPage and totalPage are paging counters held only in memory; they are neither parceled
     * nor persisted.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
    
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    
    public String getLastpost()
    {
        return lastpost;
    }
    
    public void setLastpost(String lastpost)
    {
        this.lastpost = lastpost;
    }
    
    public String getUserImageUrl()
    {
        return userImageUrl;
    }
    
    public void setUserImageUrl(String userImageUrl)
    {
        this.userImageUrl = userImageUrl;
    }
    
    /**
     * topicId is the t_topic primary key, so two entities with the same value map to the same row.
     */
    public int getTopicId()
    {
        return topicId;
    }

    public void setTopicId(int topicId)
    {
        this.topicId = topicId;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * The boolean uses the isTop and setTop accessor pair; the parcel carries it as an int.
     */
    public boolean isTop()
    {
        return isTop;
    }

    public void setTop(boolean isTop)
    {
        this.isTop = isTop;
    }

    public int getPostId()
    {
        return postId;
    }
    
    public void setPostId(int postId)
    {
        this.postId = postId;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getSummary()
    {
        return summary;
    }
    
    public void setSummary(String summary)
    {
        this.summary = summary;
    }
    
    public String getLastposter()
    {
        return lastposter;
    }
    
    public void setLastposter(String lastposter)
    {
        this.lastposter = lastposter;
    }
    
    public String getViews()
    {
        return views;
    }
    
    public void setViews(String views)
    {
        this.views = views;
    }
    
    public String getReplies()
    {
        return replies;
    }
    
    public void setReplies(String replies)
    {
        this.replies = replies;
    }
    
    public String getHotValue()
    {
        return hotValue;
    }
    
    public void setHotValue(String hotValue)
    {
        this.hotValue = hotValue;
    }
    
    public String getDateline()
    {
        return dateline;
    }
    
    public void setDateline(String dateline)
    {
        this.dateline = dateline;
    }
    
    public String getIsAllowForward()
    {
        return isAllowForward;
    }
    
    public void setIsAllowForward(String isAllowForward)
    {
        this.isAllowForward = isAllowForward;
    }

    /**
     * Lazily turns null into "0" and stores it, so calling the getter changes the object: after
     * setVisiableforhw(null), the next get returns "0" and the field holds "0" from then on. The
     * field is not parceled, so a parceled copy starts null and reports "0".
     */
    public String getVisiableforhw() {
        if (visiableforhw == null) {
            visiableforhw = "0";
        }
        return visiableforhw;
    }
    
    public void setVisiableforhw(String visiableforhw) {
        this.visiableforhw = visiableforhw;
    }

    /**
     * topicType and type are separate String fields, each parceled at its own position; setting
     * one does not change the other.
     */
    public String getTopicType()
    {
        return topicType;
    }

    public void setTopicType(String topicType)
    {
        this.topicType = topicType;
    }

    public String getTitleImageUrl()
    {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl)
    {
        this.titleImageUrl = titleImageUrl;
    }

    public String getTopicDesc()
    {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc)
    {
        this.topicDesc = topicDesc;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the sealId
     */
    public String getSealId() {
        return sealId;
    }

    /**
     * @param sealId the sealId to set
     */
    public void setSealId(String sealId) {
        this.sealId = sealId;
    }
    
    /**
     * @return the time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }
    
    /**
     * createTime is a column but is not parceled, so a parceled copy has it null.
     */
    public String getCreateTime(){
        return this.createTime;
    }
    
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }

    
    public String getCategory() {
        return this.category;
    }
    
    public void setCategory(String category){
        this.category = category;
    }

	/**
	 * isConnect is persisted in t_topic but is not parceled.
	 */
	public int getIsConnect() {
		return isConnect;
	}
	
	public void setIsConnect(int isConnect) {
		this.isConnect = isConnect;
	}

	public String getUserIdentifierLogo() {
		return userIdentifierLogo;
	}

	public void setUserIdentifierLogo(String userIdentifierLogo) {
		this.userIdentifierLogo = userIdentifierLogo;
	}

	public int getUserIdentifier() {
		return userIdentifier;
	}

	public void setUserIdentifier(int userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	/**
	 * isClosed lives only in memory; it is neither a column nor parceled.
	 */
	public int getIsClosed() {
		return isClosed;
	}

	public void setIsClosed(int isClosed) {
		this.isClosed = isClosed;
	}

	/**
	 * isGood and isHot are boolean columns and are not parceled.
	 */
	public boolean isGood() {
		return isGood;
	}

	public void setGood(boolean isGood) {
		this.isGood = isGood;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	/**
	 * browseNum, replyNum and goodNum are int columns, distinct from the String views and replies
	 * fields, which are neither persisted nor parceled.
	 */
	public int getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	/**
	 * videoFlags is held only in memory; it is neither a column nor parceled.
	 */
	public int getVideoFlags() {
		return videoFlags;
	}

	public void setVideoFlags(int videoFlags) {
		this.videoFlags = videoFlags;
	}

    /**
     * isTopicShield is an int column and is not parceled.
     */
    public int getIsTopicShield() {
        return isTopicShield;
    }

    public void setIsTopicShield(int isTopicShield) {
        this.isTopicShield = isTopicShield;
    }

}
