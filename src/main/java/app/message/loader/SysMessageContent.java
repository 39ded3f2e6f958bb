/*
 * Turns a system notification entity into display text by picking a localized string resource for
 * its notification type and filling in fields such as sender, group name, topic title and credit.
 * getContent runs two ordered chains of type checks and falls back to a resolver-based group
 * message. getSystemContent maps notify-type strings to method names and calls them by reflection.
 * The builders fill templates in three ways: String.format, replacing bracketed markers, or
 * splitting the resource text and splicing entity fields between the pieces.
 */
package app.message.loader;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.lang.reflect.Method;

public class SysMessageContent {

    public Context context;
    public SysMessageEntity entity = null;

    public LogUtils logUtil = LogUtils.getIns(SysMessageContent.class);

    public SysMessageContent(SysMessageEntity entity, Context context) {
        this.entity = entity;
        this.context = context;
    }

    /**
     * 获得系统消息提示
     */

    public String getContent(){
        String sysContent;
        String notifyTypeContentGS;

        // The first builder that returns a non-null string wins; the mall and friend builders
        // return "" for unknown types, which still ends the chain.
        if ((sysContent=getContent_01())!=null){
            return sysContent;
        }

        if ((notifyTypeContentGS=getContent_02())!=null){
            return notifyTypeContentGS;
        }

        // If no check in either chain matched, the text comes from the resolver lookup, which may
        // be "".
        return  getNotifyTypeContentGroup();
    }


    private String getContent_01(){

        // The mall check runs before all the others, so a message matching several predicates gets
        // the mall text.
        if (entity.isMallMsg()){

            return getNotifyTypeContentMall();
        }
        if (entity.isFriendMsg()) {

            return getNotifyTypeContentFriend();
        }else if (entity.isReport()) {

            return getNotifyTypeContentGroup();
        }else if (entity.isRate() || entity.isRemoveRate()) {

            return setRateContent();
        }else if (entity.isDeleteTheme()) {

            return setDeleteTheme();
        }else if (entity.isMemberExamine()) {

            return setMemberExamine();
        }else if (entity.isCollectionCheck()) {

            return setCollectionCheck();
        }else if (entity.isModerateWrn()){

            return setModerateWrn();
        }

        return null;
    }


    private String getContent_02(){

        if (entity.isCollectionManage()) {

            return setCollectionManage();
        }else if (entity.isCollectionUpdate()) {

            return setCollectionUpdate();
        }else if (entity.isCollectionCreate()) {

            return setCollectionCreate();
        }else if (entity.isCollectionInclude()) {

            return setCollectionInclude();
        }else if (entity.isCollectionAdopt()) {

            return setCollectionAdopt();
        }else if (entity.isShareGroup()) {

            return setShareGroup();
        }else if (entity.isRecommendRegisterAward()) {

            return setRecommendRegisterAward();
        }else if (entity.isRewardInvite()) {

            return setRewardInvite();
        }

         return null;
    }



    public String getNotifyTypeContentMall() {
        String notifyTypeContent = "";
        // Only the two auction result types produce text; any other mall type yields an empty
        // string.
        if (entity.getNotifyType().equals("n_auction_get")) {//	我的竞拍有了成交结果,我赢了
            notifyTypeContent = notifyTypeContent + context.getResources().getString(R.string.message_system_mall_get);
        }
        else if (entity.getNotifyType().equals("n_auction_lose")) {//	我的竞拍有了成交结果,我输了
            notifyTypeContent = notifyTypeContent + context.getResources().getString(R.string.message_system_mall_lose);
        }

        return notifyTypeContent;

    }


    public String setCollectionAdopt(){

        // The "[]" marker is replaced by the group name with a space on each side.
        return  context.getResources().getString(R.string.collection_adopt).replace("[]", " "+ entity.getGroupName() + " ");
    }

    public String setCollectionCheck(){

        return context.getResources().getString(R.string.collection_check);
    }

