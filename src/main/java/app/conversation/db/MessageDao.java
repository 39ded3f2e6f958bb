/*
 * Stores and queries MessageEntity rows through a lazily created singleton ORMLite Dao, limiting
 * reads and column updates to the current user's id. Messages are identified by uuid:
 * addMessageEntity skips a uuid already stored for the user, and field updates, read marking and
 * soft deletion locate rows by uuid plus userId. deleteMessageList only sets isDelete to 1, while
 * deleteMessageEntity removes the row; lookups other than isMessageEntityExist filter isDelete=0.
 * History is read in pages backward by id, at most LINIT_MAXROWS rows per page. Failures are
 * logged, and reads then return null, false or 0.
 */
package app.conversation.db;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.common.db.DBManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 消息数据库操作类
 */
public class MessageDao {
    //单例
    private static MessageDao instance;
    //数据操作
    private Dao<MessageEntity, Integer> dao;
    //数据库管理
    private DBManager dbHelper;
    //默认查询个数
    private long LINIT_MAXROWS = 10;

    private MessageDao() {
        try {
            dbHelper = GroupSpaceApplication.getInstanse().getAppDbManager();
            // A SQLException is only logged, so getInstance still returns an object.
            dao = dbHelper.getDao(MessageEntity.class);
        } catch (SQLException e) {
            LogUtils.getIns(MessageDao.class).e(e.getMessage());
        }
    }
    
