/*
 * Models an industry response as plain beans. A wrapper holds appid, success and server, and its
 * data holds a single Industry plus a list of top-level industries, each carrying its own list of
 * second-level ones. Both list types implement IPickerViewData by returning industryName, so a
 * picker wheel can show them directly. They are also Parcelable, writing and reading their strings
 * in one fixed order, though IndustryListBean leaves secondIn out of the parcel.
 */
package com.huawei.huaweiconnect.jdc.business.contact.entity;

import com.bigkoo.pickerwheel.model.IPickerViewData;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndustryWrapper {

    public int appid;
    /**
     * Kept as a String, not a boolean, so callers compare text rather than test a flag.
     */
    public String success;
    public String server;
    public DataBean data;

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

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public Industry industry;
        public List<IndustryListBean> industryList;

        public Industry getIndustry() {
            return industry;
        }

        public void setIndustry(Industry industry) {
            this.industry = industry;
        }

        public List<IndustryListBean> getIndustryList() {
            return industryList;
        }

        public void setIndustryList(List<IndustryListBean> industryList) {
            this.industryList = industryList;
        }

        /**
         * Just an id and name pair, separate from the list below. Unlike the list types it is not
         * Parcelable, so it cannot be written to a Parcel as it is.
         */
        public static class Industry {

            public String industryId;
            public String industryName;

            public String getIndustryId() {
                return industryId;
            }

            public void setIndustryId(String industryId) {
                this.industryId = industryId;
            }

            public String getIndustryName() {
                return industryName;
            }

            public void setIndustryName(String industryName) {
                this.industryName = industryName;
            }
        }

        /**
         * A first-level industry whose secondIn holds its second-level entries; pid is carried as
         * a plain string.
         */
        public static class IndustryListBean implements Parcelable, IPickerViewData {

            public String industryId;
            public String industryName;
            public String pid;
            public List<SecondInBean> secondIn;

            public String getIndustryId() {
                return industryId;
            }

            public void setIndustryId(String industryId) {
                this.industryId = industryId;
            }

            public String getIndustryName() {
                return industryName;
            }

            public void setIndustryName(String industryName) {
                this.industryName = industryName;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public List<SecondInBean> getSecondIn() {
                return secondIn;
            }

            public void setSecondIn(List<SecondInBean> secondIn) {
                this.secondIn = secondIn;
            }
            /**
             * The picker shows industryName, and a null name is returned unchanged.
             */
            @Override
            public String getPickerViewText() {
                return this.industryName;
            }
            /**
             * 0 means the parcel carries no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Reads the three strings in the order writeToParcel writes them. secondIn is not in
             * the parcel, so a copy read back has it null. Declaring this constructor leaves the
             * class without a no-argument one.
             */
            public IndustryListBean(Parcel in) {
                industryId = in.readString();
                industryName = in.readString();
                pid = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order must match the constructor: id, name, then pid. Swapping any two would
                // put values into the wrong fields on the other side.
                dest.writeString(industryId);
                dest.writeString(industryName);
                dest.writeString(pid);
            }

            /**
             * The static CREATOR lets Android rebuild an IndustryListBean, or a parcelled list of
             * them, from a Parcel.
             */
            public static final Parcelable.Creator<IndustryListBean> CREATOR = new Parcelable.Creator<IndustryListBean>() {
                @Override public IndustryListBean createFromParcel(Parcel in) {
                    return new IndustryListBean(in);
                }

                @Override public IndustryListBean[] newArray(int size) {
                    return new IndustryListBean[size];
                }
            };

            /**
             * Second-level entry. updatetime and deletetime are kept as strings and are not
             * interpreted here.
             */
            public static class SecondInBean implements Parcelable, IPickerViewData {

                public String pid;
                public String updatetime;
                public String deletetime;
                public String industryId;
                public String industryName;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getUpdatetime() {
                    return updatetime;
                }

                public void setUpdatetime(String updatetime) {
                    this.updatetime = updatetime;
                }

                public String getDeletetime() {
                    return deletetime;
                }

                public void setDeletetime(String deletetime) {
                    this.deletetime = deletetime;
                }

                public String getIndustryId() {
                    return industryId;
                }

                public void setIndustryId(String industryId) {
                    this.industryId = industryId;
                }

                public String getIndustryName() {
                    return industryName;
                }

                public void setIndustryName(String industryName) {
                    this.industryName = industryName;
                }

                @Override public String getPickerViewText() {
                    return this.industryName;
                }

                @Override public int describeContents() {
                    return 0;
                }

                @Override public void writeToParcel(Parcel dest, int flags) {
                    // Writes five strings in a fixed order that SecondInBean(Parcel) reads back. A
                    // new field has to go in at the same position in both places.
                    dest.writeString(this.pid);
                    dest.writeString(this.updatetime);
                    dest.writeString(this.deletetime);
                    dest.writeString(this.industryId);
                    dest.writeString(this.industryName);
                }

                /**
                 * This is the only constructor, so plain Java code cannot build a SecondInBean
                 * without a Parcel.
                 */
                public SecondInBean(Parcel in) {
                    this.pid = in.readString();
                    this.updatetime = in.readString();
                    this.deletetime = in.readString();
                    this.industryId = in.readString();
                    this.industryName = in.readString();
                }

                /**
                 * The static CREATOR lets Android rebuild a SecondInBean, or a parcelled list of
                 * them, from a Parcel.
                 */
                public static final Parcelable.Creator<SecondInBean> CREATOR = new Parcelable.Creator<SecondInBean>() {
                    @Override public SecondInBean createFromParcel(Parcel source) {
                        return new SecondInBean(source);
                    }

                    @Override public SecondInBean[] newArray(int size) {
                        return new SecondInBean[size];
                    }
                };
            }
        }
    }
}
