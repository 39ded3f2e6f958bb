/*
 * Stores and reads four kinds of locally cached messages through ORMLite DAOs obtained per call
 * from BaseDao: chat records (t_chat_msg), conversation summaries (t_personal_msg), system notices
 * (t_sys_msg) and topic notices (t_topic_msg). Rows are soft-deleted by setting isDel to '1', and
 * most read queries skip them; a flags value of '1' marks a row read, and unread counts and lists
 * filter on it. Incoming server lists are merged through the saveOrUpdate methods.
 * getReadUnSyncMsgs collects the ids of read rows not yet synced, and updateSyncStatus later marks
 * them synced. deleteLocalMsg soft-deletes one chat record and, through setLocalMsg, rebuilds the
 * conversation summary from the newest record that remains.
 */
package com.huawei.huaweiconnect.jdc.common.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.database.BaseDao;
import app.common.GroupSpaceConstants.TopicScope;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.message.cursor.MessageCursorMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据库处理
 *
 */
public class MessageDB {
    public Context ctx;
    public LogUtils logUtil = LogUtils.getIns(MessageDB.class);
    /**
     * SQL fragment appended directly after "notifyType " to limit topic queries to these types;
     * the trailing space lets the next clause follow without a separator. Topic count,
     * getTopicMessage and getAllTopicMessage use it, but getTopicMessageEntity(String) does not,
     * so that list is not limited by type.
     */
    public final String TOPIC_TYPE = "in('sharenotice','favorite','post_post','post_quote','add_good','at','post_forward','post_moderate_DIG','post_moderate_UDG','post_moderate_EDI','post_moderate_TYP','pcomment') ";
    /**
     * Same kind of fragment for system notices, used by the system count, both getSystemMessage
     * overloads and getAllSystemMessage.
     */
    public final String typeSQL = "in('group_admin_invite','group_fri_invite_in','group_invite_check','invite_group','invite_group_by_you','group_join','group_checking','group_check_failed','n_auction_get','n_auction_lose','friendrequest','rate','removerate','agree_friend_by_you','agree_friend','newreport','moderate_DEL','moderate_DLP','group_member_join','col_check','col_manage','col_update','col_include','col_adopt','share_group','moderate_WRN','recommend_register_award','reward_invite','col_create') ";

    public MessageDB(Context applicationContext) {
        ctx = applicationContext;
    }

    /**
     * Does nothing; the class holds no connection or cursor of its own, because each method gets
     * its DAO through BaseDao.with when it runs.
     */
    public void close() {
    }

    /**
     * createOrUpdate inserts the entity when its id is not yet stored and updates the row
     * otherwise. An SQLException is only logged, so the caller is not told the save failed.
     */
    public void saveChatMessage(ChatMessageEntity chatMessageEntity) {


        try {
            BaseDao.with(ChatMessageEntity.class).getDao().createOrUpdate(chatMessageEntity);
        } catch (SQLException e) {
            logUtil.e("public void saveChatMessage: DbException ");
        }

    }

    /**
     * Same insert-or-update behaviour as saveChatMessage, applied to the conversation summary
     * table, and failures are only logged.
     */
    public void savePersonalMessage(PersonalMessageEntity personalMessageEntity) {

        try {
            BaseDao.with(PersonalMessageEntity.class).getDao().createOrUpdate(personalMessageEntity);
        } catch (SQLException e) {
            logUtil.e("public void savePersonalMessage: DbException ");
        }

    }

    /**
     * Returns the newest chatRecordMaxNum non-deleted records of one conversation (plid), newest
     * first; "limit 0,?" means offset 0 with that count. For example, 42 and 20 give at most 20
     * rows of plid 42. Both values are bound as strings, and the caller must close the returned
     * cursor.
     */
    public Cursor getDataFromLocal(int privateMsgId, int chatRecordMaxNum) {
        return BaseDao.with(ChatMessageEntity.class).queryRaw("select * from t_chat_msg where plid= ? and (isDel is null or isDel!='1') order by createTime desc limit 0,?", "" + privateMsgId, "" + chatRecordMaxNum);
    }

    /**
     * Counts unread, non-deleted conversation rows whose sender is not the current user, by
     * loading the matching rows and reading the cursor's row count.
     */
    public int getPersonalMessageCount() {
        Cursor cursor = BaseDao
                .with(PersonalMessageEntity.class)
                .queryRaw("select * from t_personal_msg"
                        + " where (isDel is null or isDel!='1') and (flags is null or flags!='1') "
                        + "and (senderId!='" + GroupSpaceApplication.getCurrentUid() + "') ");

        // A null cursor is reported as zero unread rather than as an error.
        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        cursor.close();

        return count;

    }

