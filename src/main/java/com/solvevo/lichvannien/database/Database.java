/*
 * Maps the event and event_love tables to Event and EventLove objects and back, opening the
 * database through the shared DatabaseHelper on each call. Reads walk a cursor over the whole
 * table with no filter or order, and writes build column values from one EventLove and match rows
 * by id.
 */
package com.solvevo.lichvannien.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.model.EventLove;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes love events through DatabaseHelper.
 */
public class Database {
    private final DatabaseHelper helper;

    public Database(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Events kept in the database besides the seeded ones, as a mutable list.
     */
    public List<Event> getAllEvent() {
        List<Event> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Try-with-resources closes the cursor even when a column is missing and
        // getColumnIndexOrThrow throws.
        try (Cursor c = db.query(DatabaseHelper.TABLE_EVENT, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                // SQLite has no boolean column, so lunar is stored as an integer and any nonzero
                // value reads as true.
                list.add(new Event(c.getString(c.getColumnIndexOrThrow("title")),
                        c.getInt(c.getColumnIndexOrThrow("day_solar")),
                        c.getInt(c.getColumnIndexOrThrow("month_solar")),
                        c.getInt(c.getColumnIndexOrThrow("year_solar")),
                        c.getInt(c.getColumnIndexOrThrow("day_lunar")),
                        c.getInt(c.getColumnIndexOrThrow("month_lunar")),
                        c.getInt(c.getColumnIndexOrThrow("lunar")) != 0));
            }
        }
        return list;
    }

    public List<EventLove> getAllEventLove() {
        List<EventLove> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.query(DatabaseHelper.TABLE_EVENT_LOVE, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(new EventLove(c.getInt(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("content")),
                        c.getString(c.getColumnIndexOrThrow("link_uri")),
                        c.getLong(c.getColumnIndexOrThrow("date"))));
            }
        }
        return list;
    }

    public long insertEventLove(EventLove eventLove) {
        // Returns the new row id, or -1 when SQLite reports an error such as a duplicate id.
        return helper.getWritableDatabase().insert(DatabaseHelper.TABLE_EVENT_LOVE, null, values(eventLove));
    }

    public int updateEventLove(EventLove eventLove) {
        // Returns the number of rows changed; 0 means no row has this id.
        return helper.getWritableDatabase().update(DatabaseHelper.TABLE_EVENT_LOVE, values(eventLove),
                "id = ?", new String[]{String.valueOf(eventLove.getId())});
    }

    public int deleteEventLove(int id) {
        return helper.getWritableDatabase().delete(DatabaseHelper.TABLE_EVENT_LOVE,
                "id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues values(EventLove eventLove) {
        ContentValues values = new ContentValues();
        // The id is written too, so an insert keeps the caller's id as the primary key instead of
        // letting SQLite choose one.
        values.put("id", eventLove.getId());
        values.put("content", eventLove.getContent());
        values.put("link_uri", eventLove.getLinkUri());
        values.put("date", eventLove.getDate());
        return values;
    }
}
