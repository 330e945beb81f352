/*
 * Creates both tables when the database is first created; SQLiteOpenHelper calls onCreate only
 * when the file does not exist yet.
 */
package com.solvevo.lichvannien.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite file, holding the love events and the events.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lich_van_nien.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves existing tables as they
     * are.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_EVENT_LOVE = "event_love";
    static final String TABLE_EVENT = "event";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENT_LOVE + " (id INTEGER PRIMARY KEY, content TEXT, link_uri TEXT, date INTEGER)");
        // This table has no key column, so identical rows can be stored twice.
        db.execSQL("CREATE TABLE " + TABLE_EVENT + " (title TEXT, day_solar INTEGER, month_solar INTEGER, year_solar INTEGER,"
                + " day_lunar INTEGER, month_lunar INTEGER, lunar INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
