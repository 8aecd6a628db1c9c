/*
 * Stores text records in the HUDATA table and reads, counts and deletes them, each method static
 * and synchronized on RecordDao so only one runs at a time. Every method takes the shared helper
 * from DatabaseManager and opens a writable database. saveRecord, saveAll, loadAll and count close
 * it when done and swallow exceptions, so a failure shows up as a missing insert, a partial list
 * or a count of zero.
 */
package com.quabelio.hudata.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecordDao
 * <p>
 * 数据库操作类
 */
public class RecordDao {

    /**
     * 插入数据
     */
    public static synchronized void saveRecord(String records) {
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (db.isOpen()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("data", records);
                // The timestamp is milliseconds since the epoch, stored in the text column
                // upgradeDate.
                contentValues.put("upgradeDate", System.currentTimeMillis());
                db.insert("HUDATA", null, contentValues);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 批量保存数据
     */
    public static synchronized void saveAll(List<String> records) {
        // A null or empty list returns before the database is opened.
        if (records == null || records.size() == 0) {
            return;
        }
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (db.isOpen()) {
                // All inserts share one transaction: endTransaction commits only if
                // setTransactionSuccessful was reached, so an exception mid-loop rolls back every
                // row of the batch.
                db.beginTransaction();
                try {
                Iterator<String> iterator = records.iterator();
                while (iterator.hasNext()) {
                    String log = iterator.next();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("data", log);
                    contentValues.put("upgradeDate", System.currentTimeMillis());
                    db.insert("HUDATA", null, contentValues);
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询数据
     */
    public static synchronized List<String> loadAll() {
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();

        List<String> logs = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM HUDATA";
            cursor = db.rawQuery(sql, new String[]{});
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // Index 1 is the data column, following the column order in DatabaseHelper; null
                // or empty records are skipped.
                String data = cursor.getString(1);
                if (!TextUtils.isEmpty(data)) {
                    logs.add(data);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // On error the rows read so far are returned; the finally block still closes the
            // cursor and the database.
            return logs;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return logs;
    }


    /**
     * 查询总条数
     */
    public static synchronized int count() {
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM HUDATA";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // The count comes from fetching every row rather than from a COUNT query, and stays 0
            // if the query fails.
            count = cursor.getCount();
            try {
                cursor.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    /**
     * 清空表
     */
    public static synchronized void clear() {
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where-clause deletes every row.
        db.delete("HUDATA", null, null);
    }

    /**
     * 删除最前面的 count 行
     */
    public static synchronized void deleteFirst(int count) {
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        // The subquery takes up to count _id values in the order SQLite returns them; with ten
        // rows and count 3, three rows are deleted, and with count 0 none are.
        String deleteLastSQL = "delete from HUDATA where _id in (select _id from HUDATA limit " + count + ")";
        db.execSQL(deleteLastSQL);
    }
}
