/*
 * Holds the state of one forum topic as a mutable object graph. TopicDetail is the root, and its
 * privilege, survey, topicContent and topicInfo fields point to the static nested classes
 * PrivilegeInfo, Survey, TopicContent and TopicInfo. Every field is public, and every accessor
 * only reads or assigns its field, so nothing is checked, copied or converted on the way in or
 * out. No constructor is declared, so a new object starts with ints at 0, booleans at false and
 * references at null. Callers fill it with setters or direct assignment in any order.
 */
package app.forum.model;

import java.util.List;

/**
 * A new instance has every nested object null, so code that reads through topicInfo, topicContent,
 * survey or privilege must check for null before dereferencing.
 */
public class TopicDetail {

    /**
     * Reads 0 both when never set and when set to 0; the int type cannot tell these two cases
     * apart.
     */
    public int appid;

    /**
     * Typed as Object, so any value can be stored here. A reader must test the runtime type with
     * instanceof before casting, or a wrong guess throws ClassCastException.
     */
    public Object creditUnit;

    /**
     * The setter keeps the caller's list reference as is. Later changes made through that list, or
     * through the list returned by getData, show up here as well.
     */
    public List<Object> data;

    public Object forward;

    public String groupName;

    public String gviewperm;

    /**
     * Held as text rather than a boolean, so a test must compare exact strings with equals and
     * allow for null.
     */
    public String have_banned;

    /**
     * An int rather than a boolean, so any integer is accepted. Code that reads it as a flag has
     * to decide how to treat values other than 0 and 1.
     */
    public int isForward;

    /**
     * Independent of TopicInfo.isJoined: setting one leaves the other unchanged, so the two can
     * disagree and a reader must choose which copy to trust.
     */
    public int isJoined;

    public String jointype;

    /**
     * Like data, holds whatever list reference was last assigned, including null.
     */
    public List<Object> myPost;

    public String note;

    public Object pollInfo;

    /**
     * Null until a PrivilegeInfo is assigned, so every permission check made through this field
     * needs a null guard first.
     */
    public PrivilegeInfo privilege;

    public Object product;

    public String server;

    /**
     * Kept as a String and not parsed, so any success test compares text and must handle null.
     */
    public String success;

    public Survey survey;

    /**
     * Both topicContent and topicInfo carry a topicId, and nothing here keeps the two in step.
     */
    public TopicContent topicContent;

    public TopicInfo topicInfo;

    public Object totalCredit;

    public Object tradeHistory;

    /**
     * Separate from TopicInfo.type; changing one does not change the other.
     */
    public String type;

    /**
     * Each getter below returns its field unchanged with no default substitution, so a null field
     * comes back as null and an unset int comes back as 0.
     */
    public int getAppid() {
        return appid;
    }

    public Object getCreditUnit() {
        return creditUnit;
    }

    public List<Object> getData() {
        return data;
    }