    /**
     * Counts unread, non-deleted system notices of the typeSQL types; the ORDER BY does not affect
     * the count.
     */
    public int getSystemMessageCount() {
        Cursor cursor = BaseDao
                .with(SysMessageEntity.class)
                .queryRaw("select * from t_sys_msg"
                        + " where (isDel is null or isDel!='1') and (flags is null or flags!='1') and notifyType " + typeSQL + "order by createTime");

        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        cursor.close();

        return count;

    }

    /**
     * Counts unread, non-deleted topic notices of the TOPIC_TYPE types, closing the cursor before
     * returning.
     */
    public int getTopicMessageCount() {
        Cursor cursor = BaseDao
                .with(TopicMessageEntity.class)
                .queryRaw("select * from t_topic_msg"
                        + " where (isDel is null or isDel!='1') and (flags is null or flags!='1')"
                        + " and notifyType " + TOPIC_TYPE + "order by createTime");

        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        cursor.close();

        return count;

    }

    /**
     * Returns the newest count conversation rows whether read or not, skipping rows without both a
     * sender and a receiver id. count is concatenated into the LIMIT, and the caller closes the
     * cursor.
     */
    public Cursor getPersonalMessage(int count) {
        return BaseDao
                .with(PersonalMessageEntity.class)
                .queryRaw(
                        "select * from t_personal_msg where (isDel is null or isDel!='1') and (senderId is not null) and (receiverId is not null) order by createTime desc limit 0," + count);
    }

    /**
     * GROUP BY nid collapses rows that share an nid into one result row, so duplicates of one
     * notice are listed once. Read and unread rows are both included, limited to typeSQL types.
     */
    public Cursor getSystemMessage(int count) {


        return BaseDao
                .with(SysMessageEntity.class)
                .queryRaw(
                        "select * from t_sys_msg where (isDel is null or isDel!='1') and notifyType " + typeSQL + " group by nid order by createTime desc limit 0," + count);
    }

    /**
     * Only topic notices with a positive fromUserId and a topicId are returned, newest first, up
     * to count rows.
     */
    public Cursor getTopicMessage(int count) {
        return BaseDao
                .with(TopicMessageEntity.class)
                .queryRaw(
                        "select * from t_topic_msg where fromUserId is not null and fromUserId>0 "
                                + "and notifyType " + TOPIC_TYPE
                                + "and (isDel is null or isDel!='1') and (topicId is not null) order by createTime desc limit 0," + count);
    }


    /**
     * Writes only the notice column for this entity, leaving the other stored columns untouched.
     */
    public void changePersonalMessageNotice(PersonalMessageEntity messageEntity) {
        try {
            HashMap<String, Object> columnName = new HashMap<String, Object>();
            columnName.put("notice", messageEntity.getNotice());
            BaseDao
                    .with(PersonalMessageEntity.class)
                    .updateColumns(messageEntity, columnName);

        } catch (SQLException e) {
            logUtil.e("public void changePersonalMessageFlags: DbException ");
        }
    }

    /**
     * Unlike the personal and topic variants, this one calls the DAO's full update, so every
     * mapped column takes the entity's in-memory values, not only notice.
     */
    public void changeSysMessageEntityNotice(SysMessageEntity sysMessageEntity) {
        try {
            BaseDao
                    .with(SysMessageEntity.class)
                    .getDao().update(sysMessageEntity);

        } catch (SQLException e) {
            logUtil.e("public void changePersonalMessageFlags: DbException ");
        }
    }

    /**
     * Writes only the notice column, as changePersonalMessageNotice does for conversation rows.
     */
    public void changeTopicMessageEntityNotice(TopicMessageEntity topicMessageEntity) {
        try {
            Map<String, Object> columnName = new HashMap<>();
            columnName.put("notice", topicMessageEntity.getNotice());
            BaseDao
                    .with(TopicMessageEntity.class)
                    .updateColumns(topicMessageEntity, columnName);

        } catch (SQLException e) {
            logUtil.e("public void changePersonalMessageFlags: DbException ");
        }
    }

