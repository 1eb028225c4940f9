/*
 * Passes the name, factory and version straight to SQLiteOpenHelper. That class calls onCreate
 * once, when the database is first made, to run MYCL's create statement.
 */
package com.zendera.live;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the constant sets, MYCL.db, that MYCL reads and writes.
 */
public class MYSQL extends SQLiteOpenHelper {

    public MYSQL(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MYCL.CREATE_MYCL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