    public Object getForward() {
        return forward;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGviewperm() {
        return gviewperm;
    }

    public String getHave_banned() {
        return have_banned;
    }

    public int getIsForward() {
        return isForward;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public String getJointype() {
        return jointype;
    }

    public List<Object> getMyPost() {
        return myPost;
    }

    public String getNote() {
        return note;
    }

    public Object getPollInfo() {
        return pollInfo;
    }

    public PrivilegeInfo getPrivilege() {
        return privilege;
    }

    public Object getProduct() {
        return product;
    }

    public String getServer() {
        return server;
    }

    public String getSuccess() {
        return success;
    }

    public Survey getSurvey() {
        return survey;
    }

    public TopicContent getTopicContent() {
        return topicContent;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public Object getTotalCredit() {
        return totalCredit;
    }

    public Object getTradeHistory() {
        return tradeHistory;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter below assigns its argument with no validation. Passing null clears a reference
     * field, and an int field takes any value, negatives included.
     */
    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setCreditUnit(Object creditUnit) {
        this.creditUnit = creditUnit;
    }

    /**
     * Stores the same list object that was passed in, so the caller and this object share one list
     * from then on.
     */
    public void setData(List<Object> data) {
        this.data = data;
    }

    public void setForward(Object forward) {
        this.forward = forward;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGviewperm(String gviewperm) {
        this.gviewperm = gviewperm;
    }

    public void setHave_banned(String have_banned) {
        this.have_banned = have_banned;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public void setJointype(String jointype) {
        this.jointype = jointype;
    }

    public void setMyPost(List<Object> myPost) {
        this.myPost = myPost;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPollInfo(Object pollInfo) {
        this.pollInfo = pollInfo;
    }

    public void setPrivilege(PrivilegeInfo privilege) {
        this.privilege = privilege;
    }

    public void setProduct(Object product) {
        this.product = product;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public void setTopicContent(TopicContent topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setTotalCredit(Object totalCredit) {
        this.totalCredit = totalCredit;
    }

    public void setTradeHistory(Object tradeHistory) {
        this.tradeHistory = tradeHistory;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created as new TopicDetail.TopicContent() without an outer
     * instance; TopicDetail reaches it only through its topicContent field.
     */
    public static class TopicContent {
        /**
         * With a wildcard type, elements read through this reference come out as Object and only
         * null can be added. The setter accepts a list of any element type, such as a
         * List<String>.
         */
        public List<?> attachs;

        public String attchVideoImg;

        public Object bestfloor;

        /**
         * browseNum and forwardNum are Strings, while goodNum and replyNum are ints. Arithmetic on
         * the string counts needs Integer.parseInt, which turns "12" into 12 but throws
         * NumberFormatException on null, "" or non-digit text.
         */
        public String browseNum;

        public List<?> comments;

        public String content;

        /**
         * Kept as raw text; nothing here parses it into a date or time, so any ordering by
         * creation time must parse it first.
         */
        public String createTime;

        public List<?> escExtendGroup;

        public String forwardNum;

        /**
         * Default 0, so an unset count and a real zero look the same to readers.
         */
        public int goodNum;

        public Object identityList;

        public String isAllowForward;

        /**
         * isBlacklisted, isTopicShield and isTopicVisible are ints, not booleans, and each starts
         * at 0 until set.
         */
        public int isBlacklisted;

        public int isTopicShield;

        public int isTopicVisible;

        public String nickname;

        /**
         * postId and topicId are both Strings, so compare them with equals rather than ==.
         */
        public String postId;

        public Object rates;

        public Object recommendfloor;

        public int replyNum;

        public Object requirement;

        public String sealId;

        public String sealUrl;

        public Object shieldMessage;

        /**
         * Independent of TopicInfo.topicId; the two copies can hold different values.
         */
        public String topicId;

        public String topicTitle;

        /**
         * A String here, while UserKey stores uid as an int, so passing a uid between the two
         * classes needs an explicit conversion.
         */
        public String uid;

        public String uniportal;

        /**
         * An int, while the related userIdentifierLogo is a String; nothing ties the two together.
         */
        public int userIdentifier;

        public String userIdentifierLogo;

        public String userImageUrl;

        public String userName;

        /**
         * videoPlay and videoPlayStatus are plain Objects and need runtime type checks before use.
         */
        public Object videoPlay;

        public Object videoPlayStatus;

        /**
         * Returns the stored list itself, so changes made through it show up in this object.
         */
        public List<?> getAttachs() {
            return attachs;
        }

        public String getAttchVideoImg() {
            return attchVideoImg;
        }

        public Object getBestfloor() {
            return bestfloor;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public List<?> getComments() {
            return comments;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<?> getEscExtendGroup() {
            return escExtendGroup;
        }

        public String getForwardNum() {
            return forwardNum;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public Object getIdentityList() {
            return identityList;
        }

        public String getIsAllowForward() {
            return isAllowForward;
        }

        public int getIsBlacklisted() {
            return isBlacklisted;
        }

        public int getIsTopicShield() {
            return isTopicShield;
        }

        public int getIsTopicVisible() {
            return isTopicVisible;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPostId() {
            return postId;
        }

        public Object getRates() {
            return rates;
        }

        public Object getRecommendfloor() {
            return recommendfloor;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public Object getRequirement() {
            return requirement;
        }

        public String getSealId() {
            return sealId;
        }

        public String getSealUrl() {
            return sealUrl;
        }

        public Object getShieldMessage() {
            return shieldMessage;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getUid() {
            return uid;
        }

        public String getUniportal() {
            return uniportal;
        }

        public int getUserIdentifier() {
            return userIdentifier;
        }

        public String getUserIdentifierLogo() {
            return userIdentifierLogo;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public String getUserName() {
            return userName;
        }

        public Object getVideoPlay() {
            return videoPlay;
        }

        public Object getVideoPlayStatus() {
            return videoPlayStatus;
        }

        /**
         * Accepts a List of any element type because the parameter is List<?>, and keeps the
         * caller's reference.
         */
        public void setAttachs(List<?> attachs) {
            this.attachs = attachs;
        }

        public void setAttchVideoImg(String attchVideoImg) {
            this.attchVideoImg = attchVideoImg;
        }

        public void setBestfloor(Object bestfloor) {
            this.bestfloor = bestfloor;
        }

        public void setBrowseNum(String browseNum) {
            this.browseNum = browseNum;
        }

        public void setComments(List<?> comments) {
            this.comments = comments;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEscExtendGroup(List<?> escExtendGroup) {
            this.escExtendGroup = escExtendGroup;
        }

        public void setForwardNum(String forwardNum) {
            this.forwardNum = forwardNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public void setIdentityList(Object identityList) {
            this.identityList = identityList;
        }

        public void setIsAllowForward(String isAllowForward) {
            this.isAllowForward = isAllowForward;
        }

        public void setIsBlacklisted(int isBlacklisted) {
            this.isBlacklisted = isBlacklisted;
        }

        public void setIsTopicShield(int isTopicShield) {
            this.isTopicShield = isTopicShield;
        }

        public void setIsTopicVisible(int isTopicVisible) {
            this.isTopicVisible = isTopicVisible;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setRates(Object rates) {
            this.rates = rates;
        }

        public void setRecommendfloor(Object recommendfloor) {
            this.recommendfloor = recommendfloor;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public void setRequirement(Object requirement) {
            this.requirement = requirement;
        }

        public void setSealId(String sealId) {
            this.sealId = sealId;
        }

        public void setSealUrl(String sealUrl) {
            this.sealUrl = sealUrl;
        }

        public void setShieldMessage(Object shieldMessage) {
            this.shieldMessage = shieldMessage;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUniportal(String uniportal) {
            this.uniportal = uniportal;
        }

        public void setUserIdentifier(int userIdentifier) {
            this.userIdentifier = userIdentifier;
        }

        public void setUserIdentifierLogo(String userIdentifierLogo) {
            this.userIdentifierLogo = userIdentifierLogo;
        }

        public void setUserImageUrl(String userImageUrl) {
            this.userImageUrl = userImageUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVideoPlay(Object videoPlay) {
            this.videoPlay = videoPlay;
        }

        public void setVideoPlayStatus(Object videoPlayStatus) {
            this.videoPlayStatus = videoPlayStatus;
        }
    }

    /**
     * Static nested, created without a TopicDetail instance. It mixes int flags such as isJoined
     * with true booleans such as isClosed, so each flag's type decides how it must be tested.
     */
    public static class TopicInfo {
        public int canRate;

        /**
         * currentPage and totalPage both default to 0, and nothing enforces currentPage <=
         * totalPage. For example, currentPage 2 with totalPage 5 leaves three pages after the
         * current one, while an unset pair gives 0 and 0.
         */
        public int currentPage;

        public String groupSpaceId;

        public int isAllShare;

        /**
         * A real boolean, unlike the int flags next to it; it defaults to false until set.
         */
        public boolean isClosed;

        public int isConnect;

        public boolean isGood;

        public boolean isHot;

        public int isJoined;

        public int isRecommend;

        public boolean isTop;

        public String lang;

        public int special;

        public int subtype;

        public String topicId;

        /**
         * totalCount is a String while totalPage is an int, so comparing or summing the two needs
         * parsing first, with the null and non-digit cases handled.
         */
        public String totalCount;

        public int totalPage;

        public String type;

        public String visiableforhw;

        /**
         * Getters for the int and String fields use the get prefix; the boolean fields use is
         * further down.
         */
        public int getCanRate() {
            return canRate;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public String getGroupSpaceId() {
            return groupSpaceId;
        }

        public int getIsAllShare() {
            return isAllShare;
        }

        public int getIsConnect() {
            return isConnect;
        }

        public int getIsJoined() {
            return isJoined;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public String getLang() {
            return lang;
        }

        public int getSpecial() {
            return special;
        }

        public int getSubtype() {
            return subtype;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public String getType() {
            return type;
        }

        public String getVisiableforhw() {
            return visiableforhw;
        }

        /**
         * The getter adds the is prefix to a field already named isClosed, which gives isIsClosed.
         * JavaBeans introspection reads this as a property named isClosed, so renaming the method
         * renames the property.
         */
        public boolean isIsClosed() {
            return isClosed;
        }

        public boolean isIsGood() {
            return isGood;
        }

        public boolean isIsHot() {
            return isHot;
        }

        public boolean isIsTop() {
            return isTop;
        }

        public void setCanRate(int canRate) {
            this.canRate = canRate;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setGroupSpaceId(String groupSpaceId) {
            this.groupSpaceId = groupSpaceId;
        }

        public void setIsAllShare(int isAllShare) {
            this.isAllShare = isAllShare;
        }

        /**
         * Paired with isIsClosed through the shared IsClosed suffix; both halves must keep that
         * suffix for bean tools to see one read-write property.
         */
        public void setIsClosed(boolean isClosed) {
            this.isClosed = isClosed;
        }

        public void setIsConnect(int isConnect) {
            this.isConnect = isConnect;
        }

        public void setIsGood(boolean isGood) {
            this.isGood = isGood;
        }

        public void setIsHot(boolean isHot) {
            this.isHot = isHot;
        }

        public void setIsJoined(int isJoined) {
            this.isJoined = isJoined;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public void setIsTop(boolean isTop) {
            this.isTop = isTop;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public void setSubtype(int subtype) {
            this.subtype = subtype;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVisiableforhw(String visiableforhw) {
            this.visiableforhw = visiableforhw;
        }
    }

    /**
     * Reached through TopicDetail.survey. A new Survey has status 0 and questionList null, so an
     * unset list and an empty list differ only in that null.
     */
    public static class Survey {
        public List<Object> questionList;

        public int status;

        /**
         * Returns the stored list reference, so edits made through it change this Survey.
         */
        public List<Object> getQuestionList() {
            return questionList;
        }

        public int getStatus() {
            return status;
        }

        public void setQuestionList(List<Object> questionList) {
            this.questionList = questionList;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Each of the eight fields is an int, not a boolean, and a new instance reports 0 for all of
     * them, so checks must compare against a chosen value.
     */
    public static class PrivilegeInfo {
        public int hasCheckAttachPrivilege;

        public int hasDelPrivilege;

        public int hasDigestPrivilege;

        public int hasRatePrivilege;

        public int hasThreadtypePrivilege;

        public int hasTopPrivilege;

        public int isClosedOperate;

        public int isHiddenReplySet;

        /**
         * Getters return the raw int with no translation into true or false.
         */
        public int getHasCheckAttachPrivilege() {
            return hasCheckAttachPrivilege;
        }

        public int getHasDelPrivilege() {
            return hasDelPrivilege;
        }

        public int getHasDigestPrivilege() {
            return hasDigestPrivilege;
        }

        public int getHasRatePrivilege() {
            return hasRatePrivilege;
        }

        public int getHasThreadtypePrivilege() {
            return hasThreadtypePrivilege;
        }

        public int getHasTopPrivilege() {
            return hasTopPrivilege;
        }

        public int getIsClosedOperate() {
            return isClosedOperate;
        }

        public int getIsHiddenReplySet() {
            return isHiddenReplySet;
        }

        /**
         * Setters store any int given, so the class itself does not limit these fields to 0 and 1.
         */
        public void setHasCheckAttachPrivilege(int hasCheckAttachPrivilege) {
            this.hasCheckAttachPrivilege = hasCheckAttachPrivilege;
        }

        public void setHasDelPrivilege(int hasDelPrivilege) {
            this.hasDelPrivilege = hasDelPrivilege;
        }

        public void setHasDigestPrivilege(int hasDigestPrivilege) {
            this.hasDigestPrivilege = hasDigestPrivilege;
        }

        public void setHasRatePrivilege(int hasRatePrivilege) {
            this.hasRatePrivilege = hasRatePrivilege;
        }

        public void setHasThreadtypePrivilege(int hasThreadtypePrivilege) {
            this.hasThreadtypePrivilege = hasThreadtypePrivilege;
        }

        public void setHasTopPrivilege(int hasTopPrivilege) {
            this.hasTopPrivilege = hasTopPrivilege;
        }

        public void setIsClosedOperate(int isClosedOperate) {
            this.isClosedOperate = isClosedOperate;
        }

        public void setIsHiddenReplySet(int isHiddenReplySet) {
            this.isHiddenReplySet = isHiddenReplySet;
        }

    }
}
