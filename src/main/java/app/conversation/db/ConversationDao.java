/*
 * Wraps an ORMLite Dao for ConversationEntity rows in a lazily created singleton that callers
 * obtain through getInstance. Every read and the column update add a userId condition taken from
 * GroupSpaceApplication.getCurrentUid(), so one database holds conversations for several accounts
 * without mixing them. List and latest-conversation reads also require isDelete=0, which hides
 * soft-deleted conversations. A SQLException is logged and not thrown, so query methods return
 * null on failure and write methods return silently.
 */
package app.conversation.db;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.common.db.DBManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 会话数据库操作类
 */
public class ConversationDao {
    //单例
    private static ConversationDao instance;
    //数据操作
    private        Dao<ConversationEntity, Integer> dao;
    //数据库管理
    private        DBManager dbHelper;

    private ConversationDao() {
        try {
            // Both fields come from the application's shared DBManager; a SQLException here is
            // only logged, so construction still completes and getInstance still returns an
            // object.
            dbHelper = GroupSpaceApplication.getInstanse().getAppDbManager();
            dao = dbHelper.getDao(ConversationEntity.class);
        } catch (SQLException e) {
            LogUtils.getIns(ConversationDao.class).e(e.getMessage());
        }
    }

    /**
     * 判断当前用户下指定会话id的会话是否存在
     * @param conversation 会话数据
     * @return true 存在，否则不存在
     */
    private boolean isConversationEntityExist(ConversationEntity conversation) {
        boolean isExist = false;
        try {
            // Matches conversationId together with the current user's id as a string, so the same
            // conversation id stored under another account does not count.
            List<ConversationEntity> conversationList = dao.queryBuilder().where().eq("conversationId", conversation.getConversationId()).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).query();
            if (conversationList != null && conversationList.size() > 0) {
                isExist = true;
            }
        } catch (SQLException e) {
            LogUtils.getIns(ConversationDao.class).e(e.getMessage());
        }
        return isExist;
    }

    /**
     * 创建新的会话数据
     * @param conversation 会话数据
     */
    public synchronized void createConversation(ConversationEntity conversation) {
        try {
            if(conversation != null) {
                // Inserts without any existence check; a null argument is ignored.
                dao.create(conversation);
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 根据from和to字段一个查询会话数据<br/>
     * from和to字段正反都能匹配
     * @param from 发送方
     * @param to 接收方
     * @return 匹配到的第一个会话信息
     */
    public synchronized ConversationEntity getConversation(String from, String to) {
        try {
            // The or call joins both directions: getConversation("a", "b") matches a row stored as
            // from=a,to=b and also one stored as from=b,to=a.
            Where<ConversationEntity, Integer> where = dao.queryBuilder().where();
            where = where.or(where.eq("from", from).and().eq("to", to), where.eq("from", to).and().eq("to", from));
            // The outer and adds the userId requirement on top of the two-way match; queryForFirst
            // gives one row or null, with no ordering applied.
            return where.and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).queryForFirst();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        } 
        return null;
    }

    /**
     * 获得会话列表<br/>
     * 排除isDelete是1的会话数据
     * @return 会话数据列表
     */
    public synchronized List<ConversationEntity> getConversationListByKey() {
        try {
            // Ascending id puts older conversations first; isDelete=0 leaves out soft-deleted
            // rows.
            return dao.queryBuilder().orderBy("id", true).where().eq("isDelete", 0).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).query();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        } 
        return null;
    }

    /**
     * 根据会话id查询会话数据
     * @param conversationId 会话id
     * @return 会话信息
     */
    public synchronized ConversationEntity getLatestConversationByConversationId(String conversationId) {
        try {
            // Descending id with queryForFirst picks the newest non-deleted row, e.g. matching ids
            // 3 and 7 return row 7.
            return dao.queryBuilder().orderBy("id", false).where().eq("conversationId", conversationId).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).queryForFirst();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        } 
        return null;
    }

    /**
     * 判断会话是否存在
     * @param from 发送方
     * @param to 接收方
     * @return true 存在，否则不存在
     */
    public boolean isConversationExist(String from, String to) {
        // False both when no row matches in either direction and when the query failed and
        // returned null.
        return getConversation(from, to) != null;
    }

    /**
     * 获取单例
     * @return 单例
     */
    public static synchronized ConversationDao getInstance() {
        // Double-checked creation; the method is already static synchronized, so the inner block
        // locks the same class monitor again.
        if (instance == null) {
            synchronized (ConversationDao.class) {
                if (instance == null) {
                    instance = new ConversationDao();
                }
            }
        }
        return instance;
    }

    /**
     * 更新会话数据
     * @param conversation 新的会话数据
     */
    public synchronized void updateConversation(ConversationEntity conversation) {
        try {
            if (conversation != null) {
                UpdateBuilder<ConversationEntity, Integer> updateBuilder = dao.updateBuilder();
                // Selects every row with this conversationId for the current user, so duplicate
                // rows all receive the same values.
                updateBuilder.where().eq("conversationId", conversation.getConversationId()).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()));
                // Only these four columns are written; other fields of the argument, such as
                // isDelete, stay as they are in the database.
                updateBuilder.updateColumnValue("lastMessage", conversation.getLastMessage()).
                updateColumnValue("createTime", conversation.getCreateTime()).
                updateColumnValue("conversationName", conversation.getConversationName()).
                updateColumnValue("conversationLogo", conversation.getConversationLogo()).update();
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 根据指定字段查询会话列表，按id升序排序
     * @param key 查询字段名
     * @param value 用于查询的值
     * @return 会话数据列表
     */
    public synchronized List<ConversationEntity> getConversationListByKey(String key, Object value) {
        // Defaults to ascending id order.
        return getConversationListByKey(key, value, "id", true);
    }

    /**
     * 根据指定字段查询会话列表，自定义排序方式
     * @param key 查询字段名
     * @param value 用于查询的值
     * @param orderByColumn 排序字段名
     * @param ascending 是否升序 false则降序
     * @return 会话数据列表
     */
    public synchronized List<ConversationEntity> getConversationListByKey(String key, Object value, String orderByColumn, boolean ascending) {
        try {
            // key and orderByColumn are column names; the userId and isDelete=0 filters are always
            // added to the caller's condition.
            return dao.queryBuilder().orderBy(orderByColumn, ascending).where().eq(key, value).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).query();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        return null;
    }
}