    public String setCollectionCreate(){

        String language = context.getResources().getString(R.string.collection_create);

        // When getSystemLanguage returns true, only the padded group name is inserted; otherwise "
        // which " comes before the name.
        if (AppUtils.getSystemLanguage(context)){
            return language.replace("[]", " " + entity.getGroupName() + " ");

        }else{
            return language.replace("[]", " which " +entity.getGroupName() + " ");
        }
    }

    public String setCollectionManage(){

        return entity.getFromUser() + " " + context.getResources().getString(R.string.collection_manage);
    }

    public String setCollectionInclude(){

        // "[x]" takes the topic title and "[y]" the group name, each padded by spaces.
        return context.getResources().getString(R.string.collection_include).replace("[x]", " " + entity.getTopicTitle() + " ").replace("[y]", " " + entity.getGroupName() + " ");
    }

    public String setCollectionUpdate(){

        String language = context.getResources().getString(R.string.collection_update);

        if (AppUtils.getSystemLanguage(context)){
            return language.replace("[]", " " + entity.getGroupName() + " ");

        }else{
            return language.replace("[]", " which " +entity.getGroupName() + " ");
        }
    }

    public String setShareGroup(){

        // The group name is wrapped in angle brackets and fills the resource's format placeholder.
        return String.format(context.getResources().getString(R.string.message_system_share_group_join), "<" +  entity.getGroupName() + ">" );
    }


    public String setModerateWrn(){
        return context.getResources().getString(R.string.message_system_topic_warning);
    }

    public String setMemberExamine(){

        return context.getResources().getString(R.string.groupspace_new_member_alert);
    }

    public String setRateContent() {
        String rateContent;

        if (entity.isRate()) {
            // The credit is appended after the rate text before splitting, so it ends up in the
            // last piece.
            rateContent = context.getResources().getString(R.string.notify_system_rate) + entity.getCredit();
        } else {
            rateContent = context.getResources().getString(R.string.notify_system_rate_remove);
        }

        // The regex is a character class holding only the letter s, so the text is cut at each
        // 's'. It must give at least five pieces, or indexing strs throws. Pieces 1 and 3 are
        // replaced by the topic title and sender, and pieces 0, 2 and 4 lose the single character
        // next to each insertion.
        String [] strs = rateContent.split("[ss]");

        strs[0] = strs[0].substring(0,strs[0].length() - 1);
        strs[1] = entity.getTopicTitle();
        strs[2] = strs[2].substring(1,strs[2].length() - 1);
        strs[3] = entity.getFromUser();
        strs[4] = strs[4].substring(1,strs[4].length());

        return strs[0] + strs[1] + strs[2] + strs[3] + strs[4];
    }

    public String setDeleteTheme(){

        String deleteTheme;
        // Only "moderate_DEL" uses the theme-deleted text; every other type here uses the
        // post-deleted text, and the reason is appended in both cases.
        if (entity.getNotifyType().equals("moderate_DEL")){
            deleteTheme = context.getResources().getString(R.string.message_system_notify_delete_theme) + entity.getReason();
        }else {
            deleteTheme = context.getResources().getString(R.string.message_system_notify_delete_post) + entity.getReason();
        }

        String [] strs;

        if (AppUtils.getSystemLanguage(context)){
            // The limit of 5 stops splitting after the fourth cut, so any 's' in the appended
            // reason stays inside the last piece.
            strs = deleteTheme.split("[ss]", 5);

            strs[0] = strs[0].substring(0,strs[0].length() - 1);
            strs[1] = entity.getTopicTitle();
            strs[2] = strs[2].substring(1,strs[2].length() - 1);
            strs[3] = entity.getFromUser();
            strs[4] = strs[4].substring(1,strs[4].length());

            return strs[0] + strs[1] + strs[2] + strs[3] + strs[4];
        }else{
            // This branch splits on '$' and needs at least three pieces. The title and sender go
            // between them, and the last piece also loses its first and last character.
            strs = deleteTheme.split("[$]");

            return strs[0].substring(0,strs[0].length() - 1) + entity.getTopicTitle()
                    + strs[1].substring(1,strs[1].length() - 1) + entity.getFromUser()
                    + strs[2].substring(1,strs[2].length() - 1);
        }

    }

