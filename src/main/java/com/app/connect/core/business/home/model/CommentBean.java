package com.app.connect.core.business.home.model;

/**
 * The comment the column page hands to ToComment: a reply to it is sent with relatedId, and
 * nickName shows in the input hint.
 */
public class CommentBean {

    public int relatedId;

    public String nickName;

    public int getRelatedId() {
        return relatedId;
    }

    public String getNickName() {
        return nickName;
    }
}
