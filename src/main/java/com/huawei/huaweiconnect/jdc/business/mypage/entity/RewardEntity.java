package com.huawei.huaweiconnect.jdc.business.mypage.entity;

/**
 * One reward of a sign-in answer ("rewards" / "fullTimeRewards"); the callers only carry the list.
 */
public class RewardEntity {
}
