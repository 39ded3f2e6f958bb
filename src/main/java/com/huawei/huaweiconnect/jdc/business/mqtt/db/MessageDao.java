/*
 * Stores and reads chat messages for the current user through an ORMLite Dao, with one shared
 * instance from getInstance. Messages are deduplicated on insert by uuid. Every query and update
 * is limited to the current uid. Deletion is mostly soft: deleteMessageList sets isDelete to 1,
 * and all readers filter on isDelete 0. Paged history reads fetch newest-first with a row limit
 * and an optional id upper bound, then re-sort the page. Read state is kept in isRead, which the
 * unread queries count and the resetReadStatus overloads set to 1 by uuid. close drops the shared
 * instance so the next getInstance builds a new one.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.db;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.common.db.DBManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class MessageDao {

    private static MessageDao instance;
    /**
     * Page size passed to limit, so a paged or unread query returns at most 10 rows.
     */
    private long LINIT_MAXROWS = 10;
    private Dao<MessageEntity, Integer> dao;
    private DBManager dbHelper;

    private MessageDao() {
        try {
            dbHelper = GroupSpaceApplication.getInstanse().getAppDbManager();
            dao = dbHelper.getDao(MessageEntity.class);
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }

    }

    public static synchronized MessageDao getInstance() {
        if (null == instance) {
            synchronized (MessageDao.class) {
                if (null == instance) {
                    instance = new MessageDao();
                }
            }
        }
        return instance;
    }

    /**
     * Each element goes through addMessageEntity, so null elements and uuids already stored for
     * this user are skipped one by one.
     */
    public synchronized void addMessageList(List<MessageEntity> messageList) {
        for (MessageEntity messageEntity : messageList) {
            addMessageEntity(messageEntity);
        }
    }

    /**
     * The existence check and the insert run under the same lock on this instance, so two calls
     * through it cannot both pass the check for one uuid.
     */
    public synchronized void addMessageEntity(MessageEntity messageEntity) {
        try {
            if (messageEntity == null) return;
            if (isMessageEntityExist(messageEntity)) return;
            dao.create(messageEntity);
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * A message counts as stored when any row with its uuid belongs to the current user. A SQL
     * error is logged and reported as not existing.
     */
    public synchronized boolean isMessageEntityExist(MessageEntity messageEntity) {
        List<MessageEntity> messageList;
        boolean isExist = false;
        try {
            messageList = dao.queryBuilder().where()
                    .eq("uuid", messageEntity.getUuid())
                    .and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()))
                    .query();
            if (null != messageList && messageList.size() > 0) {
                isExist = true;
            }
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return isExist;
    }

    /**
     * @Description 删除消息
     */
    public synchronized void deleteMessageEntity(MessageEntity messageEntity) {
        try {
            dao.delete(messageEntity);
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Returns up to 10 unread, undeleted rows matching the given field, with the oldest id first.
     */
    public synchronized List<MessageEntity> getUnreadMessageList(String fieldName, Object value) {
        List<MessageEntity> lists = null;
        try {
            lists = dao.queryBuilder().limit(LINIT_MAXROWS).orderBy("id", true).where().eq(fieldName, value).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).and().eq("isRead", 0).query();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return lists;
    }

    /**
     * Marks as read every row of the current user that has this message's uuid. The entity's own
     * isRead field is not changed.
     */
    public synchronized void resetReadStatus(MessageEntity message) {
        try {
            UpdateBuilder<MessageEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("uuid", message.getUuid()).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()));
            updateBuilder.updateColumnValue("isRead", 1).update();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * An empty or null list returns at once.
     */
    public synchronized void resetReadStatus(List<MessageEntity> list) {
        if (list == null || list.size() == 0) return;
        for (MessageEntity unreadMessage : list) {
            resetReadStatus(unreadMessage);
        }
    }

    /**
     * Passing 0 as id removes the id bound. With isSelectAll false, only the newest 10 undeleted
     * messages of the conversation are marked read, and older unread ones keep isRead 0.
     */
    public synchronized void resetReadStatus(String conversationId, boolean isSelectAll) {
        List<MessageEntity> list = getMessageListByKey("conversationId", conversationId, 0, isSelectAll);
        resetReadStatus(list);
    }


    /**
     * An id of 0 starts from the newest message, and any other id returns only rows with a smaller
     * id, i.e. the page before it. Rows are fetched newest-first so the limit keeps the latest
     * ones, then Collections.sort reorders the page by MessageEntity's own ordering. Example with
     * ids 1 to 25 and isSelectAll false: id 0 fetches 25 down to 16, and id 16 then fetches 15
     * down to 6.
     */
    public synchronized List<MessageEntity> getMessageListByKey(String key, Object value, int id, boolean isSelectAll) {
        List<MessageEntity> lists;
        if (id == 0) {
            lists = getMessageListByKey(key, value, "id", false, isSelectAll);
        } else {
            lists = getMessageListByKey(key, value, "id", false, id, isSelectAll);
        }
        if (lists != null && lists.size() > 0) {
            Collections.sort(lists);
        }
        return lists;
    }


    /**
     * With isSelectAll true the row limit is dropped and every undeleted match is returned.
     * Otherwise at most 10 rows are returned.
     */
    public synchronized List<MessageEntity> getMessageListByKey(String key, Object value, String orderByColumn, boolean flag, boolean isSelectAll) {
        List<MessageEntity> lists = null;
        try {
            if (isSelectAll) {
                lists = dao.queryBuilder().orderBy(orderByColumn, flag).where().eq(key, value).and().
                        eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                        .eq("isDelete", 0).query();
            } else {
                lists = dao.queryBuilder().limit(LINIT_MAXROWS).orderBy(orderByColumn, flag).where().eq(key, value).and().
                        eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                        .eq("isDelete", 0).query();
            }
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return lists;
    }

    /**
     * Same as the overload above, plus the strict bound id < the given id that steps the page back
     * past rows already loaded.
     */
    public synchronized List<MessageEntity> getMessageListByKey(String key, Object value, String orderByColumn, boolean flag, int id, boolean isSelectAll) {
        List<MessageEntity> lists = null;
        try {
            if (isSelectAll) {
                lists = dao.queryBuilder().orderBy(orderByColumn, flag).where().eq(key, value).and().
                        eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                        .eq("isDelete", 0).and().lt("id", id).query();
            } else {
                lists = dao.queryBuilder().limit(LINIT_MAXROWS).orderBy(orderByColumn, flag).where().eq(key, value).and().
                        eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                        .eq("isDelete", 0).and().lt("id", id).query();
            }
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return lists;
    }


    /**
     * Counts unread, undeleted rows of the current user that were not sent by that user (from
     * differs from the uid). countOf returns a long, which is narrowed to int.
     */
    public synchronized int getUnreadMessageCount() {
        int num = 0;
        try {
            num = (int) dao.queryBuilder().where().eq("isRead", 0).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                    .eq("isDelete", 0).and().ne("from", String.valueOf(GroupSpaceApplication.getCurrentUid())).countOf();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return num;
    }

    /**
     * Loads the matching rows and returns their count. Unlike getUnreadMessageCount, this has no
     * condition on from. A null list from a failed query gives 0.
     */
    public synchronized int getUnreadCountByConversationId(String conversationId) {
        int num = 0;
        List<MessageEntity> messageList = getUnreadMessageByConversationId(conversationId);
        if (messageList != null) {
            num = messageList.size();
        }
        return num;
    }

    public synchronized List<MessageEntity> getUnreadMessageByConversationId(String conversationId) {
        List<MessageEntity> lists = null;
        try {
            lists = dao.queryBuilder().where().eq("conversationId", conversationId).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                    .eq("isRead", 0).and().eq("isDelete", 0).query();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return lists;
    }

    /**
     * Highest id first, so the result is the message inserted last in this conversation that is
     * not flagged deleted. It is null when there is none.
     */
    public MessageEntity getLastMessageByConversationId(String conversationId) {
        MessageEntity message = null;
        try {
            message = dao.queryBuilder().orderBy("id", false).where().eq("conversationId", conversationId).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                    .eq("isDelete", 0).queryForFirst();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return message;
    }

    /**
     * dao.update writes every field of the entity to the row with the same id.
     */
    public synchronized void  updataMessageEntity(MessageEntity messageEntity) {
        try {
            dao.update(messageEntity);
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }


    /**
     * Soft delete: each uuid gets isDelete 1, so the rows stay in the table but every query that
     * filters on isDelete 0 skips them.
     */
    public synchronized void deleteMessageList(List<MessageEntity> messageList) {
        for (MessageEntity message : messageList) {
            updataMessageByFieldName(message.getUuid(), "isDelete", 1);
        }
    }

    /**
     * Sets a single column on all of the current user's rows with this uuid, and fieldName must be
     * an existing column name.
     */
    public synchronized void updataMessageByFieldName(String uuid, String fieldName, Object fieldVaule) {
        try {
            UpdateBuilder<MessageEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("uuid", uuid).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()));
            updateBuilder.updateColumnValue(fieldName, fieldVaule).update();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Only clears the static reference. The next getInstance then builds a new DAO, which fetches
     * the Dao from DBManager again.
     */
    public synchronized void close() {
        if (instance != null) {
            instance = null;
        }
    }

}
