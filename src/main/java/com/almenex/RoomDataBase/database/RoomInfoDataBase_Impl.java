/*
 * Builds the open helper that creates, checks and opens the CityTable schema, and supplies the
 * city DAO. createOpenHelper gives the platform open helper a delegate that creates the tables on
 * a new file and compares the existing table's columns with the expected ones. On open, the
 * delegate records the database, starts invalidation tracking and runs registered callbacks.
 * clearAllTables empties CityTable inside a transaction, and cityDao lazily builds one CityDaoImpl
 * shared by all callers.
 */
package com.almenex.RoomDataBase.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.almenex.RoomDataBase.dao.CityDao;
import com.almenex.RoomDataBase.dao.CityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class RoomInfoDataBase_Impl extends RoomInfoDataBase {
    private volatile CityDao cityDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 and the identity string written into room_master_table in createAllTables()
        // must stay identical to the strings passed with this helper.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column types and NOT NULL flags here must match the TableInfo built in validateMigration().
                // Otherwise validateMigration() throws when the database opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CityTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityName` TEXT, `cityId` TEXT, `cityNameEn` TEXT, `cityNameZhLetterInitial` TEXT, `cityNameZhSpell` TEXT, `domestic` INTEGER NOT NULL, `group` TEXT, `lat` TEXT, `lon` TEXT, `timeZone` TEXT, `sourceType` INTEGER NOT NULL, `LongRentRedirectUrl` TEXT)");
                // room_master_table keeps the identity string that the open helper compares on
                // later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bcfa7a3975a7725d0a2b3b006e3cde16\")");
            }

            // Drops only CityTable; room_master_table is left in place.
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `CityTable`");
            }

            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were registered. Otherwise each callback
                // gets onCreate in list order.
                if (RoomInfoDataBase_Impl.this.mCallbacks != null) {
                    int size = RoomInfoDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RoomInfoDataBase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and invalidation tracking is initialised before any callback
                // runs, so each callback's onOpen already sees a ready database.
                RoomInfoDataBase_Impl.this.mDatabase = db;
                RoomInfoDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (RoomInfoDataBase_Impl.this.mCallbacks != null) {
                    int size = RoomInfoDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RoomInfoDataBase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            protected void validateMigration(SupportSQLiteDatabase db) {
                // Each entry gives name, declared type, NOT NULL flag and primary-key position.
                // Only id has position 1, and the expected table has no foreign keys or indices.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(13);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0));
                hashMap.put("cityId", new TableInfo.Column("cityId", "TEXT", false, 0));
                hashMap.put("cityNameEn", new TableInfo.Column("cityNameEn", "TEXT", false, 0));
                hashMap.put("cityNameZhLetterInitial", new TableInfo.Column("cityNameZhLetterInitial", "TEXT", false, 0));
                hashMap.put("cityNameZhSpell", new TableInfo.Column("cityNameZhSpell", "TEXT", false, 0));
                hashMap.put("domestic", new TableInfo.Column("domestic", "INTEGER", true, 0));
                hashMap.put("group", new TableInfo.Column("group", "TEXT", false, 0));
                hashMap.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
                hashMap.put("lon", new TableInfo.Column("lon", "TEXT", false, 0));
                hashMap.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0));
                hashMap.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0));
                hashMap.put("LongRentRedirectUrl", new TableInfo.Column("LongRentRedirectUrl", "TEXT", false, 0));
                TableInfo expected = new TableInfo("CityTable", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read describes the table as it exists in the file. Any difference,
                // such as domestic losing its NOT NULL, fails the open with the message below.
                TableInfo existing = TableInfo.read(db, "CityTable");
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle CityTable(com.almenex.model.city.CityInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "bcfa7a3975a7725d0a2b3b006e3cde16", "87ccb0d3577448844cf0794d939ec4c9");
        // The returned helper opens the file named in the configuration and routes its create and
        // open events to the delegate above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only CityTable is tracked for changes.
        return new InvalidationTracker(this, "CityTable");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table and its schema; the delete is committed only if
        // execSQL returns normally.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `CityTable`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public CityDao cityDao() {
        CityDao result;
        // The fast path reads the volatile field without locking. The synchronized block checks
        // again, so two threads never build two DAOs.
        if (this.cityDao != null) {
            return this.cityDao;
        }
        synchronized (this) {
            if (this.cityDao == null) {
                this.cityDao = new CityDaoImpl(this);
            }
            result = this.cityDao;
        }
        return result;
    }
}
