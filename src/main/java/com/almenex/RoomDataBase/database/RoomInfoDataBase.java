/*
 * Declares the app's Room database exposing the city DAO, and hands out one shared instance that
 * is built on the first request.
 */
package com.almenex.RoomDataBase.database;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.almenex.RoomDataBase.dao.CityDao;

public abstract class RoomInfoDataBase extends RoomDatabase {


    // 版本 1 到 2 的空迁移，构建数据库时未注册
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    private static RoomInfoDataBase instance;

    // 单例模式获取实例
    public static RoomInfoDataBase getInstance(Application application) {
        // Only the first call's Application builds the database; later calls return the stored
        // instance and ignore their argument.
        if (instance == null) {
            synchronized (RoomInfoDataBase.class) {
                if (instance == null) {
                    instance = buildDatabase(application);
                }
            }
        }
        return instance;
    }

    /**
     * The file is named RoomDb, and allowMainThreadQueries lets DAO calls run on the main thread
     * without Room's thread check throwing.
     */
    private static RoomInfoDataBase buildDatabase(Application application) {
        return Room.databaseBuilder(application,
                RoomInfoDataBase.class,
                "RoomDb")
                .allowMainThreadQueries()
                .build();
    }

    public abstract CityDao cityDao();
}
