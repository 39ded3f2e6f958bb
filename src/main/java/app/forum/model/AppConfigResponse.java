/*
 * Holds an app configuration reply as a tree of plain holders: the top object points to version,
 * protocol and notice sections, and the version data sits one level deeper in VersionDetail. Each
 * field is public and has a getter and setter that read or write that same field with no checks,
 * so both ways of access share one state. Fields that are never set stay null, 0 or false. Only
 * VersionDetail implements Parcelable, and its Parcel constructor and writeToParcel must list the
 * fields in the same order.
 */
package app.forum.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppConfigResponse {

    public VersionInfo versionInfo;
    public int imInfo;
    public ProtocolInfo protocolInfo;
    public NoticeInfo noticeInfo;
    public String server;
    /**
     * taskInfo is typed Object, so callers must check what was stored and cast it before use.
     */
    public Object taskInfo;
    public int appid;
    /**
     * success is a String, not a boolean, so tests on it compare text with equals and must allow
     * for null.
     */
    public String success;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public int getImInfo() {
        return imInfo;
    }

    public void setImInfo(int imInfo) {
        this.imInfo = imInfo;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(ProtocolInfo protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public Object getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(Object taskInfo) {
        this.taskInfo = taskInfo;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class VersionInfo {

        /**
         * getData returns null until setData is called or the field is assigned directly, so
         * readers of VersionInfo need a null check before reaching VersionDetail.
         */
        public VersionDetail data;
        public String updateTime;

        public VersionDetail getData() {
            return data;
        }

        public void setData(VersionDetail data) {
            this.data = data;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * VersionDetail keeps every value as a String, numbers included, so versionCode or size
         * must be parsed before any numeric comparison. Because it is Parcelable, it can be put in
         * a Bundle or Intent on its own, while VersionInfo and AppConfigResponse cannot.
         */
        public static class VersionDetail implements Parcelable {

            public String version;
            public String versionCode;
            public String isForced;
            public String downloadUrl;
            public String content;
            public String time;
            public String size;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public String getIsForced() {
                return isForced;
            }

            public void setIsForced(String isForced) {
                this.isForced = isForced;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            /**
             * Leaves all seven fields null; it sits beside the Parcel constructor so instances can
             * also be built empty and filled through setters.
             */
            public VersionDetail() {
            }

            /**
             * Reads the seven strings in exactly the order writeToParcel writes them. If a field
             * is added, removed or moved in one method but not the other, every later value shifts
             * into the wrong field. readString gives back null where null was written.
             */
            protected VersionDetail(Parcel in) {
                version = in.readString();
                versionCode = in.readString();
                isForced = in.readString();
                downloadUrl = in.readString();
                content = in.readString();
                time = in.readString();
                size = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Uses the same fixed order the Parcel constructor reads; flags are not used
                // because only strings are written.
                dest.writeString(version);
                dest.writeString(versionCode);
                dest.writeString(isForced);
                dest.writeString(downloadUrl);
                dest.writeString(content);
                dest.writeString(time);
                dest.writeString(size);
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written into the Parcel.
                return 0;
            }

            /**
             * Android finds this public static final field by its name to rebuild instances from a
             * Parcel, so renaming it or making it non-static breaks unparceling.
             */
            public static final Creator<VersionDetail> CREATOR = new Creator<VersionDetail>() {
                @Override
                public VersionDetail createFromParcel(Parcel in) {
                    return new VersionDetail(in);
                }

                @Override
                public VersionDetail[] newArray(int size) {
                    // Returns an array of the requested length with every slot null, for the
                    // framework to fill.
                    return new VersionDetail[size];
                }
            };
        }
    }

    public static class ProtocolInfo {

        public int showProtocol;
        /**
         * getTids returns the stored list itself, so a caller that edits it changes this object.
         */
        public List<String> tids;

        public int getShowProtocol() {
            return showProtocol;
        }

        public void setShowProtocol(int showProtocol) {
            this.showProtocol = showProtocol;
        }

        public List<String> getTids() {
            return tids;
        }

        public void setTids(List<String> tids) {
            this.tids = tids;
        }
    }

    public static class NoticeInfo {

        public String updateTime;
        /**
         * The elements are typed Object, so each one must be cast by the reader.
         */
        public List<Object> data;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<Object> getData() {
            return data;
        }

        public void setData(List<Object> data) {
            this.data = data;
        }
    }

}
