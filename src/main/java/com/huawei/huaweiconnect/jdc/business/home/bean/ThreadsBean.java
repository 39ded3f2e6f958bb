/*
 * Holds the parsed reply of a list request. ThreadsBean adds a data payload to BaseResponse,
 * DataBean carries a total count, a type string and the item list, and HomeFollowItemBean is one
 * entry whose fields cover users, columns and threads in one flat shape. Only HomeFollowItemBean
 * is Parcelable, so a single item can travel in an Intent or Bundle while the outer beans cannot.
 * Its parcel constructor reads values in exactly the order writeToParcel writes them, and CREATOR
 * links the two for the platform's unmarshalling.
 */
package com.huawei.huaweiconnect.jdc.business.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.forum.model.BaseResponse;

import java.util.List;

/**
 * Besides whatever BaseResponse holds, the only payload is data, which stays null until it is
 * assigned.
 */
public class ThreadsBean extends BaseResponse {

    /**
     * Public as well as exposed through getData/setData, so callers may read or write it directly
     * without the accessors.
     */
    public DataBean       data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * total is stored separately from itemList, so it need not equal itemList.size(); nothing in
     * this class ties the two together.
     */
    public static class DataBean {
        public int                         total;
        public String                      type;
        /**
         * Holds the list reference exactly as set, with no copy, so later changes the caller makes
         * to its list show up here too.
         */
        public List<HomeFollowItemBean>        itemList;

        public List<HomeFollowItemBean> getItemList() {
            return itemList;
        }

        public int getTotal() {
            return total;
        }

        public String getType() {
            return type;
        }

        public void setItemList(List<HomeFollowItemBean> itemList) {
            this.itemList = itemList;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // itemList is rendered by the list's own toString, which calls
            // HomeFollowItemBean.toString on each element; a null list prints as null.
            return "DataBean{"
                + "total="
                + total
                + ", type='"
                + type
                + '\''
                + ", itemList="
                + itemList
                + '}';
        }

        /**
         * One entry of the list, flattened so one class has slots for user fields (uid, nickname,
         * avatar), column fields (columnId, columnName, description) and thread fields (tid,
         * title, counters); any field not filled keeps its Java default of 0, false or null.
         */
        public static class HomeFollowItemBean implements Parcelable {
            public String     type;           //类型
            public int        uid;            //用户ID
            public String     nickname;       //用户昵称
            public String     avatar;         //用户头像
            public int        threadNum;      //帖子数
            public int        followerNum;    //被关注数
            public int        columnId;       //版块ID
            public int        columnThreadNum;//版块帖子数
            public int        followingStatus;//关注状态
            public int        tid;            //帖子ID
            public String     title;          //帖子的标题
            public int        browseNum;      //浏览数
            public int        likeNum;        //点赞数
            public int        replyNum;       //回复数
            public boolean    isLiked;        //当前用户是否点赞过
            public String     publishTime;    //发布时间
            public int        parentId;       //父类型ID
            public String     parentName;     //父类型名称
            public String     lastReplyTime;  //最新回复时间
            public String     description;    //版块描述
            /**
             * Either list may be null, and a parcel round trip restores null as null rather than
             * as an empty list.
             */
            public List<String>       skilledField;   //擅长领域
            public List<String>       interestedField;//感兴趣领域

            /**
             * The seven fields from hasFollowColumn through url are neither written by
             * writeToParcel nor read by the parcel constructor, so an item rebuilt from a Parcel
             * has them at false, 0 or null whatever the sender held.
             */
            public boolean    hasFollowColumn;

            public int        columnFollowerNum;

            public String     columnName;             //版块的名字

            public String     latestThreadTitle;      //最新帖子标题

            public String     originSmallAvatar;

            public String     originMiddleAvatar;

            public String     url;

            /**
             * Parcel data carries no field names, so each read must match writeToParcel in
             * position and type: swapping two reads of the same type silently exchanges their
             * values, and a type mismatch shifts every later read. A field added to one method
             * must go at the same position in the other. This is the only constructor.
             */
            public HomeFollowItemBean(Parcel in) {
                type = in.readString();
                uid = in.readInt();
                nickname = in.readString();
                avatar = in.readString();
                threadNum = in.readInt();
                followerNum = in.readInt();
                columnId = in.readInt();
                columnThreadNum = in.readInt();
                followingStatus = in.readInt();
                tid = in.readInt();
                title = in.readString();
                browseNum = in.readInt();
                likeNum = in.readInt();
                replyNum = in.readInt();
                // Any nonzero byte reads as true, matching the 1 or 0 written for isLiked.
                isLiked = in.readByte() != 0;
                publishTime = in.readString();
                parentId = in.readInt();
                parentName = in.readString();
                lastReplyTime = in.readString();
                description = in.readString();
                // Builds a new ArrayList from the parcel, or null when null was written, so the
                // reader never shares the sender's list object.
                skilledField = in.createStringArrayList();
                interestedField = in.createStringArrayList();
            }

