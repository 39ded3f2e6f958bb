/*
 * Data holder for a paged user-list reply that adds a UserListPage payload to the fields inherited
 * from BaseResponse. The page holds a total and a list of UserBrief entries, and each entry
 * carries an id, a nickname, a follower count, three avatar strings, a badge list and a following
 * status. Fields are public and mirrored by plain getters and setters that neither copy nor check
 * anything.
 */
package app.follower.model;

import java.util.List;

import app.forum.model.BaseResponse;

public class UserListResponse extends BaseResponse {

    /**
     * Stays null until set; read it through getData and null-check it before use.
     */
    public UserListPage data;

    public UserListPage getData() {
        return data;
    }

    public void setData(UserListPage data) {
        this.data = data;
    }

    public static class UserListPage {

        /**
         * The total is kept separately from userList, so it need not equal userList.size(); one
         * page may hold fewer entries than the total.
         */
        public int total;
        public List<UserBrief> userList;

        public int getTotal() {
            return total;
        }

        public List<UserBrief> getUserList() {
            return userList;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUserList(List<UserBrief> userList) {
            this.userList = userList;
        }

        /**
         * Three avatar fields are kept side by side; this class does not pick between them, which
         * is left to the caller.
         */
        public static class UserBrief {

            public int uid;
            public String nickname;
            public int followerNum;
            public String originMiddleAvatar;
            public String originSmallAvatar;
            public String avatar;
            /**
             * A list of plain strings, stored by reference exactly as passed to setBadges; it may
             * be null.
             */
            public List<String> badges;
            /**
             * An int status whose values are not interpreted here.
             */
            public int followingStatus;

            public String getAvatar() {
                return avatar;
            }

            public List<String> getBadges() {
                return badges;
            }

            public int getFollowerNum() {
                return followerNum;
            }

            public int getFollowingStatus() {
                return followingStatus;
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

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBadges(List<String> badges) {
                this.badges = badges;
            }

            public void setFollowerNum(int followerNum) {
                this.followerNum = followerNum;
            }

            public void setFollowingStatus(int followingStatus) {
                this.followingStatus = followingStatus;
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

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
