/*
 * Provides a base for one table of Parcelable rows that builds its own schema and runs row reads
 * and writes. The create, version-change and open hooks are marked as import points for database
 * routines. Creation builds a CREATE TABLE statement from the columns the subclass supplies, and a
 * version change drops the table and creates it again. Open stores the handle that the query and
 * write methods use, so they need the open hook to have run first. The write methods catch any
 * Throwable and log it instead of throwing.
 */
package com.obbedex.bugfly.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseModule<T extends Parcelable> extends Dockable {

    private final String mTableName;
    private SQLiteDatabase mDatabase;

    {
        // This runs before any subclass constructor body, so a subclass's getTableName must not
        // depend on its own instance fields.
        mTableName = getTableName();
    }

    public abstract String getTableName();

    public abstract void initTableColumns(Map<String, String> columns);

    protected abstract ContentValues getContentValues(T t, Class<?> clz);

    @ImportPoint(routine = Routine.DATABASE_CREATE)
    public void onCreateDatabase(SQLiteDatabase db) {
        log("create database " + mTableName);

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(mTableName);
        sb.append("(");

        // A LinkedHashMap keeps the columns in the order initTableColumns adds them. For example,
        // columns _id "INTEGER PRIMARY KEY" and name "TEXT" give "CREATE TABLE IF NOT EXISTS t(_id
        // INTEGER PRIMARY KEY,name TEXT)".
        Map<String, String> map = new LinkedHashMap<>();
        initTableColumns(map);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
        }
        // This expects at least one column: it cuts the last character, which is the comma after
        // the final column.
        sb.setLength(sb.length() - 1);
        sb.append(")");
        String create = sb.toString();
        log(create);

        db.execSQL(create);
    }

    @ImportPoint(routine = Routine.DATABASE_VERSION_CHANGE)
    public void onDatabaseVersionChange(SQLiteDatabase db, int oldVersion, int newVersion) {
        log("update database " + mTableName);

        log("drop database t_ui " + mTableName);
        String dropTable = "DROP TABLE IF EXISTS " + mTableName;
        // Every row is discarded on any version change, whatever oldVersion and newVersion are,
        // and then the table is rebuilt.
        db.execSQL(dropTable);

        onCreateDatabase(db);
    }

    @ImportPoint(routine = Routine.DATABASE_OPEN)
    public void onOpen(SQLiteDatabase db) {
        mDatabase = db;
    }

    protected Cursor query() {
        return query(null, null);
    }

    protected Cursor query(String where) {
        return query(null, where);
    }

    protected Cursor query(String[] columns, String where) {
        // Returns null instead of throwing until onOpen has supplied a database that is still
        // open, so callers must check for null.
        if (mDatabase == null || !mDatabase.isOpen()) {
            return null;
        }

        return mDatabase.query(false, mTableName, columns, where, null, null, null, null, null);
    }

    protected Cursor query(String[] columns, String limit, String where, String... whereArgs) {
        return mDatabase.query(false, mTableName, columns, where, whereArgs, null, null, null, limit);
    }

    public long insertOne(T t) {
        long rowId;
        try {
            // replace inserts the row, or on a unique-key conflict swaps out the existing row, and
            // returns the new row id; an exception also yields -1.
            rowId = mDatabase.replace(mTableName, "_id", getContentValues(t, t.getClass()));
        } catch (Throwable e) {
            Logger.inner(e);
            rowId = -1;
        }
        return rowId;
    }

    public long deleteOne(String where) {

        try {
            mDatabase.delete(mTableName, where, null);
        } catch (Throwable e) {
            Logger.inner(e);
        }

        return 0;
    }

    protected int update(ContentValues contentValues, String where, String... whereArgs) {

        try {
            // Returns the number of rows changed; any exception is logged and gives 0.
            return mDatabase.update(mTableName, contentValues, where, whereArgs);
        } catch (Throwable e) {
            Logger.inner(e);
        }

        return 0;
    }
}