            public String getAvatar() {
                return avatar;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public int getColumnFollowerNum() {
                return columnFollowerNum;
            }

            public int getColumnId() {
                return columnId;
            }

            public String getColumnName() {
                return columnName;
            }

            public int getColumnThreadNum() {
                return columnThreadNum;
            }

            public String getDescription() {
                return description;
            }

            public int getFollowerNum() {
                return followerNum;
            }

            public int getFollowingStatus() {
                return followingStatus;
            }

            public List<String> getInterestedField() {
                return interestedField;
            }

            public String getLastReplyTime() {
                return lastReplyTime;
            }

            public String getLatestThreadTitle() {
                return latestThreadTitle;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOriginMiddleAvatar() {
                return originMiddleAvatar;
            }

            public String getOriginSmallAvatar() {
                return originSmallAvatar;
            }

            public int getParentId() {
                return parentId;
            }

            public String getParentName() {
                return parentName;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public List<String> getSkilledField() {
                return skilledField;
            }

            public int getThreadNum() {
                return threadNum;
            }

            public int getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Boolean getters keep the is prefix in front of the full field name, giving
             * isHasFollowColumn and isIsLiked.
             */
            public boolean isHasFollowColumn() {
                return hasFollowColumn;
            }

            public boolean isIsLiked() {
                return isLiked;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBrowseNum(int browseNum) {
                this.browseNum = browseNum;
            }

            public void setColumnFollowerNum(int columnFollowerNum) {
                this.columnFollowerNum = columnFollowerNum;
            }

            public void setColumnId(int columnId) {
                this.columnId = columnId;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            public void setColumnThreadNum(int columnThreadNum) {
                this.columnThreadNum = columnThreadNum;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFollowerNum(int followerNum) {
                this.followerNum = followerNum;
            }

            public void setFollowingStatus(int followingStatus) {
                this.followingStatus = followingStatus;
            }

            public void setHasFollowColumn(boolean hasFollowColumn) {
                this.hasFollowColumn = hasFollowColumn;
            }

            /**
             * Setters assign the argument as given, with no validation or copying; lists passed to
             * setInterestedField and setSkilledField stay shared with the caller.
             */
            public void setInterestedField(List<String> interestedField) {
                this.interestedField = interestedField;
            }

            public void setIsLiked(boolean isLiked) {
                this.isLiked = isLiked;
            }

            public void setLastReplyTime(String lastReplyTime) {
                this.lastReplyTime = lastReplyTime;
            }

            public void setLatestThreadTitle(String latestThreadTitle) {
                this.latestThreadTitle = latestThreadTitle;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOriginMiddleAvatar(String originMiddleAvatar) {
                this.originMiddleAvatar = originMiddleAvatar;
            }

            public void setOriginSmallAvatar(String originSmallAvatar) {
                this.originSmallAvatar = originSmallAvatar;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public void setSkilledField(List<String> skilledField) {
                this.skilledField = skilledField;
            }

            public void setThreadNum(int threadNum) {
                this.threadNum = threadNum;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Shows only the parcelled fields; hasFollowColumn, columnFollowerNum, columnName,
                // latestThreadTitle, the two origin avatars and url never appear in the output.
                return "HomeFollowItemBean{"
                    + "type='"
                    + type
                    + '\''
                    + ", uid="
                    + uid
                    + ", nickname='"
                    + nickname
                    + '\''
                    + ", avatar='"
                    + avatar
                    + '\''
                    + ", threadNum="
                    + threadNum
                    + ", followerNum="
                    + followerNum
                    + ", columnId="
                    + columnId
                    + ", columnThreadNum="
                    + columnThreadNum
                    + ", followingStatus="
                    + followingStatus
                    + ", tid="
                    + tid
                    + ", title='"
                    + title
                    + '\''
                    + ", browseNum="
                    + browseNum
                    + ", likeNum="
                    + likeNum
                    + ", replyNum="
                    + replyNum
                    + ", isLiked="
                    + isLiked
                    + ", publishTime='"
                    + publishTime
                    + '\''
                    + ", parentId="
                    + parentId
                    + ", parentName='"
                    + parentName
                    + '\''
                    + ", lastReplyTime='"
                    + lastReplyTime
                    + '\''
                    + ", description='"
                    + description
                    + '\''
                    + ", skilledField="
                    + skilledField
                    + ", interestedField="
                    + interestedField
                    + '}';
            }

            /**
             * The platform finds this field by its name when rebuilding items from a Parcel, for
             * example out of Intent extras, so it must stay public static final and be named
             * CREATOR.
             */
            public static final Creator<HomeFollowItemBean> CREATOR = new Creator<HomeFollowItemBean>() {
                @Override
                public HomeFollowItemBean createFromParcel(Parcel in) {
                    return new HomeFollowItemBean(in);
                }

                @Override
                public HomeFollowItemBean[] newArray(int size) {
                    // Only allocates an array of nulls of the requested size; the elements are
                    // filled in through createFromParcel.
                    return new HomeFollowItemBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 declares that no special objects such as file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // The flags argument i is ignored, so every field is written the same way in every
                // context.
                parcel.writeString(type);
                parcel.writeInt(uid);
                parcel.writeString(nickname);
                parcel.writeString(avatar);
                parcel.writeInt(threadNum);
                parcel.writeInt(followerNum);
                parcel.writeInt(columnId);
                parcel.writeInt(columnThreadNum);
                parcel.writeInt(followingStatus);
                parcel.writeInt(tid);
                parcel.writeString(title);
                parcel.writeInt(browseNum);
                parcel.writeInt(likeNum);
                parcel.writeInt(replyNum);
                // There is no direct boolean write here, so isLiked goes out as byte 1 or 0 and is
                // read back by comparing with 0.
                parcel.writeByte((byte) (isLiked ? 1 : 0));
                parcel.writeString(publishTime);
                parcel.writeInt(parentId);
                parcel.writeString(parentName);
                parcel.writeString(lastReplyTime);
                parcel.writeString(description);
                // Lists go last, each as a count followed by its strings, with null written as a
                // distinct marker so the reader can restore null instead of an empty list.
                parcel.writeStringList(skilledField);
                parcel.writeStringList(interestedField);
            }
        }
    }
}
