/*
 * Data holder for a sign-in result, passed to SignListener and SignInInfoListener. It carries
 * counters, a message, a reward total and two reward lists, all reachable as public fields or
 * through accessors.
 */
package app.mypage.model;

import com.huawei.huaweiconnect.jdc.business.mypage.entity.RewardEntity;

import java.util.List;

public class SignInInfo {

    public int isSignIn;                             // 是否签到
    /**
     * An unset counter here or in the neighbouring int fields reads as 0.
     */
    public int mdays;
    public int totalDays;                            // 总签到天数
    public int absenceDays;                          // 总的漏签次数
    public String resultmsg;
    /**
     * Stored as text rather than a number, so callers that need arithmetic must parse it
     * themselves.
     */
    public String totalReward;
    /**
     * Neither list is initialized, so both stay null until a setter or a direct assignment
     * provides one.
     */
    public List<RewardEntity> rewards;
    public List<RewardEntity> fullTimeRewards;

    public int getMdays() {
        return mdays;
    }

    public void setMdays(int mdays) {
        this.mdays = mdays;
    }

    public int getAbsenceDays() {
        return absenceDays;
    }

    public void setAbsenceDays(int absenceDays) {
        this.absenceDays = absenceDays;
    }


    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public List<RewardEntity> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardEntity> rewards) {
        this.rewards = rewards;
    }

    public List<RewardEntity> getFullTimeRewards() {
        return fullTimeRewards;
    }

    public void setFullTimeRewards(List<RewardEntity> fullTimeRewards) {
        this.fullTimeRewards = fullTimeRewards;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }

}
