/*
 * Keeps the current user's conversation rows in the app database, using an ORMLite Dao obtained
 * once from the application's DBManager. One shared instance comes from getInstance, and every
 * query is narrowed to rows whose userId equals the current uid as a string. That lets several
 * accounts share one table without seeing each other's rows. Lookups match either the participant
 * pair (in both directions) or conversationId. List reads skip rows flagged isDelete, and SQL
 * errors are logged and turn into a null result or no change.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.db;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.common.db.DBManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ConversationDao {

    private static ConversationDao instance;

    private Dao<ConversationEntity, Integer> dao;
    private DBManager dbHelper;

    /**
     * Private so instances only come from getInstance. If getDao throws, the error is only logged
     * and dao stays unset.
     */
    private ConversationDao() {
        try {
            dbHelper = GroupSpaceApplication.getInstanse().getAppDbManager();
            dao = dbHelper.getDao(ConversationEntity.class);
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }

    }

    /**
     * Builds the instance on the first call and hands the same object back on every later call.
     */
    public static synchronized ConversationDao getInstance() {
        if (null == instance) {
            synchronized (ConversationDao.class) {
                if (null == instance) {
                    instance = new ConversationDao();
                }
            }
        }
        return instance;
    }

    public boolean isConversationExist(String fromId, String toId) {
        return getConversation(fromId, toId) != null;
    }


    /**
     * The or clause matches the pair in either direction, so a chat between A and B is found
     * whether A was stored as from or as to. queryForFirst yields null when no row of the current
     * user matches, and the method also returns null after a logged SQL error.
     */
    public synchronized ConversationEntity getConversation(String fromId, String toId) {
        ConversationEntity conversation = null;
        try {
            Where<ConversationEntity, Integer> where = dao.queryBuilder().where();
            conversation = where.or(where.eq("from", fromId).and().eq("to", toId),
                    where.eq("from", toId).and().eq("to", fromId)
            ).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).queryForFirst();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return conversation;
    }

    /**
     * @Description 插入会话         -- 数据库操作 --
     */
    public synchronized void createConversation(ConversationEntity conversationEntity) {
        if (conversationEntity == null) return;

        try {
            dao.create(conversationEntity);
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Only the four listed columns are overwritten, on rows with the same conversationId for the
     * current user, and other columns keep their values. If no row matches, nothing is written and
     * no row is inserted, so a new conversation must go through createConversation.
     */
    public synchronized void updateConversation(ConversationEntity conversationEntity) {
        if (conversationEntity == null) return;
        try {
            UpdateBuilder<ConversationEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("conversationId", conversationEntity.getConversationId()).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()));
            updateBuilder.
                    updateColumnValue("lastMessage", conversationEntity.getLastMessage()).
                    updateColumnValue("createTime", conversationEntity.getCreateTime()).
                    updateColumnValue("conversationName", conversationEntity.getConversationName()).
                    updateColumnValue("conversationLogo", conversationEntity.getConversationLogo()).update();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Counts as present when at least one row of the current user has this conversationId. A SQL
     * error also gives false.
     */
    private boolean isConversationEntityExist(ConversationEntity conversationEntity) {
        List<ConversationEntity> conversationEntityList;
        boolean isExist = false;
        try {
            conversationEntityList = dao.queryBuilder().where()
                    .eq("conversationId", conversationEntity.getConversationId()
                    ).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).query();
            if(null != conversationEntityList && conversationEntityList.size() > 0){
                isExist = true;
            }
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return isExist;
    }

    /**
     * Returns the current user's rows with isDelete 0 in ascending id order, so the earliest
     * inserted comes first. The result is null after a SQL error.
     */
    public synchronized List<ConversationEntity> getConversationListByKey() {
        List<ConversationEntity> lists = null;
        try {
            lists = dao.queryBuilder().orderBy("id", true).where().eq("isDelete", 0).and()
                    .eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).query();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return lists;
    }

    /**
     * Sorting by id descending makes queryForFirst return the row with the highest id, the one
     * inserted last for this conversationId.
     */
    public synchronized ConversationEntity getLatestConversationByConversationId(String conversationId) {
        ConversationEntity conversationEntity = null;
        try {
            conversationEntity = dao.queryBuilder().orderBy("id", false).where().eq("conversationId", conversationId).and()
                    .eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()))
                    .and().eq("isDelete", 0).queryForFirst();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return conversationEntity;
    }

    public synchronized List<ConversationEntity> getConversationListByKey(String column, Object value) {
        return getConversationListByKey(column, value, "id", true);
    }

    /**
     * flag is the ascending switch passed to orderBy, so true gives the lowest id first. Rows must
     * also belong to the current user and have isDelete 0.
     */
    public synchronized List<ConversationEntity> getConversationListByKey(String column, Object value, String orderByColumn, boolean flag) {
        List<ConversationEntity> lists = null;
        try {
            lists = dao.queryBuilder().orderBy(orderByColumn, flag).where().eq(column, value).and().
                    eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and()
                    .eq("isDelete", 0).query();
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return lists;
    }
}
