/*
 * Stores and reads CityInfo rows in the SQLite table CityTable through a Room database. The
 * constructor builds the insert, delete, update and delete-by-sourceType statements once per
 * instance. Each statement binds its fields to the table's thirteen columns in one fixed order.
 * insertCities and deleteBySourceType each wrap their write in a transaction on the shared
 * database. The two finders bind their arguments to a pooled query, copy every matching row from a
 * cursor into a new CityInfo and return the list, closing or releasing what they acquired in a
 * finally block.
 */
package com.almenex.RoomDataBase.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.almenex.model.city.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityDaoImpl implements CityDao {
    /**
     * Every adapter and statement below is built on this same database, so all reads and writes of
     * this DAO go to one place.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CityInfo> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<CityInfo> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<CityInfo> updateAdapter;
    /**
     * Holds one compiled DELETE that deleteBySourceType acquires, binds and releases on each call.
     */
    private final SharedSQLiteStatement deleteBySourceTypeStatement;

    public CityDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Each CityInfo passed to insert() is written through bind() below, one row per entity.
        this.insertAdapter = new EntityInsertionAdapter<CityInfo>(roomDatabase) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so the AUTOINCREMENT key assigns a new
                // id. Any other id, say 5, is kept, and OR REPLACE overwrites an existing row 5
                // instead of failing on the key.
                return "INSERT OR REPLACE INTO `CityTable`(`id`,`cityName`,`cityId`,`cityNameEn`,`cityNameZhLetterInitial`,`cityNameZhSpell`,`domestic`,`group`,`lat`,`lon`,`timeZone`,`sourceType`,`LongRentRedirectUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter numbers 1 to 13 follow the column list of the INSERT, so a new column
            // needs a matching index in both places. Absent strings are bound as SQL NULL instead
            // of being passed to bindString.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CityInfo cityInfo) {
                supportSQLiteStatement.bindLong(1, cityInfo.id);
                if (cityInfo.cityName == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, cityInfo.cityName);
                }
                if (cityInfo.getCityId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, cityInfo.getCityId());
                }
                if (cityInfo.getCityNameEn() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, cityInfo.getCityNameEn());
                }
                if (cityInfo.getCityNameZhLetterInitial() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, cityInfo.getCityNameZhLetterInitial());
                }
                if (cityInfo.getCityNameZhSpell() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, cityInfo.getCityNameZhSpell());
                }
                // The boolean is stored as 1 or 0, the form the finders read back with a non-zero
                // test.
                supportSQLiteStatement.bindLong(7, cityInfo.isDomestic() ? 1 : 0);
                if (cityInfo.getGroup() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, cityInfo.getGroup());
                }
                if (cityInfo.getLat() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, cityInfo.getLat());
                }
                if (cityInfo.getLon() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, cityInfo.getLon());
                }
                if (cityInfo.getTimeZone() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, cityInfo.getTimeZone());
                }
                // sourceType is a NOT NULL column and is always bound from the int, never as NULL.
                supportSQLiteStatement.bindLong(12, (long) cityInfo.getSourceType());
                if (cityInfo.longRentRedirectUrl == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, cityInfo.longRentRedirectUrl);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CityInfo>(roomDatabase) {
            public String createQuery() {
                // Rows are matched by id alone; no other field of the passed CityInfo is bound.
                return "DELETE FROM `CityTable` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, CityInfo cityInfo) {
                statement.bindLong(1, cityInfo.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CityInfo>(roomDatabase) {
            public String createQuery() {
                // The fourteenth placeholder is the WHERE id. OR ABORT makes a constraint conflict
                // abort this statement.
                return "UPDATE OR ABORT `CityTable` SET `id` = ?,`cityName` = ?,`cityId` = ?,`cityNameEn` = ?,`cityNameZhLetterInitial` = ?,`cityNameZhSpell` = ?,`domestic` = ?,`group` = ?,`lat` = ?,`lon` = ?,`timeZone` = ?,`sourceType` = ?,`LongRentRedirectUrl` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, CityInfo c) {
                // The array holds the 13 column values followed by id again, so values[i] goes to
                // parameter i + 1 and values[13] fills the WHERE placeholder.
                Object[] values = {c.id, c.cityName, c.getCityId(), c.getCityNameEn(), c.getCityNameZhLetterInitial(),
                        c.getCityNameZhSpell(), c.isDomestic() ? 1 : 0, c.getGroup(), c.getLat(), c.getLon(),
                        c.getTimeZone(), c.getSourceType(), c.longRentRedirectUrl, c.id};
                for (int i = 0; i < values.length; i++) {
                    // The runtime type picks the binding: the boxed id, the 1/0 domestic flag and
                    // sourceType are Numbers and bind as long. Every other non-null value is cast
                    // to String, so values here must be Strings or Numbers.
                    if (values[i] == null) {
                        statement.bindNull(i + 1);
                    } else if (values[i] instanceof Number) {
                        statement.bindLong(i + 1, ((Number) values[i]).longValue());
                    } else {
                        statement.bindString(i + 1, (String) values[i]);
                    }
                }
            }
        };
        // Compiled once and handed out by acquire(); only the bound sourceType changes between
        // calls.
        this.deleteBySourceTypeStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM CityTable WHERE sourceType=?";
            }
        };
    }

    /**
     * The whole list is inserted in one transaction, so if any row throws, none of the rows from
     * this list remain. An empty list just begins and commits an empty transaction.
     */
    public void insertCities(List<CityInfo> list) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            // setTransactionSuccessful() is reached only when insert(list) returns without throwing.
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction() runs in finally, so it runs even when inserting throws.
            this.database.endTransaction();
        }
    }

    public void deleteBySourceType(int sourceType) {
        // The statement is acquired before the transaction begins. A sourceType with no rows is a
        // normal outcome that deletes nothing.
        SupportSQLiteStatement statement = this.deleteBySourceTypeStatement.acquire();
        this.database.beginTransaction();
        try {
            // Binding happens inside the try, so a failure still reaches endTransaction() and release().
            statement.bindLong(1, (long) sourceType);
            // Removes every row whose sourceType equals the argument. For example, 2 deletes all
            // type-2 rows and leaves rows of other types untouched.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release() comes last, after endTransaction(), on both the normal and the exception path.
            this.deleteBySourceTypeStatement.release(statement);
        }
    }

    /**
     * Returns every row with exactly this name and source type, as a new list that is empty when
     * nothing matches.
     */
    public List<CityInfo> findByNameAndSourceType(String name, int sourceType) {
        CityInfo cityInfo;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CityTable WHERE cityName = ? AND sourceType=?", 2);
        // A null name binds NULL, and cityName = NULL is never true in SQL. A null name therefore
        // always gives an empty list, even when rows with a null cityName exist.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        query.bindLong(2, (long) sourceType);
        Cursor cursor = this.database.query(query);
        try {
            // Column positions are looked up once by name, so the mapping does not depend on the
            // column order of SELECT *. A missing column makes getColumnIndexOrThrow throw before
            // any row is read.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("cityName");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("cityId");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("cityNameEn");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("cityNameZhLetterInitial");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("cityNameZhSpell");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("domestic");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("group");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("lon");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("timeZone");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("sourceType");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("LongRentRedirectUrl");
            // Presized to the number of rows the cursor reports.
            List<CityInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                cityInfo = new CityInfo();
                // id and cityName are set as fields, the other columns through setters, covering
                // the same thirteen columns the insert writes.
                cityInfo.id = cursor.getLong(columnIndexOrThrow);
                cityInfo.cityName = cursor.getString(columnIndexOrThrow2);
                cityInfo.setCityId(cursor.getString(columnIndexOrThrow3));
                cityInfo.setCityNameEn(cursor.getString(columnIndexOrThrow4));
                cityInfo.setCityNameZhLetterInitial(cursor.getString(columnIndexOrThrow5));
                cityInfo.setCityNameZhSpell(cursor.getString(columnIndexOrThrow6));
                boolean isDomestic = false;
                // Any non-zero integer reads back as true, so 1 gives true and 0 gives false.
                if (cursor.getInt(columnIndexOrThrow7) != 0) {
                    isDomestic = true;
                }
                cityInfo.setDomestic(isDomestic);
                cityInfo.setGroup(cursor.getString(columnIndexOrThrow8));
                cityInfo.setLat(cursor.getString(columnIndexOrThrow9));
                cityInfo.setLon(cursor.getString(columnIndexOrThrow10));
                cityInfo.setTimeZone(cursor.getString(columnIndexOrThrow11));
                cityInfo.setSourceType(cursor.getInt(columnIndexOrThrow12));
                cityInfo.longRentRedirectUrl = cursor.getString(columnIndexOrThrow13);
                arrayList.add(cityInfo);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Uses the same row mapping as findByNameAndSourceType; only the WHERE clause differs.
     */
    public List<CityInfo> findByDomesticAndSourceType(boolean domestic, int sourceType) {
        CityInfo cityInfo;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CityTable WHERE domestic = ? AND sourceType=?", 2);
        // true binds as 1 and false as 0, the same encoding the insert uses, so true finds rows
        // written with 1.
        query.bindLong(1, domestic ? 1 : 0);
        query.bindLong(2, (long) sourceType);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("cityName");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("cityId");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("cityNameEn");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("cityNameZhLetterInitial");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("cityNameZhSpell");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("domestic");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("group");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("lon");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("timeZone");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("sourceType");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("LongRentRedirectUrl");
            List<CityInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                cityInfo = new CityInfo();
                cityInfo.id = cursor.getLong(columnIndexOrThrow);
                cityInfo.cityName = cursor.getString(columnIndexOrThrow2);
                cityInfo.setCityId(cursor.getString(columnIndexOrThrow3));
                cityInfo.setCityNameEn(cursor.getString(columnIndexOrThrow4));
                cityInfo.setCityNameZhLetterInitial(cursor.getString(columnIndexOrThrow5));
                cityInfo.setCityNameZhSpell(cursor.getString(columnIndexOrThrow6));
                boolean isDomestic = false;
                if (cursor.getInt(columnIndexOrThrow7) != 0) {
                    isDomestic = true;
                }
                cityInfo.setDomestic(isDomestic);
                cityInfo.setGroup(cursor.getString(columnIndexOrThrow8));
                cityInfo.setLat(cursor.getString(columnIndexOrThrow9));
                cityInfo.setLon(cursor.getString(columnIndexOrThrow10));
                cityInfo.setTimeZone(cursor.getString(columnIndexOrThrow11));
                cityInfo.setSourceType(cursor.getInt(columnIndexOrThrow12));
                cityInfo.longRentRedirectUrl = cursor.getString(columnIndexOrThrow13);
                arrayList.add(cityInfo);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close();
            query.release();
        }
    }
}
