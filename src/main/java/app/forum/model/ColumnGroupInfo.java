/*
 * Holds a reply whose payload is one ColumnStats record of column and follower figures, on top of
 * whatever BaseResponse supplies. The getters and setters only read and write the public fields,
 * so either way of access works on the same values.
 */
package app.forum.model;

public class ColumnGroupInfo extends BaseResponse{

    public ColumnStats data;

    public ColumnStats getData() {
        return data;
    }

    public void setData(ColumnStats data) {
        this.data = data;
    }

    public static class ColumnStats {

        /**
         * The boolean getter is named isIsHasColumn because the field name already starts with is;
         * an unset value reads false.
         */
        public boolean isHasColumn;
        public int columnNum;
        public int columnId;
        public int isFollowing;
        /**
         * The counts are of mixed types: followerNum, followNum and articleNum are Strings that
         * may be null and need parsing for numeric use, while columnNum is an int.
         */
        public String followerNum;
        public String followNum;
        public String articleNum;
        /**
         * isFollowing and isHasNewFollowers are ints, not booleans, and are 0 when never set.
         */
        public int isHasNewFollowers;

        public boolean isIsHasColumn() {
            return isHasColumn;
        }

        public void setIsHasColumn(boolean isHasColumn) {
            this.isHasColumn = isHasColumn;
        }

        public int getColumnNum() {
            return columnNum;
        }

        public void setColumnNum(int columnNum) {
            this.columnNum = columnNum;
        }

        public int getColumnId() {
            return columnId;
        }

        public void setColumnId(int columnId) {
            this.columnId = columnId;
        }

        public int getIsFollowing() {
            return isFollowing;
        }

        public void setIsFollowing(int isFollowing) {
            this.isFollowing = isFollowing;
        }

        public String getFollowerNum() {
            return followerNum;
        }

        public void setFollowerNum(String followerNum) {
            this.followerNum = followerNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public String getArticleNum() {
            return articleNum;
        }

        public void setArticleNum(String articleNum) {
            this.articleNum = articleNum;
        }

        public int getIsHasNewFollowers() {
            return isHasNewFollowers;
        }

        public void setIsHasNewFollowers(int isHasNewFollowers) {
            this.isHasNewFollowers = isHasNewFollowers;
        }
    }
}
