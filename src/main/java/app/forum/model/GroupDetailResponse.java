/*
 * Holds a group detail reply. GroupInfo carries the group header, TopicItem the posts, two lists
 * hold TopicType values, Administrator holds a picture link, and membership and permission values
 * sit flat at the top level. The nested types are static, so each can be built and filled on its
 * own and then attached with the outer setters. Each accessor only reads or writes its public
 * field, with no copy or check, and anything never set stays null, 0 or false. Like
 * AppConfigResponse, it has its own server, appid and success fields instead of extending
 * BaseResponse.
 */
package app.forum.model;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import java.util.List;

public class GroupDetailResponse {

    public GroupInfo groupInfo;
    /**
     * data holds the topic rows in list order; getData hands back this same list, so adding or
     * removing items through it changes this response.
     */
    public List<TopicItem> data;
    /**
     * typelist and selectedTypeList have the same element type but are separate fields with
     * separate setters, so setting one never updates the other.
     */
    public List<TopicType> typelist;
    public List<TopicType> selectedTypeList;
    public Administrator administrator;
    /**
     * joinType, isJoined and the two privilege values are ints that default to 0, while isopen and
     * have_banned are Strings that may be null, so checks on the two groups need different
     * comparisons.
     */
    public int joinType;
    public String isopen;
    public String have_banned;
    public int isJoined;
    public int hasCheckUserPrivilege;
    public int hasRRPrivilege;
    public String server;
    public int appid;
    public String success;
    public String note;
    /**
     * memberNumForCheck is an int, while GroupInfo.membernum is a String, so the two cannot be
     * compared without parsing.
     */
    public int memberNumForCheck;
    public String type;

    /**
     * GroupInfo keeps membernum and topicNum as Strings, so arithmetic or sorting by them needs
     * parsing first.
     */
    public static class GroupInfo {
        public String groupSpaceLogo;
        public String groupSpaceName;
        public String description;
        public String membernum;
        public String topicNum;

        public String getGroupSpaceLogo() {
            return groupSpaceLogo;
        }

        public void setGroupSpaceLogo(String groupSpaceLogo) {
            this.groupSpaceLogo = groupSpaceLogo;
        }

        public String getGroupSpaceName() {
            return groupSpaceName;
        }

        public void setGroupSpaceName(String groupSpaceName) {
            this.groupSpaceName = groupSpaceName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMembernum() {
            return membernum;
        }

        public void setMembernum(String membernum) {
            this.membernum = membernum;
        }

        public String getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(String topicNum) {
            this.topicNum = topicNum;
        }
    }

    /**
     * TopicItem mixes boolean flags, String counts and the int userIdentifier. The boolean getters
     * have an isIs prefix because the fields already start with is.
     */
    public static class TopicItem {
        public boolean isLiked;
        public String lastpost;
        public String topicDesc;
        public String uid;
        /**
         * dateline and lastpost are stored as given, with no parsing or formatting in this class,
         * so any conversion is up to the reader.
         */
        public String dateline;
        public String replyNum;
        /**
         * userIdentifierLogo and userIdentifier are independent fields, so setting one leaves the
         * other unchanged.
         */
        public String userIdentifierLogo;
        public String sealId;
        public String userName;
        public String userImageUrl;
        /**
         * topicId and uid are Strings, so compare them with equals rather than ==.
         */
        public String topicId;
        public String topicTitle;
        public boolean isHot;
        public String topicUrl;
        public boolean isTop;
        public String topicType;
        public boolean isGood;
        public String isAllowForward;
        public int userIdentifier;
        /**
         * likeNum and browseNum are Strings, so changing a count means parsing it, adjusting it
         * and storing the text back.
         */
        public String likeNum;
        public String browseNum;
        public boolean isClosed;
        public String category;
        /**
         * Because this is a wildcard list, its elements can be read only as Object and nothing but
         * null can be added through this type, while the setter accepts a list of any element
         * type.
         */
        public List<?> escExtendGroup;