    public String getSystemContent() {
        // 通知类型与生成内容的方法名对应表
        String[][] systemTypes = {{"friendrequest", "setFriendSysContent"}, {"group_admin_invite", "setGroupSysContent"},
                {"n_auction_get", "setAuctionContent"}, {"rate", "setRateContent"},
                {"group_member_join", "getNotifyTypeContentGroup"}, {"col_check", "getNotifyTypeContentGroup"},
                {"col_manage", "setCollectionManage"}, {"col_update", "setCollectionUpdate"},
                {"col_create", "setCollectionCreate"}, {"col_include", "setCollectionInclude"},
                {"col_adopt", "setCollectionAdopt"}, {"recommend_register_award", "setRecommendRegisterAward"},
                {"reward_invite", "setRewardInvite"}, {"share_group", "setShareGroupText"}};
        for (String[] infos : systemTypes) {
            if (infos[0].equals(entity.getNotifyType())) {
                try {
                    // getDeclaredMethod only finds methods declared on the runtime class itself. A
                    // missing method or a failing call is logged, the loop goes on, and "" is
                    // returned if nothing succeeds.
                    Method method = this.getClass().getDeclaredMethod(infos[1]);
                    return (String) method.invoke(this);
                } catch (Exception e) {
                    logUtil.e("InvocationTargetException" + e.getMessage());
                }
            }
        }
        return "";
    }

    public String getNotifyTypeContentGroup() {
        String notifyTypeContent = "";
        int strId = NotifyTypeResolver.getInstance().getResIdByNotifyType(entity.getNotifyType());
        // A result of 0 or less means the resolver has no resource for this type, so the text
        // stays empty; otherwise the sender fills the format placeholder.
        if (strId > 0) {
            notifyTypeContent = String.format(context.getResources().getString(strId), entity.getFromUser());
        }
        return notifyTypeContent;
    }

    public String setGroupSysContent() {
        String bodyContent = context.getResources().getString(R.string.message_notification_system_join);
        String groupName = entity.getGroupName();
        // "[xx]" becomes the padded sender name, and the group name is appended at the end of the
        // text.
        bodyContent = bodyContent.replace("[xx]", " " + entity.getFromUser() + " ");
        bodyContent = bodyContent + groupName;
        return bodyContent;
    }

    public String  setAuctionContent(){
        String bodyContent = context.getResources().getString(R.string.message_notification_system_award);
        bodyContent = bodyContent.replace("[xx]", " " + entity.getAuctionname());
        return bodyContent;
    }

    public String setFriendSysContent() {
        String bodyContent = entity.getFromUser();
        bodyContent = bodyContent + " " + context.getResources().getString(R.string.message_system_notice_request);
        return bodyContent;
    }

    public String setRewardInvite() {
        // The arguments go in as sender then credit here, and as credit then sender in
        // setRecommendRegisterAward.
        return String.format(context.getResources().getString(R.string.message_system_reward_invite), entity.getFromUser(), entity.getCredit());
    }


    public String setRecommendRegisterAward() {
        return String.format(context.getResources().getString(R.string.message_system_recommend_register_award), entity.getCredit(), entity.getFromUser());
    }

    public String getNotifyTypeContentFriend() {
        String notifyTypeContent = "";
        // A friend request and "agree_friend_by_you" both use the request text; "agree_friend"
        // uses the agree text, and any other type gives "".
        if (entity.getNotifyType().equals("friendrequest") || entity.getNotifyType().equals("agree_friend_by_you")) {
            notifyTypeContent = notifyTypeContent + entity.getFromUser() + " " + context.getResources().getString(R.string.message_system_notice_request);
        }
        else if (entity.getNotifyType().equals("agree_friend")) {
            notifyTypeContent = notifyTypeContent + entity.getFromUser() + " " + context.getResources().getString(R.string.message_system_notice_agreen);
        }
        return notifyTypeContent;
    }
}
