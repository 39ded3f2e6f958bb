/*
 * Turns a notify-type string into display text by searching a table that pairs types with string
 * resource ids. The lookup returns the resource id of the first matching entry, or -1 when nothing
 * matches. The content methods resolve that id through the context's resources and give an empty
 * string for unknown types. Several types share one resource, so different notifications can show
 * the same text.
 */
package app.message.loader;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;

public class NotifyTypeResolver {
    /**
     * One table entry that pairs a notify type with the string resource shown for it.
     */
    public static class NotifyTypeRes {
        public int resId;
        public String notifyType;

        public NotifyTypeRes(String notifyType, int resId) {
            this.notifyType = notifyType;
            this.resId = resId;
        }

        public static String getNotifyType(NotifyTypeRes ntRes) {
            return ntRes.notifyType;
        }
    }

    /**
     * Shared instance. The lookup table is an instance field of it, built once when the class
     * loads.
     */
    public static NotifyTypeResolver instance = new NotifyTypeResolver();

    public static NotifyTypeResolver getInstance() {
        return instance;
    }

    /**
     * Convenience overload that reads the entity's notify type and resolves it like the string
     * version.
     */
    public String getContentByNotifyType(SysMessageEntity entity, Context context) {
        String notifyType = entity.getNotifyType();
        return getContentByNotifyType(notifyType, context);
    }

    /**
     * Scans the table in array order and returns the resource id of the first entry whose type
     * equals the argument. For example, "post_moderate_EDI" returns the same id as
     * "post_moderate_DIG". A null or unknown type matches nothing and gives -1.
     */
    public int getResIdByNotifyType(String notifyType) {
        for (NotifyTypeRes ntRes : notifyTypeResIdMap) {
            if (NotifyTypeRes.getNotifyType(ntRes).equals(notifyType)) {
                return ntRes.resId;
            }
        }
        return -1;
    }

    public String getContentByNotifyType(String notifyType, Context context) {

        int resId = getResIdByNotifyType(notifyType);
        // Only a positive id is resolved. The -1 returned for an unknown type such as "foo"
        // becomes an empty string, while "newreport" resolves to its resource text.
        if (resId > 0)
            return context.getResources().getString(resId);
        else
            return "";
    }

    /**
     * The lookup table. Entry order matters only if a type were listed twice, since the first
     * entry would win. Two types may share one resource, as "invite_group" and
     * "invite_group_by_you" do.
     */
    public NotifyTypeRes notifyTypeResIdMap[] = new NotifyTypeRes[]{
            new NotifyTypeRes("group_member_join", R.string.groupspace_new_member_system),
            new NotifyTypeRes("col_check", R.string.collection_check),//集合审核
            new NotifyTypeRes("invite_group", R.string.message_system_invite_group),
            new NotifyTypeRes("invite_group_by_you", R.string.message_system_invite_group),
            new NotifyTypeRes("group_join", R.string.message_system_group_join),
            new NotifyTypeRes("group_admin_invite", R.string.message_system_group_admin_invite),
            new NotifyTypeRes("group_fri_invite_in", R.string.message_system_group_fri_invite),
            new NotifyTypeRes("group_invite_check", R.string.message_system_group_invite_check),
            new NotifyTypeRes("group_checking", R.string.message_system_group_invite_checking),
            new NotifyTypeRes("group_check_failed", R.string.message_system_group_check_fail),
            new NotifyTypeRes("newreport", R.string.message_system_report),
            new NotifyTypeRes("share_group", R.string.message_system_share_group_join),
            new NotifyTypeRes("recommend_register_award", R.string.message_system_recommend_register_award),
            new NotifyTypeRes("reward_invite", R.string.message_system_reward_invite),

            new NotifyTypeRes("add_good", R.string.message_topic_dig),
            new NotifyTypeRes("favorite", R.string.message_topic_collect),
            new NotifyTypeRes("post_quote", R.string.message_topic_reply_comment),
            new NotifyTypeRes("post_post", R.string.message_topic_reply),
            new NotifyTypeRes("sharenotice", R.string.message_topic_shared),
            new NotifyTypeRes("at", R.string.message_topic_at),
            new NotifyTypeRes("post_forward", R.string.message_topic_forward),
            new NotifyTypeRes("pcomment", R.string.message_topic_comment),
            new NotifyTypeRes("post_moderate_DIG", R.string.message_topic_digest),
            new NotifyTypeRes("post_moderate_UDG", R.string.message_topic_cancel_digest),
            new NotifyTypeRes("post_moderate_EDI", R.string.message_topic_digest),
            new NotifyTypeRes("post_moderate_TYP", R.string.message_topic_classify)
    };

}