    /**
     * 获取单例
     * @return 单例
     */
    public static synchronized MessageDao getInstance() {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao();
                }
            }
        }
        return instance;
    }

    /**
     * 添加消息
     * @param messageEntity 消息
     */
    public synchronized void addMessageEntity(MessageEntity messageEntity){
        try {
            // Existence is checked by uuid for the current user, including soft-deleted rows, so a
            // message received again after deletion is not inserted again.
            if (messageEntity != null && !isMessageEntityExist(messageEntity)) {
                dao.create(messageEntity);
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 删除消息
     * @param messageEntity 消息
     */
    public synchronized void deleteMessageEntity(MessageEntity messageEntity){
        try {
            // ORMLite deletes by the entity's id, physically removing the row, unlike
            // deleteMessageList which only flags isDelete.
            dao.delete(messageEntity);
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 更新消息
     * @param messageEntity 消息
     */
    public synchronized void updataMessageEntity(MessageEntity messageEntity){
        try {
            // Writes all fields of the entity, matched by its id rather than by uuid.
            dao.update(messageEntity);
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 添加消息列表
     * @param messageList 消息列表
     */
    public synchronized void addMessageList(List<MessageEntity> messageList){
        for (MessageEntity messageEntity : messageList) {
            // Each entity goes through the uuid check, so already stored messages are skipped one
            // by one while new ones are inserted.
            addMessageEntity(messageEntity);
        }
    }

    /**
     * 删除消息列表
     * @param messageList 消息列表
     */
    public synchronized void deleteMessageList(List<MessageEntity> messageList){
        for (MessageEntity messageEntity : messageList) {
            // Soft delete by uuid: the rows drop out of every isDelete=0 query but still block
            // adding the same uuid again.
            updataMessageByFieldName(messageEntity.getUuid(), "isDelete", 1);
        }
    }

    /**
     * 获取会话最新的一条消息
     * @param conversationId 会话id
     * @return 消息数据
     */
    public MessageEntity getLastMessageByConversationId(String conversationId) {
        MessageEntity messageEntity = null;
        try {
            // Highest id first, so the newest non-deleted message is returned; null when none
            // matches or the query failed.
            messageEntity = dao.queryBuilder().orderBy("id", false).where().eq("conversationId", conversationId).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).queryForFirst();
        } catch (SQLException e) {
           LogUtils.getIns(MessageDao.class).e(e.getMessage());
        }
        return messageEntity;
    }

    /**
     * 更新消息
     * @param uuid 消息的唯一标识
     * @param fieldName 需要更新的字段名
     * @param value 更新值
     */
    public synchronized void updataMessageByFieldName(String uuid, String fieldName, Object value){
        try {
            UpdateBuilder<MessageEntity, Integer> updateBuilder = dao.updateBuilder();
            // fieldName is a column name; every row with this uuid for the current user gets the
            // new value.
            updateBuilder.where().eq("uuid", uuid).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()));
            updateBuilder.updateColumnValue(fieldName, value).update();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 根据指定字段查询消息列表<br/>
     * 按id降序查询，结果再按消息自身顺序排序<br/>
     * @param key 查询条件
     * @param value 查询条件的值
     * @param lastId 查询比这个id小的值，为0时不限制
     * @param ascending true 查询全部数据，false 只查前10条数据
     * @return 消息列表
     */
    public synchronized List<MessageEntity> getMessageListByKey(String key, Object value, int lastId, boolean ascending) {
        List<MessageEntity> messageList =null;
        // lastId 0 asks for the newest page; any other value reads only rows with id below lastId,
        // giving the next older page.
        if (lastId == 0) {
            // Both branches fetch by descending id. With ids 1 to 25 and the flag false, lastId 0
            // returns 16 to 25; passing lastId 16 next returns 6 to 15.
            messageList = getMessageListByKey(key, value, "id", false, ascending);
        } else {
            messageList = getMessageListByKey(key, value, "id", false, lastId, ascending);
        }
        if (messageList != null && messageList.size() > 0) {
            // Re-sorts the descending page with MessageEntity's own compareTo, which defines the
            // final order.
            Collections.sort(messageList);
        }
        return messageList;
    }

    /**
     * 根据指定字段查询消息列表
     * @param fieldName 查询条件
     * @param value 查询条件的值
     * @param sortBy 用于排序的字段
     * @param ascending 是否升序
     * @param limit true 查询全部数据，false 只查前10条数据
     * @return 消息列表
     */
    public synchronized List<MessageEntity> getMessageListByKey(String fieldName, Object value, String sortBy, boolean ascending, boolean limit) {
        List<MessageEntity> messageList = null;
        try {
            // Here true means no row cap; false limits the result to LINIT_MAXROWS rows.
            if (limit) {
                messageList = dao.queryBuilder().orderBy(sortBy, ascending).where().eq(fieldName, value).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).query();
            } else {
                messageList = dao.queryBuilder().limit(LINIT_MAXROWS).orderBy(sortBy, ascending).where().eq(fieldName, value).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).query();
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        return messageList;
    }

    /**
     * 根据指定字段查询id小于指定值的消息列表
     * @param fieldName 查询条件
     * @param value 查询条件的值
     * @param sortBy 用于排序的字段
     * @param ascending 是否升序
     * @param lastId 查询比这个id小的值
     * @param queryAll true 查询全部数据，false 只查前10条数据
     * @return 消息列表
     */
    public synchronized List<MessageEntity> getMessageListByKey(String fieldName, Object value, String sortBy, boolean ascending, int lastId, boolean queryAll) {
        List<MessageEntity> messageList = null;
        try {
            if (queryAll) {
                // lt is strict, so the row whose id equals lastId is excluded from the page.
                messageList = dao.queryBuilder().orderBy(sortBy, ascending).where().eq(fieldName, value).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).and().lt("id", lastId).query();
            } else {
                messageList = dao.queryBuilder().limit(LINIT_MAXROWS).orderBy(sortBy, ascending).where().eq(fieldName, value).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).and().lt("id", lastId).query();
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        return messageList;
    }

    /**
     * 根据消息的唯一标识查询消息是否存在
     * @param messageEntity 消息数据
     * @return true 存在，否则不存在
     */
    public synchronized boolean isMessageEntityExist(MessageEntity messageEntity) {
        boolean isExist = false;
        try {
            // No isDelete filter, so soft-deleted messages still count as existing.
            List<MessageEntity> messageEntityList = dao.queryBuilder().where().eq("uuid", messageEntity.getUuid()).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).query();
            if (messageEntityList != null && messageEntityList.size() > 0) {
                isExist = true;
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        return isExist;
    }

    /**
     * 设置消息为已读状态
     * @param messageEntity 消息数据
     */
    public synchronized void resetReadStatus(MessageEntity messageEntity){
        try {
            UpdateBuilder<MessageEntity, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("uuid", messageEntity.getUuid()).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid()));
            // Marks every row with this uuid for the current user as read.
            updateBuilder.updateColumnValue("isRead", 1).update();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
    }

    /**
     * 将消息设置为已读状态
     * @param messageList 消息列表
     */
    public synchronized void resetReadStatus(List<MessageEntity> messageList){
        // Null or empty input does nothing.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        for (MessageEntity messageEntity : messageList) {
            resetReadStatus(messageEntity);
        }
    }

    /**
     * 将指定会话的消息设置为已读状态
     * @param conversationId 会话id
     * @param ascending true 处理全部消息，false 只处理前10条消息
     */
    public synchronized void resetReadStatus(String conversationId, boolean ascending) {
        // With false only the 10 newest non-deleted messages are marked read, and older unread
        // ones stay unread; true marks all non-deleted messages of the conversation.
        List<MessageEntity> messageEntityList = getMessageListByKey("conversationId", conversationId, 0, ascending);
        resetReadStatus(messageEntityList);
    }

    /**
     * 获取指定会话的未读消息个数
     * @param conversationId 会话id
     * @return 未读消息个数
     */
    public synchronized int getUnreadCountByConversationId(String conversationId) {
        // Loads the whole unread list to count it; returns 0 when the query failed.
        List<MessageEntity> list = getUnreadMessageByConversationId(conversationId);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * 获取指定会话的未读消息列表
     * @param conversationId 会话id
     * @return 未读消息列表
     */
    public synchronized List<MessageEntity> getUnreadMessageByConversationId(String conversationId) {
        List<MessageEntity> messageList = null;
        try {
            // No ordering and no cap; includes messages sent by the current user, unlike
            // getUnreadMessageCount, which excludes rows whose from equals the current uid.
            messageList = dao.queryBuilder().where().eq("conversationId", conversationId).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isRead", 0).and().eq("isDelete", 0).query();
        } catch (SQLException e) {
           LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        return messageList;
    }

    /**
     * 获取所未读消息
     * @param key 查询条件
     * @param value 查询条件的值
     * @return 未读消息列表
     */
    public synchronized List<MessageEntity> getUnreadMessageList(String key, Object value) {
        List<MessageEntity> messageList = null;
        try {
            // At most LINIT_MAXROWS rows, lowest id first.
            messageList = dao.queryBuilder().limit(LINIT_MAXROWS).orderBy("id", true).where().eq(key, value).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).and().eq("isRead", 0).query();
        } catch (SQLException e) {
           LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        return messageList;
    }

    /**
     * 获取所有未读消息的个数
     * @return 未读消息个数
     */
    public synchronized int getUnreadMessageCount() {
        long countOf = 0;
        try {
           // The ne condition on from excludes the user's own messages, so only incoming unread
           // messages across all conversations are counted.
           countOf = dao.queryBuilder().where().eq("isRead", 0).and().eq("userId", String.valueOf(GroupSpaceApplication.getCurrentUid())).and().eq("isDelete", 0).and().ne("from", String.valueOf(GroupSpaceApplication.getCurrentUid())).countOf();
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        // The long count from countOf is narrowed to int.
        return (int)countOf;
    }

    /**
     * 关闭
     */
    public void close() {
        // Only clears the static reference, so the next getInstance builds a new object and Dao;
        // this object keeps its fields.
        if (instance != null) {
            instance = null;
        }
    }
}
