/*
 * Describes one media entry for the picker. On top of ImageItem's name, path, size, dimensions,
 * MIME type, add time and selection flag, it carries album, location, duration, type, thumbnail,
 * compression and a unique id. It moves between components through Parcelable: writeToParcel
 * writes all of its fields, and the Parcel constructor, reached through CREATOR, must read them
 * back in exactly the same order and with the same types. Two items are equal when their uniqueId
 * matches ignoring case and their addTime matches.
 */
package com.huawei.cit.widget.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem extends ImageItem {

    public boolean showHead;
    public String bucketDisplayName;
    public float latitude;
    public float longitude;
    public long duration;
    public int type;
    public String thumbnail;
    public String compressPath;
    public boolean compressed;
    public String uniqueId;

    @Override
    public int describeContents() {
        // Returns 0, because no file descriptors are written into the parcel.
        return 0;
    }

    // Same uniqueId (case-insensitive) and same addTime are treated as the same item
    @Override
    public boolean equals(Object obj) {
        // The receiver's uniqueId must not be null, or equalsIgnoreCase throws
        // NullPointerException; a null uniqueId on the other item only makes the result false. For
        // example, "AbC" and "abc" with the same addTime are equal.
        if (obj instanceof MediaItem) {
            MediaItem other = (MediaItem) obj;
            return this.uniqueId.equalsIgnoreCase(other.uniqueId)
                    && this.addTime == other.addTime;
        }
        // Any object that is not a MediaItem is compared by ImageItem's equals.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "MediaItem{" +
                "isShowHead=" + showHead +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", duration=" + duration +
                ", type=" + type +
                ", thumbnail='" + thumbnail + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", compressed=" + compressed +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", width=" + width +
                ", height=" + height +
                ", mimeType='" + mimeType + '\'' +
                ", addTime=" + addTime +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Builds an empty item whose fields keep their Java defaults, for filling in from code.
     */
    public MediaItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; changing the order or a type on
     * only one side shifts every later read.
     */
    public MediaItem(Parcel source) {
        name = source.readString();
        path = source.readString();
        size = source.readLong();
        width = source.readInt();
        height = source.readInt();
        mimeType = source.readString();
        addTime = source.readLong();
        // Each boolean comes back from a single byte, where any nonzero value, such as 1, means
        // true.
        isSelected = source.readByte() != 0;
        showHead = source.readByte() != 0;
        compressed = source.readByte() != 0;

        bucketDisplayName = source.readString();
        latitude = source.readFloat();
        longitude = source.readFloat();
        duration = source.readLong();
        type = source.readInt();

        thumbnail = source.readString();
        compressPath = source.readString();
        uniqueId = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.addTime);
        // Each boolean is stored as byte 1 for true and 0 for false, to match the byte reads in
        // the Parcel constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : 0);
        dest.writeByte(this.showHead ? (byte) 1 : 0);
        dest.writeByte(this.compressed ? (byte) 1 : 0);

        dest.writeString(this.bucketDisplayName);
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
        dest.writeLong(this.duration);
        dest.writeInt(this.type);

        dest.writeString(this.thumbnail);
        dest.writeString(this.compressPath);
        dest.writeString(this.uniqueId);
    }

    /**
     * Parcelable requires a public static CREATOR. It rebuilds an item through the Parcel
     * constructor and sizes typed arrays for the platform.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {

        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
