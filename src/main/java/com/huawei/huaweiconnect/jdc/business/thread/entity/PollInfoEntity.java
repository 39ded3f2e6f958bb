package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 投票信息实体类
 */
public class PollInfoEntity implements Parcelable
{
    
    /**
     * 是否已解除投票
     */
    public String isDue;
    
    /**
     * 是否已投票
     */
    public String isVoted;
    
    /**
     * 是否可见投票的人
     */
    public String isVisible;
    
    /**
     * 最大选项
     */
    public String maxChoices;
    
    /**
     * 参与投票
     */
    public String voters;
    
    /**
     * 是否公开投票
     */
    public String isPublic;
    
    /**
     * 是否包含图片
     */
    public String isImage;
    
    /**
     * 是否有投票权限
     */
    public String hasVotePrivilege;
    
    /**
     * 投票过期时间
     */
    public String dueTime;
    
    /**
     * 剩余时间
     */
    public String remainingTime;
    
    /**
     * 票券
     */
    public List<VoteOptionEntity> options;

    /**
     * @return the isDue
     */
    public String getIsDue()
    {
        // Every flag and count here is kept as the raw string it was set with. No conversion or
        // default is applied by the getters.
        return isDue;
    }

    /**
     * @return the isVoted
     */
    public String getIsVoted()
    {
        return isVoted;
    }

    /**
     * @return the isVisible
     */
    public String getIsVisible()
    {
        return isVisible;
    }

    /**
     * @return the maxChoices
     */
    public String getMaxChoices()
    {
        return maxChoices;
    }

    /**
     * @return the voters
     */
    public String getVoters()
    {
        return voters;
    }

    /**
     * @return the isPublic
     */
    public String getIsPublic()
    {
        return isPublic;
    }

    /**
     * @return the isImage
     */
    public String getIsImage()
    {
        return isImage;
    }

    /**
     * @return the hasVotePrivilege
     */
    public String getHasVotePrivilege()
    {
        return hasVotePrivilege;
    }

    /**
     * @return the dueTime
     */
    public String getDueTime()
    {
        return dueTime;
    }

    /**
     * @return the remainingTime
     */
    public String getRemainingTime()
    {
        return remainingTime;
    }

    /**
     * @return the options
     */
    public List<VoteOptionEntity> getOptions()
    {
        return options;
    }

    /**
     * @param isDue the isDue to set
     */
    public void setIsDue(String isDue)
    {
        this.isDue = isDue;
    }

    /**
     * @param isVoted the isVoted to set
     */
    public void setIsVoted(String isVoted)
    {
        this.isVoted = isVoted;
    }

    /**
     * @param isVisible the isVisible to set
     */
    public void setIsVisible(String isVisible)
    {
        this.isVisible = isVisible;
    }

    /**
     * @param maxChoices the maxChoices to set
     */
    public void setMaxChoices(String maxChoices)
    {
        this.maxChoices = maxChoices;
    }

    /**
     * @param voters the voters to set
     */
    public void setVoters(String voters)
    {
        this.voters = voters;
    }

    /**
     * @param isPublic the isPublic to set
     */
    public void setIsPublic(String isPublic)
    {
        this.isPublic = isPublic;
    }

    /**
     * @param isImage the isImage to set
     */
    public void setIsImage(String isImage)
    {
        this.isImage = isImage;
    }

    /**
     * @param hasVotePrivilege the hasVotePrivilege to set
     */
    public void setHasVotePrivilege(String hasVotePrivilege)
    {
        this.hasVotePrivilege = hasVotePrivilege;
    }

    /**
     * @param dueTime the dueTime to set
     */
    public void setDueTime(String dueTime)
    {
        this.dueTime = dueTime;
    }

    /**
     * @param remainingTime the remainingTime to set
     */
    public void setRemainingTime(String remainingTime)
    {
        this.remainingTime = remainingTime;
    }

    /**
     * @param options the options to set
     */
    public void setOptions(List<VoteOptionEntity> options)
    {
        this.options = options;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The string fields go into the parcel first, then options.
        dest.writeString(isDue);
        dest.writeString(isVoted);
        dest.writeString(isVisible);
        dest.writeString(maxChoices);
        dest.writeString(voters);
        dest.writeString(isPublic);
        dest.writeString(isImage);
        dest.writeString(hasVotePrivilege);
        dest.writeString(dueTime);
        dest.writeString(remainingTime);
        dest.writeList(options);
    }
    
    public static final Parcelable.Creator<PollInfoEntity> CREATOR = 
            new Parcelable.Creator<PollInfoEntity>()
    {
        // Reads the fields back in the order writeToParcel wrote them.
        public PollInfoEntity createFromParcel(Parcel in)
        {
            PollInfoEntity pollInfoEntity = new PollInfoEntity();
            pollInfoEntity.isDue = in.readString();
            pollInfoEntity.isVoted = in.readString();
            pollInfoEntity.isVisible = in.readString();
            pollInfoEntity.maxChoices = in.readString();
            pollInfoEntity.voters = in.readString();
            pollInfoEntity.isPublic = in.readString();
            pollInfoEntity.isImage = in.readString();
            pollInfoEntity.hasVotePrivilege = in.readString();
            pollInfoEntity.dueTime = in.readString();
            pollInfoEntity.remainingTime = in.readString();
            pollInfoEntity.options = in.readArrayList(VoteOptionEntity.class.getClassLoader());
            return pollInfoEntity;
        }

        public PollInfoEntity[] newArray(int size)
        {
            // Returns null, not an array, so any caller asking this creator for an array gets
            // null.
            return null;
        }
    };
}
