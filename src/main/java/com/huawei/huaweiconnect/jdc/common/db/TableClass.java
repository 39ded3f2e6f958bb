package com.huawei.huaweiconnect.jdc.common.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per table made by DBManager: the table name and the entity class it stores, so
 * onUpgrade can rebuild the table.
 */
@DatabaseTable(tableName = "t_table_class")
public class TableClass {
    @DatabaseField(id = true)
    private String name;

    @DatabaseField
    private String classPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }
}
