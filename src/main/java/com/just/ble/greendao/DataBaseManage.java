/*
 * Opens the database file "ble-db" through DaoMaster.DevOpenHelper when it is constructed and
 * keeps one DaoSession over it for the whole app.
 */
package com.just.ble.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.just.ble.DaoMaster;
import com.just.ble.DaoSession;
import com.just.ble.app.BLEApp;

/**
 * Opens the app's one database file and keeps one DaoSession over it.
 */
public class DataBaseManage {

    private static final String DB_NAME = "ble-db";

    private DaoSession daoSession;

    public DataBaseManage(BLEApp application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME, null);
        // Runs on the calling thread and, on first use, creates the file and its table.
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
