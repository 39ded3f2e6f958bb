/*
 * Wraps an ORMLite Dao for one entity class, each wrapper built from the application's shared
 * OrmLite helper. with() looks up or creates a wrapper under a static lock, keyed by class and
 * current user id; clear() empties that cache. Instance methods insert rows, fetch the first row
 * matching one column with optional order and limit, run equality-based updates, and expose raw
 * SQL results as an Android Cursor. Every instance method is synchronized on its wrapper, so calls
 * through one wrapper do not overlap.
 */
package app.database;

import android.database.Cursor;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库数据管理
 */
public class BaseDao<T>
{
    /**
     * Keyed by entity class name, an underscore and the current user id; here it is touched only
     * inside synchronized static methods.
     */
    public static Map<String, BaseDao> daoFactory = new HashMap<String, BaseDao>();
    
    public OrmLiteSqliteOpenHelper mHelper;
    
    public Dao<T, Object> mDao;
    
    public LogUtils logger = LogUtils.getIns(BaseDao.class);
    
    /**
     * If getDao throws, the error is only logged and mDao stays null, so later methods on this
     * wrapper fail when they use it.
     */
    public BaseDao(Class<T> cls)
    {
        if (mHelper == null)
        {
            mHelper = GroupSpaceApplication.getInstanse().getAppDbManager();
        }
        try
        {
            if (mDao == null)
            {
                mDao = mHelper.getDao(cls);
            }
        }
        catch (SQLException e)
        {
            logger.d(e.getMessage());
        }
    }
    
    /**
     * After clearing, the next with call builds new wrappers and fetches their Dao again.
     */
    public synchronized static void clear()
    {
        if (null != daoFactory)
        {
            daoFactory.clear();
        }
    }
    
    public synchronized static <T> BaseDao<T> with(Class<T> cls)
    {
        // 按实体类和当前用户缓存DAO
        String key = cls.getName() + "_" + GroupSpaceApplication.getCurrentUid();
        // Example: class a.B with current uid 42 gives key a.B_42; the same class under another
        // uid gets its own wrapper.
        BaseDao<T> dao = daoFactory.get(key);
        if (dao == null)
        {
            dao = new BaseDao<T>(cls);
            daoFactory.put(key, dao);
        }
        return dao;
    }
    
