/*
 * Carries one credit mall goods item between screens as a Parcelable. Almost every field is text,
 * and remainTime is the one long. The fields have no logic between them: getters and setters only
 * store and return values. Parceling is handed to BeanUtils in both directions. writeToParcel
 * passes over the whole object, and CREATOR builds an empty instance with the no-argument
 * constructor and lets BeanUtils fill it. A field added here therefore travels through a parcel
 * only as far as BeanUtils handles it on both sides.
 */
package com.huawei.huaweiconnect.jdc.business.mall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One goods item of the credit mall, as the goods list, the personal trade records and a goods topic
 * send it (Gson and JsonUtils fill the fields by the server's key names). type / productType tell
 * exchange ("0"), lottery ("1") and auction ("2") apart; creditId names the currency; remainTime
 * counts down in seconds.
 */
public class CreditGoods implements Parcelable {

    private String itemId;

    private String title;

    private String imgUrl;

    /**
     * Kept as a String, so checks against the codes in the class comment compare text such as "0"
     * rather than numbers.
     */
    private String type;

    private String price;

    private String realPrice;

    private String creditId;

    private String creditUnit;

    /**
     * This is the only primitive field. Until it is set it holds 0, while every String field stays
     * null.
     */
    private long remainTime;

    private String auctionStatus;

    private String productId;

    /**
     * Also text. It sits beside type rather than replacing it, so an item can carry both values.
     */
    private String productType;

    private String productPrice;

    private String basePrice;

    private String deltaPrice;

    private String latestPrice;

    /**
     * CREATOR uses this constructor to make an empty item before its fields are filled.
     */
    public CreditGoods() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getCreditUnit() {
        return creditUnit;
    }

    public void setCreditUnit(String creditUnit) {
        this.creditUnit = creditUnit;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getAuctionStatus() {
        return auctionStatus;
    }

    public void setAuctionStatus(String auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getDeltaPrice() {
        return deltaPrice;
    }

    public void setDeltaPrice(String deltaPrice) {
        this.deltaPrice = deltaPrice;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public void setLatestPrice(String latestPrice) {
        this.latestPrice = latestPrice;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing is delegated whole to BeanUtils, and createFromParcel reads back through the
        // same utility. The two stay matched only as long as both sides keep using it.
        BeanUtils.writeToParcel(dest, this);
    }

    public static final Parcelable.Creator<CreditGoods> CREATOR = new Parcelable.Creator<CreditGoods>() {

        @Override
        public CreditGoods createFromParcel(Parcel source) {
            // Starting from an empty item means any field BeanUtils leaves untouched keeps its
            // default: null for the Strings and 0 for remainTime.
            CreditGoods entity = new CreditGoods();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public CreditGoods[] newArray(int size) {
            // Parcelable needs this to build typed arrays. Every slot starts as null.
            return new CreditGoods[size];
        }
    };
}