        public boolean isIsLiked() {
            return isLiked;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this qualifier;
         * setIsTop uses the same pattern.
         */
        public void setIsLiked(boolean liked) {
            isLiked = liked;
        }

        public String getLastpost() {
            return lastpost;
        }

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public String getTopicDesc() {
            return topicDesc;
        }

        public void setTopicDesc(String topicDesc) {
            this.topicDesc = topicDesc;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(String replyNum) {
            this.replyNum = replyNum;
        }

        public String getUserIdentifierLogo() {
            return userIdentifierLogo;
        }

        public void setUserIdentifierLogo(String userIdentifierLogo) {
            this.userIdentifierLogo = userIdentifierLogo;
        }

        public String getSealId() {
            return sealId;
        }

        public void setSealId(String sealId) {
            this.sealId = sealId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public void setUserImageUrl(String userImageUrl) {
            this.userImageUrl = userImageUrl;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public boolean isIsHot() {
            return isHot;
        }

        public void setIsHot(boolean isHot) {
            this.isHot = isHot;
        }

        public String getTopicUrl() {
            return topicUrl;
        }

        public void setTopicUrl(String topicUrl) {
            this.topicUrl = topicUrl;
        }

        public boolean isIsTop() {
            return isTop;
        }

        public void setIsTop(boolean top) {
            isTop = top;
        }

        public String getTopicType() {
            return topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        public boolean isIsGood() {
            return isGood;
        }

        public void setIsGood(boolean isGood) {
            this.isGood = isGood;
        }

        public String getIsAllowForward() {
            return isAllowForward;
        }

        public void setIsAllowForward(String isAllowForward) {
            this.isAllowForward = isAllowForward;
        }

        public int getUserIdentifier() {
            return userIdentifier;
        }

        public void setUserIdentifier(int userIdentifier) {
            this.userIdentifier = userIdentifier;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(String browseNum) {
            this.browseNum = browseNum;
        }

        public boolean isIsClosed() {
            return isClosed;
        }

        public void setIsClosed(boolean isClosed) {
            this.isClosed = isClosed;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public List<?> getEscExtendGroup() {
            return escExtendGroup;
        }

        public void setEscExtendGroup(List<?> escExtendGroup) {
            this.escExtendGroup = escExtendGroup;
        }
    }

    /**
     * Administrator carries only a picture URL, and getAdministrator returns null until one is
     * set, so readers must check before reading userImageUrl.
     */
    public static class Administrator {

        public String userImageUrl;

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public void setUserImageUrl(String userImageUrl) {
            this.userImageUrl = userImageUrl;
        }
    }


    /**
     * The outer setters replace the whole nested object by reference, so if two responses share
     * one GroupInfo instance, editing it affects both.
     */
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Returns the stored list, which may be null, so callers that iterate it need a null check.
     */
    public List<TopicItem> getData() {
        return data;
    }

    public void setData(List<TopicItem> data) {
        this.data = data;
    }

    public List<TopicType> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TopicType> typelist) {
        this.typelist = typelist;
    }

    public List<TopicType> getSelectedTypeList() {
        return selectedTypeList;
    }

    public void setSelectedTypeList(List<TopicType> selectedTypeList) {
        this.selectedTypeList = selectedTypeList;
    }


    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getHave_banned() {
        return have_banned;
    }

    public void setHave_banned(String have_banned) {
        this.have_banned = have_banned;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getHasCheckUserPrivilege() {
        return hasCheckUserPrivilege;
    }

    public void setHasCheckUserPrivilege(int hasCheckUserPrivilege) {
        this.hasCheckUserPrivilege = hasCheckUserPrivilege;
    }

    public int getHasRRPrivilege() {
        return hasRRPrivilege;
    }

    public void setHasRRPrivilege(int hasRRPrivilege) {
        this.hasRRPrivilege = hasRRPrivilege;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getMemberNumForCheck() {
        return memberNumForCheck;
    }

    public void setMemberNumForCheck(int memberNumForCheck) {
        this.memberNumForCheck = memberNumForCheck;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These accessors come after the rest of the top-level ones, but they act on the same public
     * administrator field declared near the top.
     */
    public Administrator getAdministrator() {
        return administrator;
    }

    public void setAdministrator(Administrator administrator) {
        this.administrator = administrator;
    }
}