    public synchronized void create(T entity)
    {
        try
        {
            // For SysMessageEntity the id is overwritten with getNid() + getDateline() before
            // insert, whatever id the entity already had.
            if (entity instanceof SysMessageEntity)
            {
                ((SysMessageEntity)entity).setId(((SysMessageEntity)entity).getNid() + ((SysMessageEntity)entity).getDateline());
            }
            mDao.create(entity);
        }
        catch (SQLException e)
        {
            // Insert failures are logged and swallowed, so callers cannot tell whether the row was
            // created.
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }
    
    public synchronized Dao<T, Object> getDao()
    {
        return this.mDao;
    }
    
    public synchronized T getEntityBykey(String key, Object value)
    {
        // No ordering and no limit: returns the first match in whatever order the query yields, or
        // null.
        return getEntityBykey(key, value, 0, null, 0);
    }
    
    public synchronized Cursor queryRaw(String sql)
    {
        return this.queryRaw(sql, null);
    }
    
    public synchronized int update(Map<String, Object> wheres, String column, Object value)
        throws SQLException
    {
        Map<String, Object> columnValues = new HashMap<String, Object>();
        columnValues.put(column, value);
        return update(wheres, columnValues);
    }
    
    public synchronized void updateColumns(T where, Map<String, Object> columnValues)
        throws SQLException
    {
        UpdateBuilder<T, Object> updateBuilder = mDao.updateBuilder();
        // Matches the row whose id equals the id of the given entity; its other fields are not
        // used.
        updateBuilder.where().idEq(mDao, where);
        for (Map.Entry<String, Object> entry : columnValues.entrySet())
        {
            updateBuilder.updateColumnValue(entry.getKey(), entry.getValue());
        }
        updateBuilder.update();
    }
    
    public synchronized Where<T, Object> where()
    {
        return mDao.queryBuilder().where();
    }
    
    public synchronized T getEntityBykey(String key, Object value, int orderBy, String orderColumn, long limit)
    {
        try
        {
            QueryBuilder<T, Object> builder = mDao.queryBuilder();
            // orderBy 0 or negative skips ordering; e.g. orderBy 1 on column time sorts time
            // descending, orderBy 2 sorts it ascending.
            if (orderBy > 0)
            {
                // orderBy为1时降序，其他正值升序
                builder.orderBy(orderColumn, orderBy != 1);
            }
            if (limit > 0)
            {
                builder.limit(limit);
            }
            // A blank key or null value drops the filter, so the first row of the whole table,
            // after any ordering, is returned.
            if (StringUtils.isNoBlank(key) && value != null)
            {
                builder.where().eq(key, value);
            }
            List<T> dataList = builder.query();
            // An empty result and a SQL error both yield null.
            return dataList != null && dataList.size() > 0 ? dataList.get(0) : null;
        }
        catch (SQLException e)
        {
            LogUtils.getIns(getClass()).e(e.getMessage());
            return null;
        }
    }
    
    public synchronized Cursor queryRaw(String sql, String... args)
    {
        try
        {
            GenericRawResults<String[]> rawResults = null;
            // The one-argument queryRaw passes a null array, which takes this branch.
            if (null == args)
            {
                rawResults = mDao.queryRaw(sql);
            }
            else
            {
                rawResults = mDao.queryRaw(sql, args);
            }
            CloseableIterator<String[]> iterator = rawResults.closeableIterator();
            AndroidDatabaseResults results = (AndroidDatabaseResults)iterator.getRawResults();
            // The iterator has already moved onto the first row: callers read with moveToNext.
            Cursor cursor = results.getRawCursor();
            cursor.moveToPosition(-1);
            // The Cursor is returned open; the caller owns it and must close it.
            return cursor;
        }
        catch (SQLException e)
        {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        // Reached only after a SQLException, so callers must handle a null Cursor.
        return null;
    }
    
    public synchronized int update(Map<String, Object> wheres, Map<String, Object> columnValues)
        throws SQLException
    {
        UpdateBuilder<T, Object> updateBuilder = mDao.updateBuilder();
        // Returns -1 when there is nothing to set, before any where clause is built; otherwise the
        // update count from mDao.
        if (null == columnValues || columnValues.isEmpty())
        {
            return -1;
        }
        Set<String> column = columnValues.keySet();
        for (String c : column)
        {
            updateBuilder.updateColumnValue(c, columnValues.get(c));
        }
        // Null or empty wheres add no condition, so every row in the table is updated.
        if (wheres != null && !wheres.isEmpty())
        {
            Where<T, Object> where = updateBuilder.where();
            Set<String> wheresKey = wheres.keySet();
            List<String> whereList = new ArrayList<String>();
            whereList.addAll(wheresKey);
            for (int i = 0; i < whereList.size(); i++)
            {
                // Conditions are joined with AND in the map's iteration order; e.g. wheres {uid=7,
                // read=0} with columnValues {read=1} gives SET read=1 WHERE uid=7 AND read=0,
                // possibly with the two conditions swapped.
                if (i == 0)
                {
                    where.eq(whereList.get(i), wheres.get(whereList.get(i)));
                }
                else
                {
                    where.and().eq(whereList.get(i), wheres.get(whereList.get(i)));
                }
            }
        }
        PreparedUpdate<T> preparedUpdate = updateBuilder.prepare();
        return mDao.update(preparedUpdate);
    }
    
    public synchronized void updateColumns(T where, String key, String value)
        throws SQLException
    {
        UpdateBuilder<T, Object> updateBuilder = mDao.updateBuilder();
        // Matches by entity id as the map version does, but sets one column to a string value.
        updateBuilder.where().idEq(mDao, where);
        updateBuilder.updateColumnValue(key, value);
        updateBuilder.update();
    }
}