    /**
     * Returns unread, non-deleted system notices of typeSQL types with notice not '1' and
     * createTime at or after the bound createtime, newest first. The cursor is closed here after
     * mapping, and a null cursor gives an empty list.
     */
    public List<SysMessageEntity> getSystemMessage(String createtime) {
        List<SysMessageEntity> list;
        Cursor cursor = BaseDao.with(SysMessageEntity.class).queryRaw("select * from t_sys_msg where (isDel is null or isDel!='1') and (flags is null or flags!='1') " +
                "and (notice is null or notice!='1') and createTime >= ? and notifyType "
                + typeSQL + "order by createTime desc", createtime);
        list = getSysMessageEntities(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Maps every row of the cursor, starting from the first, into an entity and returns the list.
     * It leaves the cursor open, so the caller that opened it must close it. A null or empty
     * cursor gives an empty list.
     */
    public List<SysMessageEntity> getSysMessageEntities(Cursor cursor) {
        List<SysMessageEntity> messageEntityList = new ArrayList<SysMessageEntity>();
        SysMessageEntity sysMessageEntity;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                sysMessageEntity = new SysMessageEntity();
                sysMessageEntity = MessageCursorMapper.getInstance().getSysMessageFromCursor(cursor);
                messageEntityList.add(sysMessageEntity);
            } while (cursor.moveToNext());
        }
        return messageEntityList;
    }


    /**
     * Unread, non-deleted, unnoticed topic notices with a positive sender and a topicId, from
     * createtime onward and newest first; no notifyType filter is applied here.
     */
    public List<TopicMessageEntity> getTopicMessageEntity(String createtime) {
        List<TopicMessageEntity> list = new ArrayList<TopicMessageEntity>();
        Cursor cursor = BaseDao.with(TopicMessageEntity.class).queryRaw("select * from t_topic_msg where fromUserId>0" +
                " and (isDel is null or isDel!='1') and (flags is null or flags!='1') and (topicId is not null) and (notice is null or notice!='1') and createTime >= ?"
                + " order by createTime desc", createtime);
        list = getTopicMessageEntities(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Row-by-row mapping like getSysMessageEntities; the cursor stays open for its owner to close.
     */
    public List<TopicMessageEntity> getTopicMessageEntities(Cursor cursor) {
        List<TopicMessageEntity> messageEntityList = new ArrayList<TopicMessageEntity>();
        TopicMessageEntity topicMessageEntity;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                topicMessageEntity = MessageCursorMapper.getInstance().getTopicMessageFromCursor(cursor);
                messageEntityList.add(topicMessageEntity);
            } while (cursor.moveToNext());
        }
        return messageEntityList;
    }


    /**
     * Full-entity update, so all mapped columns of the stored notice are overwritten from this
     * object.
     */
    public void updataAcceptManage(SysMessageEntity sysMessageEntity) {

        try {
            BaseDao
                    .with(SysMessageEntity.class)
                    .getDao().update(sysMessageEntity);
        } catch (SQLException e) {
            logUtil.e(e.getMessage());

        }

    }

    /**
     * Turns the friendrequest notice from user nid at exactly createtime into agree_friend_by_you
     * and sets isNew to '0'. Bind order follows the placeholders: new type, isNew, fromUserId, old
     * type, createTime. The table comes from the SQL text, not from the ChatMessageEntity DAO it
     * is sent through.
     */
    public void updateAcceptUser(String nid, String createtime) {
        String sql_sys_msg = "update t_sys_msg" + " set notifyType=?, isNew=?"
                + " where fromUserId=? and notifyType=? and createTime=?";

        BaseDao.with(ChatMessageEntity.class).queryRaw(sql_sys_msg, "agree_friend_by_you",
                "0", nid, "friendrequest", createtime);
    }

    /**
     * The first bound value fills the fromUserId placeholder, so the argument named createtime is
     * matched against fromUserId. The invite_group notice for that sender and groupId becomes
     * invite_group_by_you.
     */
    public void updateAcceptGroup(String createtime, String groupId) {
        String sql_sys_msg = "update t_sys_msg" + " set notifyType=?" + " where fromUserId=? and notifyType=? and groupId=?";

        BaseDao.with(ChatMessageEntity.class).queryRaw(sql_sys_msg,
                "invite_group_by_you", createtime, "invite_group", groupId);
    }

    /**
     * Same binding as updateAcceptGroup: createtime is matched against fromUserId. It sets
     * isJoined to '1' on the matching invite_group notice.
     */
    public void updateAcceptGroupStatus(String createtime, String groupId) {
        String sql_sys_msg = "update t_sys_msg" + " set isJoined=?" + " where fromUserId=? and notifyType=? and groupId=?";

        BaseDao.with(ChatMessageEntity.class).queryRaw(sql_sys_msg,
                "1", createtime, "invite_group", groupId);
    }

