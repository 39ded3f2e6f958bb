/*
 * Plain data holder for a follower-list reply: a code and message string plus a FollowerPage that
 * wraps the users. Every field is public and also has a getter and setter, so the object can be
 * filled either by direct field access or through bean-style accessors. FollowerPage carries a
 * total, a new-follower flag and a list of FollowerUser entries, each holding counts, an id and
 * profile strings. Nothing is validated or defaulted beyond Java's own defaults: ints start at 0,
 * booleans at false and references at null.
 */
package app.follower.model;

import java.util.List;

public class FollowerResponse {

    /**
     * Stays null until set, so callers must check it before reaching into getUserList.
     */
    public FollowerPage data;
    public String code;
    public String message;

    /**
     * The accessors only read or assign the field, with no copying or checks, so a setter followed
     * by a getter returns the very same reference.
     */
    public String getCode() {
        return code;
    }

    public FollowerPage getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(FollowerPage data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class FollowerPage {

        public int total;
        /**
         * The getter is named isHasNewFollower, which under JavaBeans boolean naming maps back to
         * a property called hasNewFollower.
         */
        public boolean hasNewFollower;
        /**
         * setUserList stores the caller's list reference as is, so later changes to that list show
         * through getUserList.
         */
        public List<FollowerUser> userList;

        public int getTotal() {
            return total;
        }

        public List<FollowerUser> getUserList() {
            return userList;
        }

        public boolean isHasNewFollower() {
            return hasNewFollower;
        }

        public void setHasNewFollower(boolean hasNewFollower) {
            this.hasNewFollower = hasNewFollower;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUserList(List<FollowerUser> userList) {
            this.userList = userList;
        }

        /**
         * One entry per listed user; the numeric status and flag fields are plain ints, and no
         * meaning is attached to their values here.
         */
        public static class FollowerUser {

            public int threadNum;
            public int columnThreadNum;
            /**
             * An int, not a boolean; this class gives no rule for which values count as new.
             */
            public int isNew;
            public int followerNum;
            public int followingStatus;
            /**
             * The numeric user id; it is an int, so ids beyond Integer.MAX_VALUE cannot be held.
             */
            public int uid;
            public String username;
            public String nickname;
            public String avatar;
            public String skilledField;
            public String interestedField;

            public String getAvatar() {
                return avatar;
            }

            public int getColumnThreadNum() {
                return columnThreadNum;
            }

            public int getFollowerNum() {
                return followerNum;
            }

            public int getFollowingStatus() {
                return followingStatus;
            }

            public String getInterestedField() {
                return interestedField;
            }

            public int getIsNew() {
                return isNew;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSkilledField() {
                return skilledField;
            }

            public int getThreadNum() {
                return threadNum;
            }

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setColumnThreadNum(int columnThreadNum) {
                this.columnThreadNum = columnThreadNum;
            }

            public void setFollowerNum(int followerNum) {
                this.followerNum = followerNum;
            }

            public void setFollowingStatus(int followingStatus) {
                this.followingStatus = followingStatus;
            }

            public void setInterestedField(String interestedField) {
                this.interestedField = interestedField;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSkilledField(String skilledField) {
                this.skilledField = skilledField;
            }

            public void setThreadNum(int threadNum) {
                this.threadNum = threadNum;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
