/*
 * Holds one coin type offered for a topic: its id, its name and whether free input is allowed. It
 * also holds the score bounds, the default score, the input cap and a list of preset CreditOption
 * values. The fields are public and have matching getters and setters. CREATOR rebuilds instances
 * from a parcel by handing a fresh instance, made with the implicit no-argument constructor, to
 * BeanUtils.readFromParcel.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

import java.util.List;

/**
 * 支持若干附加币种的类型
 */
public class CoinType extends CommonBaseEntity {

    /**
     * activitycredit.activitycredit.creditid 偏好值
     */
    public int creditId;

    /**
     * member_extcredits7.extcreditXXX中extcredit开头的值,0表示不支持，1支持
     */
    public int allowInput;

    /**
     * 币种名称
     */
    public String creditName;

    /**
     * activitycredit.activitycredit.score 最大可设置值
     */
    public int celling;

    /**
     * activitycredit.activitycredit.score 最小可设置值
     */
    public int floor;

    /**
     * activitycredit.activitycredit.score
     */
    public int score;

    /**
     * activitycredit.activitycredit.maxscope 输入框输入的最大值
     */
    public int maxScope;

    /**
     * 幸运币主题增加时，数值按钮
     */
    public List<CreditOption> creditOption;

    public int getCreditId() {
        return creditId;
    }

    public void setCreditId(int creditId) {
        this.creditId = creditId;
    }

    public int getAllowInput() {
        return allowInput;
    }

    public void setAllowInput(int allowInput) {
        this.allowInput = allowInput;
    }

    public String getCreditName() {
        return creditName;
    }

    public void setCreditName(String creditName) {
        this.creditName = creditName;
    }

    /**
     * The setters store values as given; nothing here checks that floor stays at or below celling
     * or that score lies between them.
     */
    public int getCelling() {
        return celling;
    }

    public void setCelling(int celling) {
        this.celling = celling;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMaxScope() {
        return maxScope;
    }

    public void setMaxScope(int maxScope) {
        this.maxScope = maxScope;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object; it is null
     * until set.
     */
    public List<CreditOption> getCreditOption() {
        return creditOption;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setCreditOption(List<CreditOption> creditOption) {
        this.creditOption = creditOption;
    }

    /**
     * Field values come from BeanUtils.readFromParcel rather than reads written here. The
     * parcel must have been written in the layout that helper expects.
     */
    public static final Parcelable.Creator<CoinType> CREATOR = new Parcelable.Creator<CoinType>()
    {
        public CoinType createFromParcel(Parcel in)
        {
            // BeanUtils fills the fields of this fresh instance, so the class needs an accessible
            // no-argument constructor.
            CoinType coinType = new CoinType();
            BeanUtils.readFromParcel(in, coinType);
            return coinType;
        }

        public CoinType[] newArray(int size)
        {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new CoinType[size];
        }
    };

}