    /**
     * Only notices of the six listed types are checked for a stored duplicate. For these, the
     * first non-deleted row with the same groupId and notifyType is returned; every other type
     * returns null, so the caller inserts it as new. A null notifyType throws a
     * NullPointerException here, which is not caught.
     */
    public SysMessageEntity checkEqualMessageByIdAndType(SysMessageEntity sysMessageEntity) {
        String[] stringArray = new String[]{
                "group_member_join",
                "col_check", "col_manage", "col_update", "col_include", "col_create",
        };
        SysMessageEntity messageEntry = null;

        try {
            // At most one array entry can equal the type, so at most one query runs per call.
            for (int i = 0; i < stringArray.length; i++) {
                if (sysMessageEntity.getNotifyType().equals(stringArray[i])) {
                    Where<SysMessageEntity, Object> where = BaseDao.with(SysMessageEntity.class).where();
                    messageEntry = where.and(
                            where.rawComparison("groupId", "=", sysMessageEntity.getGroupId()),
                            where.rawComparison("notifyType", "=", sysMessageEntity.getNotifyType()),
                            where.or(where.rawComparison("isDel", "is", "null"), where.rawComparison("isDel", "!=", 1)))
                            .queryForFirst();

                    if (messageEntry != null) {
                        return messageEntry;
                    }
                }
            }
        } catch (SQLException e) {
            logUtil.e(e.getMessage());
        }

        return null;
    }

    /**
     * Sets flags to 1 on every row of the table, with no type filter. Any scope other than TOPIC,
     * including PERSONAL and null, selects t_sys_msg, because the comparisons use == and do not
     * throw on null.
     */
    public void markAllMsgRead(TopicScope sysMessage) {

        String tablename;
        if (sysMessage == TopicScope.SYSTEM) {
            tablename = "t_sys_msg";
        } else if (sysMessage == TopicScope.TOPIC) {
            tablename = "t_topic_msg";
        } else {
            tablename = "t_sys_msg";
        }
        String sql = "update " + tablename + " set flags=1";
        BaseDao.with(TopicMessageEntity.class).queryRaw(sql);
    }

    /**
     * Marks read only rows with exactly this sender and receiver pair; rows going the opposite way
     * are left unread.
     */
    public void markPersonalMessageRead(PersonalMessageEntity pm) {
        BaseDao.with(TopicMessageEntity.class).queryRaw("update t_personal_msg set flags=1 where senderId=? and receiverId=?",
                "" + pm.getSenderId(), "" + pm.getReceiverId());

    }

