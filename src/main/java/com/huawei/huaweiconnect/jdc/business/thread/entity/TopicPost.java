/*
 * Stores one reply floor of a topic as an int id plus four strings, and passes it between
 * components as a Parcelable. writeToParcel and CREATOR each handle the fields by hand in one
 * fixed order: postId, nickname, userName, content, createTime. A floor written as (12, "a", "b",
 * "c", "d") is read back by CREATOR as those same values in the same fields.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 帖子的一个楼层（回复），被回复或被评论时引用
 */
public class TopicPost implements Parcelable {

    public static final Creator<TopicPost> CREATOR = new Creator<TopicPost>() {
        @Override
        public TopicPost createFromParcel(Parcel in) {
            TopicPost post = new TopicPost();
            // The reads must follow the write order exactly: an int first, then four strings.
            // Adding, removing or reordering a field on only one side makes every later value land
            // in the wrong field.
            post.setPostId(in.readInt());
            post.setNickname(in.readString());
            post.setUserName(in.readString());
            post.setContent(in.readString());
            post.setCreateTime(in.readString());
            return post;
        }

        @Override
        public TopicPost[] newArray(int size) {
            return new TopicPost[size];
        }
    };

    /**
     * 楼层ID
     */
    public int postId;

    /**
     * 作者昵称
     */
    public String nickname;

    /**
     * 作者用户名
     */
    public String userName;

    /**
     * 楼层内容
     */
    public String content;

    /**
     * 发表时间
     */
    public String createTime;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in CREATOR field by field; any change here needs the
        // same change there.
        dest.writeInt(postId);
        dest.writeString(nickname);
        dest.writeString(userName);
        dest.writeString(content);
        dest.writeString(createTime);
    }
}
