/*
 * Carries sign-in state, day counts and reward lists as plain mutable fields with matching getters
 * and setters. No field is validated, and the sign callbacks receive an instance of it on success.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.entity;

import java.util.List;

public class SignInfoEntity{

    //签到
    public int isSignIn;

    public String resultmsg;

    public int totalDays;

    public int mdays;

    public int absenceDays;

    /**
     * Kept as a String rather than a number, so it is held exactly as supplied, with no parsing or
     * range check.
     */
    public String totalReward;

    /**
     * These two lists are package-private, unlike the other fields, so code outside this package
     * reaches them only through the accessors. The setters keep the caller's list reference, so
     * later changes to that list show up here.
     */
    List<RewardEntity> rewards;

    List<RewardEntity> fullTimeRewards;


    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setMdays(int mdays) {
        this.mdays = mdays;
    }

    public int getMdays() {
        return mdays;
    }

    public int getAbsenceDays() {
        return absenceDays;
    }

    public void setAbsenceDays(int absenceDays) {
        this.absenceDays = absenceDays;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }

    public String getTotalReward() {
        return totalReward;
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
}
