/*
 * Builds the display text of a system notification from a SysMessageEntity and localized string
 * resources read through the Context given at construction. There are two entry points.
 * getSystemContent looks the entity's notify type up in a table of method names and calls the
 * match by reflection. getContent walks a fixed order of boolean checks on the entity. Each
 * builder fetches a resource string and fills it with entity fields by String.format, by replacing
 * bracketed markers, or by splitting the template and splicing values between the pieces. Builders
 * read the entity and context passed to the constructor, and no state changes between calls.
 */
package com.huawei.huaweiconnect.jdc.business.message.manager;

import android.content.Context;
import android.support.annotation.Nullable;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SysMsgContentGenerator {

    private Context context;
    private SysMessageEntity entity;
    /**
     * Only getSystemContent uses this logger, to record reflection failures before it returns the
     * empty default.
     */
    private LogUtils logUtil = LogUtils.getIns(SysMsgContentGenerator.class);

    public SysMsgContentGenerator(SysMessageEntity entity, Context context) {
        this.entity = entity;
        this.context = context;
    }

    /**
     * get system content
     *
     * @return the system content, or an empty string
     */
    public String getSystemContent() {
        String content = "";
        // Each row pairs a notify type with the name of a no-argument method of this class.
        // "group_member_join" and "col_check" both go to getNotifyTypeContentGroup. "share_group"
        // maps to setShareGroupText, not to setShareGroup, which getContent uses.
        String[][] notifyTypeSysContentFuncMap = {{"friendrequest", "setFriendSysContent"},
                {"group_admin_invite", "setGroupSysContent"}, {"n_auction_get", "setAuctionContent"},
                {"rate", "setRateContent"}, {"group_member_join", "getNotifyTypeContentGroup"},
                {"col_check", "getNotifyTypeContentGroup"}, {"col_manage", "setCollectionManage"},
                {"col_update", "setCollectionUpdate"}, {"col_create", "setCollectionCreate"},
                {"col_include", "setCollectionInclude"}, {"col_adopt", "setCollectionAdopt"},
                {"recommend_register_award", "setRecommendRegisterAward"},
                {"reward_invite", "setRewardInvite"}, {"share_group", "setShareGroupText"}};
        try {
            for (String[] mapEntry : notifyTypeSysContentFuncMap) {
                // The constant is on the left, so a null notify type simply matches no row and the
                // result stays "".
                if (mapEntry[0].equals(entity.getNotifyType())){
                    // No parameter types are passed, so the target must take no arguments.
                    // Renaming a builder without updating the table only shows up at runtime, as a
                    // logged NoSuchMethodException and an empty result.
                    Method m = getClass().getDeclaredMethod(mapEntry[1]);
                    content = (String) m.invoke(this);
                    // The first matching row wins, and later rows are not checked.
                    break;
                }
            }
        } catch (NoSuchMethodException ne) {
            logUtil.e("NoSuchMethodException" + ne.getMessage());
        } catch (IllegalAccessException iace) {
            logUtil.e("IllegalAccessException" + iace.getMessage());
        } catch (IllegalArgumentException iAre) {
            logUtil.e("IllegalArgumentException" + iAre.getMessage());
        } catch (InvocationTargetException ite) {
            // This wraps any exception thrown inside the invoked builder, such as an out-of-range
            // split index. It is logged, and content keeps its "" default.
            logUtil.e("InvocationTargetException" + ite.getMessage());
        }
        return content;
    }

    /**
     * notify system come from recommend register award
     */
    public String setRecommendRegisterAward() {
        String contextString = context.getResources().getString(
                R.string.message_system_recommend_register_award);
        // The credit comes first and the sender second, matching the placeholder order of this
        // resource. setRewardInvite passes the same two values the other way round.
        contextString = String.format(contextString, entity.getCredit(),
                entity.getFromUser());
        return contextString;
    }

    /**
     * notify system come from some reward
     */
    public String setRewardInvite() {
        String contextString = context.getResources().getString(R.string.message_system_reward_invite);
        contextString = String.format(contextString, entity.getFromUser(), entity.getCredit());
        return contextString;
    }

    /**
     * notify system frindsRequest
     *
     * @return contextString
     */
    public String setFriendSysContent() {
        int resId = R.string.message_system_notice_request;
        // The sender name goes first, then a space, then the localized request text.
        return entity.getFromUser() + " " + context.getResources().getString(resId);
    }

    /**
     * notify system group
     *
     * @return contextString
     */
    public String setGroupSysContent() {
        String content = context.getResources().getString(R.string.message_notification_system_join);
        // Every "[xx]" becomes the sender padded with spaces, and the group name is appended with
        // no separator. For example, with sender "Ann", group "Dev" and template "[xx]invited you
        // to ", the result is " Ann invited you to Dev".
        content = content.replace("[xx]", " " + entity.getFromUser() + " ");
        content += entity.getGroupName();
        return content;
    }

    /**
     * notify system auction
     *
     * @return contextString
     */
    public String setAuctionContent() {
        String content = context.getResources().getString(R.string.message_notification_system_award);
        // The auction name gets a leading space only, with nothing after it.
        return content.replace("[xx]", " " + entity.getAuctionname());
    }

    /**
     * show content about rate
     *
     * @return contextString
     */
    public String setRateContent() {
        String contextString;
        // When Commons.getSystemLanguage returns true, a single template is split and spliced.
        // Otherwise the text is assembled from three separate resource pieces.
        if (Commons.getSystemLanguage(context)) {
            if (entity.isRate()) {
                contextString = context.getResources().getString(R.string.notify_system_rate) + entity.getCredit();
            } else {
                contextString = context.getResources().getString(R.string.notify_system_rate_remove);
            }
            // "[ss]" is a regex character class matching one letter s, so the template is split at
            // every s. The steps below need at least five pieces or they throw
            // ArrayIndexOutOfBoundsException, and any pieces past the fifth are dropped. Pieces 1
            // and 3 are replaced by the topic title and sender. The single characters next to each
            // split point are trimmed from pieces 0, 2 and 4.
            String[] contexts = contextString.split("[ss]");
            contexts[0] = contexts[0].substring(0, contexts[0].length() - 1);
            contexts[1] = entity.getTopicTitle();
            contexts[2] = contexts[2].substring(1, contexts[2].length() - 1);
            contexts[3] = entity.getFromUser();
            contexts[4] = contexts[4].substring(1, contexts[4].length());
            contextString = contexts[0] + contexts[1] + contexts[2] + contexts[3] + contexts[4];
        } else {
            if (entity.isRate()) {
                contextString = context.getResources().getString(R.string.notify_system_rate) + entity.getCredit();
            } else {
                contextString = context.getResources().getString(R.string.notify_system_rate_remove);
            }
            if (entity.isRate()) {
                String contexts0 = context.getResources().getString(R.string.notify_system_rate_0) + " ";
                String contexts1 = entity.getTopicTitle();
                String contexts2 = " " + context.getResources().getString(R.string.notify_system_rate_1) + " ";
                String contexts3 = entity.getFromUser();
                String contexts4 = " " + context.getResources().getString(R.string.notify_system_rate_2);
                // Words are separated by added spaces, and the credit follows the last piece
                // directly, only when rating.
                contextString = contexts0 + contexts1 + contexts2 + contexts3 + contexts4 + entity.getCredit();
            } else {
                String contexts0 = context.getResources().getString(R.string.notify_system_rate_remove_0) + " ";
                String contexts1 = entity.getTopicTitle();
                String contexts2 = " " + context.getResources().getString(R.string.notify_system_rate_remove_1) + " ";
                String contexts3 = entity.getFromUser();
                String contexts4 = " " + context.getResources().getString(R.string.notify_system_rate_remove_2);
                contextString = contexts0 + contexts1 + contexts2 + contexts3 + contexts4;
            }
        }
        return contextString;
    }

    /**
     * show delete theme
     *
     * @return contextString
     */
    public String setDeleteTheme() {
        String contextString;
        // equals is called on the notify type, so it must be non-null here. Any type other than
        // "moderate_DEL" gets the post wording, and the reason is appended to either template
        // before splitting.
        if (entity.getNotifyType().equals("moderate_DEL")) {
            contextString = context.getResources().getString(R.string.message_system_notify_delete_theme)
                    + entity.getReason();
        } else {
            contextString = context.getResources().getString(R.string.message_system_notify_delete_post)
                    + entity.getReason();
        }
        String con0, con1, con2, con3, con4;
        if (Commons.getSystemLanguage(context)) {
            // The limit of 5 caps the result at five pieces, so any s after the fourth split stays
            // inside the last piece along with the appended reason. Five pieces are still required
            // for the indexing below.
            String[] contexts = contextString.split("[ss]", 5);
            contexts[0] = contexts[0].substring(0, contexts[0].length() - 1);
            contexts[1] = entity.getTopicTitle();
            contexts[2] = contexts[2].substring(1, contexts[2].length() - 1);
            contexts[3] = entity.getFromUser();
            contexts[4] = contexts[4].substring(1, contexts[4].length());
            contextString = contexts[0] + contexts[1] + contexts[2] + contexts[3] + contexts[4];
        } else {
            // This branch splits on a literal '$' and needs at least three pieces. con4 strips the
            // first and last character of the third piece, whose end is the appended reason.
            String[] contexts = contextString.split("[$]");
            con0 = contexts[0].substring(0, contexts[0].length() - 1);
            con1 = entity.getTopicTitle();
            con2 = contexts[1].substring(1, contexts[1].length() - 1);
            con3 = entity.getFromUser();
            con4 = contexts[2].substring(1, contexts[2].length() - 1);
            contextString = con0 + con1 + con2 + con3 + con4;
        }
        return contextString;
    }

    /**
     * to notify group manager member request
     *
     * @return contextString
     */
    public String setMemberExamine() {
        // No entity field is inserted; the text is the same for every entity.
        String contextString = context.getResources().getString(R.string.groupspace_new_member_alert);
        return contextString;
    }

    /**
     * to notify user of check collection or not
     *
     * @return contextString
     */
    public String setCollectionCheck() {
        String contextString = context.getResources().getString(R.string.collection_check);
        return contextString;
    }

    /**
     * to notify user of topic warning
     *
     * @return contextString
     */
    public String setModerateWrn() {
        String contextString = context.getResources().getString(R.string.message_system_topic_warning);
        return contextString;
    }

    /**
     * to notify user to manage collection
     *
     * @return contextString
     */
    public String setCollectionManage() {
        // The sender name is prefixed with a space between it and the localized text.
        String contextString = entity.getFromUser() + " " + context.getResources().getString(R.string.collection_manage);
        return contextString;
    }

    /**
     * to notify user author update the collection
     *
     * @return contextString
     */
    public String setCollectionUpdate() {
        String contextString = context.getResources().getString(R.string.collection_update);
        // Every "[]" is replaced by the group name. For group "Dev", the true branch inserts " Dev
        // " and the other inserts " which Dev ".
        if (Commons.getSystemLanguage(context)) {
            contextString = contextString.replace("[]", " " + entity.getGroupName() + " ");
        } else {
            contextString = contextString.replace("[]", " which " + entity.getGroupName() + " ");
        }
        return contextString;
    }

    /**
     * to notify user author create the collection for relative topic
     *
     * @return contextString
     */
    public String setCollectionCreate() {
        String contextString = context.getResources().getString(R.string.collection_create);
        // The same substitution as setCollectionUpdate, applied to the create template.
        if (Commons.getSystemLanguage(context)) {
            contextString = contextString.replace("[]", " " + entity.getGroupName() + " ");
        } else {
            contextString = contextString.replace("[]", " which " + entity.getGroupName() + " ");
        }
        return contextString;
    }

    /**
     * to notify user author include the collection for relative topic
     *
     * @return contextString
     */
    public String setCollectionInclude() {
        String contextString = context.getResources().getString(R.string.collection_include);
        // "[x]" is replaced first, so a topic title that itself contains "[y]" would also receive
        // the group name in the second replace.
        return contextString.replace("[x]", " " + entity.getTopicTitle() + " ")
                .replace("[y]", " " + entity.getGroupName() + " ");
    }

    /**
     * to notify user author adopt the collection
     *
     * @return contextString
     */
    public String setCollectionAdopt() {
        String contextString = context.getResources().getString(R.string.collection_adopt);
        // The group name is padded the same way as in the other collection texts, with no language
        // branch.
        return contextString.replace("[]", " " + entity.getGroupName() + " ");
    }

    /**
     * to notify user some content about sharing group
     *
     * @return contextString
     */
    public String setShareGroupText() {
        String contextString = context.getResources().getString(R.string.message_system_share_group_welcome);
        return contextString;
    }

    /**
     * notify user auther about sharing join group
     *
     * @return contextString
     */
    public String setShareGroup() {
        String contextString = context.getResources().getString(R.string.message_system_share_group_join);
        // The format receives one argument, the group name in angle brackets, so "Dev" becomes
        // "<Dev>".
        return String.format(contextString, "<" + entity.getGroupName() + ">");
    }

    /**
     * getnotify type content group
     *
     * @return contextString
     */
    public String getNotifyTypeContentGroup() {
        String content = "";
        // The resource id comes from the NotifyTypeResIdMap singleton. A non-positive id means no
        // mapping, and the result stays "".
        int resId = NotifyTypeResIdMap.getInstance().getResIdByNotifyType(entity.getNotifyType());
        if (resId > 0) {
            content = context.getResources().getString(resId);
            content = String.format(content, entity.getFromUser());
        }
        return content;
    }

    /**
     * getnotify type content friend
     *
     * @return contextString
     */
    public String getNotifyTypeContentFriend() {
        String content = "";
        // "friendrequest" and "agree_friend_by_you" share the request wording. An unmatched type
        // returns "", which getContent_01 passes through as a non-null result.
        if (entity.getNotifyType().equals("friendrequest")
                || entity.getNotifyType().equals("agree_friend_by_you")) {
            content = entity.getFromUser() + " " + context.getResources().getString(R.string.message_system_notice_request);
        } else if (entity.getNotifyType().equals("agree_friend")) {
            content = entity.getFromUser() + " " + context.getResources().getString(R.string.message_system_notice_agreen);
        }
        return content;
    }

    /**
     * getnotify type content mall
     *
     * @return contextString
     */
    public String getNotifyTypeContentMall() {
        String string = "";
        // Types other than the two auction outcomes leave the result as "".
        if (entity.getNotifyType().equals("n_auction_get")) {
            string += context.getResources().getString(R.string.message_system_mall_get);
        } else if (entity.getNotifyType().equals("n_auction_lose")) {
            string += context.getResources().getString(R.string.message_system_mall_lose);
        }
        return string;
    }

    /**
     * getcontent set content
     *
     * @return contextString
     */
    public String getContent() {
        // getContent_01 returns null only when none of its eight checks matches. An entity flagged
        // as a mall or friend message with an unhandled notify type yields "" and never reaches
        // getContent_02.
        String content = getContent_01();
        if (content == null) {
            content = getContent_02();
        }
        return content;
    }

    /**
     * Checks run in order and the first true flag wins. When none match, it falls back to
     * getNotifyTypeContentGroup, which gives "" for a notify type with no mapped resource.
     */
    private String getContent_02() {
        if (entity.isCollectionManage()) {
            return setCollectionManage();
        }
        if (entity.isCollectionUpdate()) {
            return setCollectionUpdate();
        }
        if (entity.isCollectionCreate()) {
            return setCollectionCreate();
        }
        if (entity.isCollectionInclude()) {
            return setCollectionInclude();
        }
        if (entity.isCollectionAdopt()) {
            return setCollectionAdopt();
        }
        if (entity.isShareGroup()) {
            return setShareGroup();
        }
        if (entity.isRecommendRegisterAward()) {
            return setRecommendRegisterAward();
        }
        if (entity.isRewardInvite()) {
            return setRewardInvite();
        }

        return getNotifyTypeContentGroup();
    }

    /**
     * These checks run before those in getContent_02, so for example rate flags outrank collection
     * flags on the same entity.
     */
    @Nullable
    private String getContent_01() {
        if (entity.isMallMsg()) {
            return getNotifyTypeContentMall();
        }
        if (entity.isFriendMsg()) {
            return getNotifyTypeContentFriend();
        }
        if (entity.isReport()) {
            return getNotifyTypeContentGroup();
        }
        // Both adding and removing a rating go to setRateContent, which itself branches on isRate.
        if (entity.isRate() || entity.isRemoveRate()) {
            return setRateContent();
        }
        if (entity.isDeleteTheme()) {
            return setDeleteTheme();
        }
        if (entity.isMemberExamine()) {
            return setMemberExamine();
        }
        if (entity.isCollectionCheck()) {
            return setCollectionCheck();
        }
        if (entity.isModerateWrn()) {
            return setModerateWrn();
        }
        return null;
    }
}
