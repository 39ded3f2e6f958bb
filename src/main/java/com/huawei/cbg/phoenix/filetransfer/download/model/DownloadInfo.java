/*
 * A Parcelable record of one download task, holding its id, file name, source URL and save
 * directory. writeToParcel and the Parcel constructor must keep the same field order, taskId,
 * fileName, url, savePath, because Parcel strings are read back by position.
 */
package com.huawei.cbg.phoenix.filetransfer.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    public String taskId;
    public String fileName;
    public String url;

    public String savePath;

    public DownloadInfo() {

    }
    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so reordering either method
     * alone corrupts the other fields.
     */
    public DownloadInfo(Parcel in) {
        taskId = in.readString();
        fileName = in.readString();
        url = in.readString();
        savePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + "taskId=" + taskId + ", savePath=" + savePath + ", fileName=" + fileName + ", url="
                + url + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(savePath);
    }
}
