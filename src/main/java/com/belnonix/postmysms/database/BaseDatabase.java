/*
 * Opens the app's greenDAO SQLite store and keeps the writable database, DaoMaster and DaoSession
 * in protected fields for subclasses; open must run before any code reads daoSession.
 */
package com.belnonix.postmysms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnonix.postmysms.db.DaoMaster;
import com.belnonix.postmysms.db.DaoSession;

public abstract class BaseDatabase {

    protected SQLiteDatabase database;
    protected DaoMaster daoMaster;
    protected DaoSession daoSession;

    public void open(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "com.example.postmysms.db", null);
        if (helper != null) {
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
        }
    }
}
