/*
 * Keeps the app's local SQLite schema through OrmLite: onCreate makes a table for each listed
 * entity class, and createTableIfnotExist records each new table's name and class name in the
 * TableClass table. On a version change, onUpgrade reads those records back and passes each one to
 * upgradeTable. upgradeTable renames the live table, recreates it from the entity class and copies
 * over the columns both versions share. onCreate then runs again so that entity tables not yet
 * present are added. getColumnNames and intersect are the static helpers that build the shared
 * column list for that copy.
 */
package com.huawei.huaweiconnect.jdc.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DBManager extends OrmLiteSqliteOpenHelper {

    public Dao<TableClass, ?> tablesDao;

    public DBManager(Context context, String dbName) {
        // 47 is the schema version given to the open helper; when a stored database has a lower
        // version, Android calls onUpgrade on it.
        super(context, dbName, null, 47);
    }

    /**
     * Static entry point to the private lookup, used from the anonymous Runnable in onUpgrade;
     * yields null when the stored class path no longer resolves.
     */
    public static Class loadClassByName(DBManager manager, String name) {
        return manager.findClassForName(name);
    }

    /**
     * Registers an entity in the TableClass table so onUpgrade can later rebuild it; TableClass
     * itself is skipped so the registry never lists itself.
     */
    private void addMjetTable(Class<?> entityClass) throws SQLException {
        String tableName = extractTableName(entityClass);
        tablesDao = getDao(TableClass.class);
        if (!entityClass.equals(TableClass.class)) {
            TableClass tableClass = new TableClass();
            tableClass.setName(tableName);
            tableClass.setClassPath(entityClass.getName());
            tablesDao.createOrUpdate(tableClass);
        }
    }

    /**
     * Asks OrmLite for the table name the entity's annotations declare; if that lookup throws, the
     * bare class name is used instead.
     */
    private <T> String extractTableName(Class<T> clazz) {
        try {
            DatabaseTableConfig<T> databaseTableConfig = getConnectionSource().getDatabaseType().extractDatabaseTableConfig(getConnectionSource(), clazz);
            return databaseTableConfig.getTableName();
        } catch (SQLException e) {
            LogUtils.getIns(DBManager.class).debug(" extractTableName SQLException");
            return clazz.getSimpleName();
        }
    }

    private Class<?> findClassForName(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e("ContentValues", "tableName : " + e.getMessage());
        }
        return clazz;
    }

    public static String[] getColumnNames(SQLiteDatabase db, String tableName) {
        String[] columnNames = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format("PRAGMA table_info(%s)", tableName), null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("name");
                if (columnIndex == -1) {
                    return null;
                }
                int index = 0;
                columnNames = new String[cursor.getCount()];
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    columnNames[index] = cursor.getString(columnIndex);
                    index++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.getIns(DBManager.class).debug(e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return columnNames;
    }

    /**
     * Returns the column names found in both arrays, joined with commas, e.g. {a,b,c} and {b,c,d}
     * give "b" and "c" in HashSet order; no overlap gives "". Order does not matter because
     * upgradeTable uses the same string for both the INSERT and SELECT lists.
     */
    public static String intersect(String[] arr1, String[] arr2) {
        List<String> list = new LinkedList<>();
        Set<String> result = new HashSet<>();
        for (String str : arr1) {
            if (!list.contains(str)) {
                list.add(str);
            }
        }
        for (String str : arr2) {
            if (list.contains(str)) {
                result.add(str);
            }
        }
        Iterator<String> iterator = result.iterator();
        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilds one table to match its current entity class while keeping rows in columns that both
     * versions share; any exception skips setTransactionSuccessful, so endTransaction rolls the
     * whole rebuild back.
     */
    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource cs, Class<T> ts, String tableName) {
        db.beginTransaction();
        try {
            String tempTableName = tableName + "_temp";
            db.execSQL(String.format("ALTER TABLE %s RENAME TO %s", tableName, tempTableName));
            // After the rename, tableName refers to the freshly created table and tempTableName
            // holds the old data, so the next two lines read new and old columns respectively.
            TableUtils.createTable(cs, ts);
            // Arrays.toString gives "[a, b]", so stripping brackets and spaces leaves "a,b" to
            // split back into names.
            String oldColumns = Arrays.toString(getColumnNames(db, tableName)).replace("[", "").replace("]", "").replaceAll(" ", "").trim();
            String tempColumns = Arrays.toString(getColumnNames(db, tempTableName)).replace("[", "").replace("]", "").replaceAll(" ", "").trim();
            String colums = intersect(oldColumns.split(","), tempColumns.split(","));
            db.execSQL(String.format("INSERT INTO %s (%s)  SELECT %s FROM %s", tableName, colums, colums, tempTableName));
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", tempTableName));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.getIns(DBManager.class).debug(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Existing tables return early, so registration in the TableClass table happens only when a
     * table is first created.
     */
    public void createTableIfnotExist(Class clsss) {
        if (tabbleIsExist(extractTableName(clsss))) {
            return;
        }
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), clsss);
            addMjetTable(clsss);
        } catch (SQLException e) {
            LogUtils.getIns(DBManager.class).debug(" createTableIfnotExist SQLException");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // TableClass must come first because each later call registers its table through the
        // TableClass DAO, which needs that table to exist.
        createTableIfnotExist(TableClass.class);
        createTableIfnotExist(ChatMessageEntity.class);
        createTableIfnotExist(PersonalMessageEntity.class);
        createTableIfnotExist(TopicMessageEntity.class);
        createTableIfnotExist(SysMessageEntity.class);
        createTableIfnotExist(ContactMember.class);
        createTableIfnotExist(GroupSpace.class);
        createTableIfnotExist(MessageEntity.class);
        createTableIfnotExist(ConversationEntity.class);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            final List<TableClass> tableClasses = getDao(TableClass.class).queryForAll();
            if (tableClasses != null && tableClasses.size() > 0) {
                // The rebuild runs on the calling thread, so the copies finish before onUpgrade returns.
                new Thread(new Runnable() {
                    public void run() {
                        for (int i = 0; i < tableClasses.size(); i++) {
                            Class<?> entityClass = loadClassByName(DBManager.this, tableClasses.get(i).getClassPath());
                            upgradeTable(db, connectionSource, entityClass, tableClasses.get(i).getName());
                        }
                    }
                }
                ).run();
            }
        } catch (SQLException e) {
            LogUtils.getIns(this.getClass()).debug(" onUpgrade SQLException ");
        } finally {
            // Runs even when reading the registry fails, so entity classes added since the old
            // version still get their tables.
            onCreate(db, connectionSource);
        }
    }

    /**
     * Counts sqlite_master rows of type 'table' with this name; a null name or any query error
     * yields false.
     */
    public boolean tabbleIsExist(String tableName) {
        boolean rtn = false;
        if (tableName == null) {
            return false;
        }
        try {
            Cursor cursor = getReadableDatabase().rawQuery(String.format("select count(*) as c from %s where type ='table' and name ='%s' ", "sqlite_master", tableName.trim()), null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    rtn = true;
                }
            }
        } catch (Exception ex) {
        }
        return rtn;
    }
}
