/*
 * Geocoding result that Gson can fill from JSON, where formatted_address maps to formattedAddress,
 * and that passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same five fields in the same order. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.huawei.cbg.phoenix.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PxGeocoderResult implements Parcelable {

    /**
     * 0 tells Android that the parcel holds no file descriptors.
     */
    public static final int DEF_DESCRIBE_CONTENTS = 0;

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 地址的字符串
     */
    @SerializedName("formatted_address")
    public String formattedAddress;

    /**
     * 地址
     */
    public PxAddress address;


    /**
     * poi的列表
     */
    public List<PxPoi> pois;


    public PxAddress getAddress() {
        return address;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<PxPoi> getPois() {
        return pois;
    }

    public void setAddress(PxAddress address) {
        this.address = address;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPois(List<PxPoi> pois) {
        this.pois = pois;
    }

    @Override
    public int describeContents() {
        return DEF_DESCRIBE_CONTENTS;
    }

    /**
     * 将该对象进行转换到Parcel中
     *
     * @param dest  dest
     * @param flags 当前flag
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is latitude, longitude, address text, address, pois; the Parcel constructor
        // reads them back in this exact order, so a change must be made in both places.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(formattedAddress);
        dest.writeParcelable(address, flags);

        // A null list is written as length -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(pois);
    }

    public PxGeocoderResult() {

    }

    /**
     * 从parcel中获取该类
     *
     * @param source       传递的数据源
     */
    public PxGeocoderResult(Parcel source) {
        this.latitude = source.readDouble();
        this.longitude = source.readDouble();
        this.formattedAddress = source.readString();
        // The class loader lets the parcel find PxAddress's creator; a null address written
        // earlier comes back as null.
        this.address = source.readParcelable(PxAddress.class.getClassLoader());
        // Relies on PxPoi exposing a CREATOR, the read-side counterpart of writeTypedList.
        this.pois = source.createTypedArrayList(PxPoi.CREATOR);

    }

    /**
     * Creator
     */
    public static final Creator<PxGeocoderResult> CREATOR = new Creator<PxGeocoderResult>() {
        /**
         * 创建PxGeocoderResult
         *
         * @param source Parcel
         * @return PxGeocoderResult
         */
        @Override
        public final PxGeocoderResult createFromParcel(final Parcel source) {
            return new PxGeocoderResult(source);
        }

        /**
         * create new array
         *
         * @param size size
         * @return PxGeocoderResult array
         */
        @Override
        public final PxGeocoderResult[] newArray(final int size) {
            // Returns an array of nulls for Android to fill.
            return new PxGeocoderResult[size];
        }
    };
}