    /**
     * Returns the ids of rows that are read (flags '1') but not yet synced, each followed by a
     * comma. For example, nids 5 and 9 give "5,9,", and no matches give "". Personal rows report
     * _id, and the other tables report nid. A null or unknown scope falls back to system.
     */
    public String getReadUnSyncMsgs(TopicScope msgScope) {

        String tablename = "t_sys_msg", columnName = "nid";
        if (msgScope == TopicScope.SYSTEM) {
            tablename = "t_sys_msg";
            columnName = "nid";
        } else if (msgScope == TopicScope.TOPIC) {
            tablename = "t_topic_msg";
            columnName = "nid";
        } else if (msgScope == TopicScope.PERSONAL) {
            tablename = "t_personal_msg";
            columnName = "_id";
        }

        // The query runs through the PersonalMessageEntity DAO, but the table name in the SQL
        // decides which table is read.
        Cursor cursor = BaseDao.with(PersonalMessageEntity.class).queryRaw("select * from " + tablename + " where flags = '1' and (isSync!='1' or isSync is null)");
        StringBuilder nid = new StringBuilder();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nid.append(cursor.getInt(cursor.getColumnIndex(columnName)) + ",");
            }
            cursor.close();
        }
        return nid.toString();
    }

    /**
     * save chat msg
     *
     * @param privateMsgId
     * @param chatMsgList
     */
    public void saveChatMsg(int privateMsgId, List<ChatMessageEntity> chatMsgList) {
        // A null list is ignored. Each message is tagged with privateMsgId as its plid, then
        // looked up by the _id column equal to its pmid. An existing row gets only creator,
        // createTime and message rewritten, and an unknown one is inserted. An SQLException on one
        // message is logged and the loop goes on to the next.
        if (chatMsgList != null) {
            Iterator<ChatMessageEntity> iterator = chatMsgList.iterator();
            while (iterator.hasNext()) {
                ChatMessageEntity chatMsgEntity = iterator.next();
                chatMsgEntity.setPlid(privateMsgId);
                try {
                    // check exist
                    List<ChatMessageEntity> holds = BaseDao.with(ChatMessageEntity.class).where().rawComparison("_id", "=", chatMsgEntity.getPmid()).query();
                    if (holds != null && holds.size() > 0) {// if exist, update
                        HashMap<String, Object> columnName = new HashMap<String, Object>();
                        columnName.put("creator", chatMsgEntity.getCreator());
                        columnName.put("createTime", chatMsgEntity.getCreateTime());
                        columnName.put("message", chatMsgEntity.getMessage());
                        BaseDao
                                .with(ChatMessageEntity.class)
                                .updateColumns(chatMsgEntity, columnName);

                    } else {
                        BaseDao
                                .with(ChatMessageEntity.class)
                                .getDao().create(chatMsgEntity);//save in db

                    }
                } catch (SQLException e) {
                    logUtil.e("public void saveChatMsg: DbException ");
                }
            }
        }
    }


    /**
     * update sync status.
     *
     * @param nids
     * @param msgScope
     */
    public void updateSyncStatus(String nids, TopicScope msgScope, String type) {
        // Builds "update <table> set flags='1', isRead='1', isSync='1' where <column><type>
        // (<ids>)", where type is raw SQL placed right after the column name. The table and column
        // choice matches getReadUnSyncMsgs, so its output can be passed straight in as nids.
        String tablename = "t_sys_msg", columnName = "nid";
        if (msgScope == TopicScope.SYSTEM) {
            tablename = "t_sys_msg";
            columnName = "nid";
        } else if (msgScope == TopicScope.TOPIC) {
            tablename = "t_topic_msg";
            columnName = "nid";
        } else if (msgScope == TopicScope.PERSONAL) {
            tablename = "t_personal_msg";
            columnName = "_id";
        }
        try {
            String s = "''";
            if (!StringUtils.isBlank(nids)) {
                // String.split drops trailing empty strings, so "5,9," from getReadUnSyncMsgs
                // splits into just "5" and "9".
                String[] enterpriseArr = nids.split(",");
                int[] nidArr = new int[enterpriseArr.length];
                for (int i = 0; i < enterpriseArr.length; i++) {
                    // Each id is parsed to int before it enters the SQL. A non-numeric entry
                    // throws NumberFormatException, which is caught below, and no update is
                    // issued.
                    nidArr[i] = Integer.parseInt(enterpriseArr[i]);
                }
                // The joined ids are wrapped in outer quotes to form a quoted list inside the
                // parentheses; blank nids leave s as an empty quoted string.
                s = "'" + StringUtils.concatStringArr(nidArr, "','") + "'";

            }

            String otherParam = " where " + columnName + type;
            String rawQuery = "update " + tablename + " set flags='1' , isRead='1' , isSync='1' " + otherParam + " (" + s + ")";
            logUtil.d(rawQuery);
            BaseDao.with(PersonalMessageEntity.class).queryRaw(rawQuery);
        } catch (Exception e) {
            Log.i("TAG", "updateSyncStatus Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unread, non-deleted topic notices of TOPIC_TYPE types with a positive sender and a topicId;
     * updataTopicMessage uses this list to mark them read.
     */
    public List<TopicMessageEntity> getAllTopicMessage() {
        List<TopicMessageEntity> list = new ArrayList<TopicMessageEntity>();
        Cursor cursor = BaseDao.with(TopicMessageEntity.class).queryRaw("select * from t_topic_msg where fromUserId>0"
                + " and (isDel is null or isDel!='1') and (flags is null or flags!='1') and (topicId is not null) and notifyType " + TOPIC_TYPE );
        list = getTopicMessageEntities(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Unread, non-deleted system notices of typeSQL types, which updataSystemMessage consumes.
     */
    public List<SysMessageEntity> getAllSystemMessage() {
        List<SysMessageEntity> list = new ArrayList<SysMessageEntity>();
        Cursor cursor = BaseDao.with(SysMessageEntity.class).queryRaw("select * from t_sys_msg " +
                "where (isDel is null or isDel!='1') and (flags is null or flags!='1') and notifyType "
                + typeSQL);
        list = getSysMessageEntities(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Marks each unread typeSQL notice read with one full-entity update per row; markAllMsgRead
     * instead flags the whole table in one statement. An SQLException stops the loop, and rows
     * already updated stay read.
     */
    public void updataSystemMessage() {
        try {
            List<SysMessageEntity> messageEntities = getAllSystemMessage();
            if (messageEntities != null && messageEntities.size() > 0) {
                Iterator<SysMessageEntity> iterable = messageEntities.iterator();
                while (iterable.hasNext()) {
                    SysMessageEntity messageEntity = iterable.next();
                    messageEntity.setFlags("1");

                    BaseDao
                            .with(SysMessageEntity.class)
                            .getDao().update(messageEntity);
                }
            }
        } catch (SQLException e) {
            logUtil.e(e.getMessage());
        }
    }

    /**
     * Same loop for topic notices, but only the flags column is written for each row.
     */
    public void updataTopicMessage() {
        try {
            List<TopicMessageEntity> messageEntities = getAllTopicMessage();
            if (messageEntities != null && messageEntities.size() > 0) {
                Iterator<TopicMessageEntity> iterable = messageEntities.iterator();
                while (iterable.hasNext()) {
                    TopicMessageEntity messageEntity = iterable.next();
                    messageEntity.setFlags("1");

                    HashMap<String, Object> columnName = new HashMap<String, Object>();
                    columnName.put("flags", messageEntity.getFlags());
                    BaseDao
                            .with(TopicMessageEntity.class)
                            .updateColumns(messageEntity, columnName);
                }
            }
        } catch (SQLException e) {
            logUtil.e(e.getMessage());
        }
    }

    /**
     * Merges server topic notices: a stored row matches when both nid and dateline are equal. New
     * notices are inserted with flags copied from isRead. Matches only get topicTitle, content and
     * createTime rewritten, so their stored read flag is kept. A null list throws, and a failing
     * entity is logged and skipped.
     */
    public void saveOrUpdateAllTopicMessage(List<TopicMessageEntity> all) {
        Iterator<TopicMessageEntity> it = all.iterator();
        while (it.hasNext()) {
            TopicMessageEntity entity = it.next();
            //as soon as save in local , set is read;
            entity.setFlags(entity.getIsRead());

            TopicMessageEntity holds;
            try {

                QueryBuilder<TopicMessageEntity, Object> qb = BaseDao.with(TopicMessageEntity.class).getDao().queryBuilder();
                Where<TopicMessageEntity, Object> where = qb.where();
                where.eq("nid", entity.getNid() ).and().eq("dateline", entity.getDateline());
                holds = qb.queryForFirst();
                if (holds == null) {
                    BaseDao.with(TopicMessageEntity.class).getDao().create(entity);
                } else {
                    // The values passed here come from the incoming entity and are written to
                    // the stored row (holds).
                    HashMap<String, Object> columnName = new HashMap<>();
                    columnName.put("topicTitle", entity.getTopicTitle());
                    columnName.put("content", entity.getContent());
                    columnName.put("createTime", entity.getCreateTime());
                    BaseDao.with(TopicMessageEntity.class).updateColumns(holds, columnName);

                }
            } catch (SQLException e) {
                logUtil.e(e.getMessage());
            }
        }
    }

    /**
     * Merges server system notices. Each incoming notice is marked new, and its read flag is taken
     * from isRead. Duplicates are detected only for the six types checkEqualMessageByIdAndType
     * handles, and all others are inserted. A null list or a null incoming createTime throws.
     */
    public void saveOrUpdataSysMessageList(List<SysMessageEntity> all) {
        Iterator<SysMessageEntity> iterator = all.iterator();
        while (iterator.hasNext()) {
            SysMessageEntity sysMessageEntity = iterator.next();
            sysMessageEntity.setIsNew("1");
            //as soon as save in local , set is read;
            sysMessageEntity.setFlags(sysMessageEntity.getIsRead());
            try {
                SysMessageEntity holds = checkEqualMessageByIdAndType(sysMessageEntity);
                if (holds != null) {
                    // notifyType and notice are always refreshed from the incoming notice, while
                    // isDel and flags change only when createTime differs.
                    holds.setNotifyType(sysMessageEntity.getNotifyType());
                    holds.setNotice(sysMessageEntity.getNotice());
                    // Example: a stored row with createTime 100 and flags 1, met by an incoming
                    // notice with createTime 200 and isRead 0, takes 200 and flags 0, so it shows
                    // as unread again. With an equal createTime, flags stays 1.
                    if (!sysMessageEntity.getCreateTime().equals(holds.getCreateTime())) {
                        holds.setCreateTime(sysMessageEntity.getCreateTime());
                        holds.setIsDel(sysMessageEntity.getIsDel());
                        holds.setFlags(sysMessageEntity.getFlags());
                    }
                    HashMap<String, Object> columnName = new HashMap<>();
                    columnName.put("isDel", holds.getIsDel());
                    columnName.put("createTime", holds.getCreateTime());
                    columnName.put("flags", holds.getFlags());
                    columnName.put("notifyType", holds.getNotifyType());
                    columnName.put("notice", holds.getNotice());
                    // nid and dateline are the stored row's own values, written back unchanged.
                    columnName.put("nid", holds.getNid());
                    columnName.put("dateline", holds.getDateline());
                    BaseDao
                            .with(SysMessageEntity.class)
                            .updateColumns(holds, columnName);
                } else {
                    BaseDao
                            .with(SysMessageEntity.class)
                            .create(sysMessageEntity);

                }
            } catch (SQLException e) {
                logUtil.e(e.getMessage());
            }
        }
    }

    /**
     * Soft-deletes chat record _id, and when it was the newest live record of the conversation,
     * rebuilds or deletes the conversation summary. A record that is not found changes nothing.
     * Parse and SQL failures are logged, and the cursor is always closed in finally.
     */
    public void deleteLocalMsg(PersonalMessageEntity personalMessageEntity, String _id, ContactMember contactMember, ContactMember currentUserMember) {
        Cursor cursor = null;
        try {
            ChatMessageEntity chatMsgRecord = BaseDao.with(ChatMessageEntity.class).where().rawComparison("_id", "=", _id).queryForFirst();
            if (chatMsgRecord != null) {
                String[] para = new String[1];
                para[0] = "" + personalMessageEntity.getPlid();
                // An aggregate without GROUP BY always yields one row, with maxId NULL when
                // nothing matches. So the else branch below runs only when queryRaw returns null
                // or no row.
                cursor = BaseDao.with(ChatMessageEntity.class)
                        .queryRaw("select max(_id) as maxId from t_chat_msg where plid=? and (isDel is null or isDel!='1')", para);
                if (cursor != null && cursor.moveToFirst()) {
                    // The same SQL and parameters are passed on so setLocalMsg can re-run the max
                    // query after the record is flagged.
                    setLocalMsg(personalMessageEntity, _id, contactMember, currentUserMember, cursor, chatMsgRecord, "select max(_id) as maxId from t_chat_msg where plid=? and (isDel is null or isDel!='1')", para);
                } else {
                    chatMsgRecord.setIsDel("1");
                    BaseDao.with(ChatMessageEntity.class).updateColumns(chatMsgRecord, "isDel", chatMsgRecord.getIsDel());
                    personalMessageEntity.setIsDel("1");
                    BaseDao
                            .with(PersonalMessageEntity.class)
                            .updateColumns(personalMessageEntity, "isDel", personalMessageEntity.getIsDel());
                }
            }
        } catch (NumberFormatException e) {
            logUtil.e("public void deleteLocalMsg: NumberFormatException ");
        } catch (SQLException e) {
            logUtil.e("public void deleteLocalMsg: DbException ");
        } finally {
            //close cursor
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Compares the current newest live _id with the one being deleted. Example: live ids 7 and 12.
     * Deleting 12 matches the max, so it is flagged, the max is re-queried as 7, and record 7
     * becomes the summary's last message. Deleting 7 only flags record 7 and leaves the summary as
     * is. An _id that does not parse throws NumberFormatException to the caller.
     */
    private void setLocalMsg(PersonalMessageEntity personalMessageEntity, String _id, ContactMember contactMember, ContactMember currentUserMember, Cursor cursor, ChatMessageEntity chatMsgRecord,
                             String sql, String[] para) throws SQLException {
        if (cursor.getInt(cursor.getColumnIndex("maxId")) == Integer.parseInt(_id)) {
            chatMsgRecord.setIsDel("1");
            BaseDao.with(ChatMessageEntity.class).updateColumns(chatMsgRecord, "isDel", chatMsgRecord.getIsDel());

            // Re-run after the flag is written, so the deleted record no longer counts toward the
            // max.
            Cursor cursor1 = BaseDao.with(ChatMessageEntity.class).queryRaw(sql, para);

            if (cursor1 != null && cursor1.moveToFirst()) {
                int maxId = cursor1.getInt(cursor1.getColumnIndex("maxId"));
                //close cursor1
                cursor1.close();
                // When no live record remains, the max is NULL, which getInt on the SQLite cursor
                // reads as 0, so the whole conversation is marked deleted.
                if (maxId > 0) {
                    ChatMessageEntity maxRecord = BaseDao.with(ChatMessageEntity.class).getDao().queryForId(maxId);
                    personalMessageEntity.setCreateTime(maxRecord.getCreateTime());
                    personalMessageEntity.setLastMessageContent(maxRecord.getMessage());
                    // Sender and receiver are oriented by who wrote the remaining newest message.
                    // If the current user created it, currentUserMember becomes the sender and
                    // contactMember the receiver. Otherwise the roles are swapped.
                    if(maxRecord.getCreatorId().equalsIgnoreCase(GroupSpaceApplication.getCurrentUid()+"")){
                        personalMessageEntity.setSender(currentUserMember.getUserName());
                        // Uids are parsed to int, so a non-numeric uid throws
                        // NumberFormatException, which deleteLocalMsg catches and logs.
                        personalMessageEntity.setSenderId(Integer.parseInt(currentUserMember.getUid()));
                        personalMessageEntity.setSenderImageUrl(currentUserMember.getUserImageUrl());
                        personalMessageEntity.setReceiver(contactMember.getUserName());
                        personalMessageEntity.setReceiverId(Integer.parseInt(contactMember.getUid()));
                        personalMessageEntity.setReceiverImageUrl(contactMember.getUserImageUrl());
                    }else{
                        personalMessageEntity.setSender(contactMember.getUserName());
                        personalMessageEntity.setSenderId(Integer.parseInt(contactMember.getUid()));
                        personalMessageEntity.setSenderImageUrl(contactMember.getUserImageUrl());
                        personalMessageEntity.setReceiver(currentUserMember.getUserName());
                        personalMessageEntity.setReceiverId(Integer.parseInt(currentUserMember.getUid()));
                        personalMessageEntity.setReceiverImageUrl(currentUserMember.getUserImageUrl());
                    }

                    // Full update, so every summary column rewritten above, plus all other mapped
                    // fields, is stored.
                    BaseDao.with(PersonalMessageEntity.class).getDao().update(personalMessageEntity);
                } else {
                    personalMessageEntity.setIsDel("1");
                    BaseDao
                            .with(PersonalMessageEntity.class)
                            .updateColumns(personalMessageEntity, "isDel", personalMessageEntity.getIsDel());
                }
            } else {
                //close cursor1
                if (cursor1 != null) {
                    cursor1.close();
                }
                personalMessageEntity.setIsDel("1");
                BaseDao.with(PersonalMessageEntity.class).getDao().update(personalMessageEntity);
            }
        } else {
            chatMsgRecord.setIsDel("1");
            BaseDao.with(ChatMessageEntity.class).updateColumns(chatMsgRecord, "isDel", chatMsgRecord.getIsDel());
        }
    }

    /**
     * Fetches a row of any mapped entity class by id. It returns null both when no row has that id
     * and when an SQLException occurs, because the exception is swallowed.
     */
    public Object get(Class<?> tableName, long id) {
        Object obj = null;
        try {
            obj = BaseDao
                    .with(tableName)
                    .getDao().queryForId(id);

        } catch (SQLException e) {
        }
        return obj;
    }


    /**
     * The order is descending on createTime, so the row returned has the latest createTime for
     * this plid.
     */
    public ChatMessageEntity getLastLocalMsg(int plid) {
        ChatMessageEntity chatMsgEntity = null;
        try {
            // orderBy("createTime", false) sorts descending, and queryForFirst keeps the top
            // non-deleted row. It returns null when the conversation has none or when the query
            // fails.
            Where<ChatMessageEntity, Object> where = BaseDao.with(ChatMessageEntity.class).getDao().queryBuilder().orderBy("createTime", false).where();
            chatMsgEntity = where.and(
                    where.rawComparison("plid", "=", plid),
                    where.or(where.rawComparison("isDel", "!=", 1), where.rawComparison("isDel", "is", "null")))
                    .queryForFirst();
        } catch (SQLException e) {
            logUtil.e("public ChatMessageEntity getLastLocalMsg: DbException ");
        }

        return chatMsgEntity;
    }

    /**
     * Matches a conversation in either direction: (3, 8) finds rows from 3 to 8 and from 8 to 3.
     * There is no ordering or isDel filter, so when several rows match, the first one in database
     * order is returned. No match or a failure gives null.
     */
    public PersonalMessageEntity getLastMsgByUser(int senderId, int receiverId) {
        PersonalMessageEntity personalMsgEntity = null;
        Where<PersonalMessageEntity, Object> where = BaseDao.with(PersonalMessageEntity.class).where();
        try {
            personalMsgEntity = where.or(
                    where.eq("senderId", senderId).and().eq("receiverId", receiverId),
                    where.eq("senderId", receiverId).and().eq("receiverId", senderId)
            )
                    .queryForFirst();
        } catch (SQLException e) {
            logUtil.e("public PersonalMessageEntity getLastMsgByUser: DbException ");
        }
        return personalMsgEntity;
    }
}
