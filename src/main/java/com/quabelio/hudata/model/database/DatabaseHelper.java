/*
 * Creates the HUDATA table that RecordDao uses, at schema version 1; each row holds one text
 * record and the time it was stored.
 */
package com.quabelio.hudata.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "HUDATA", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: RecordDao.loadAll reads the record by index 1, which is data.
        String createSQL = "create table if not exists HUDATA (_id integer primary key autoincrement ,data text not null,upgradeDate text not null)";
        db.execSQL(createSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
