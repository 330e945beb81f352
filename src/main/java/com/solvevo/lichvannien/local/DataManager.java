/*
 * Stores app settings and two JSON-encoded lists in one private SharedPreferences file, opened
 * through the application context so no screen context is kept. Static helpers open the file on
 * every call while an instance keeps it, yet both reach the same file, so a value set one way
 * reads back the other way. Every write uses apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.solvevo.lichvannien.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvevo.lichvannien.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * One SharedPreferences file for the whole app, read both through the static
 * (Context, key, value) methods and through getInstance(Context).
 */
public class DataManager {
    private static final String PREF_NAME = "lich_van_nien";
    private static final String KEY_EVENT = "LIST_EVENT";
    private static final String KEY_QUOTE = "LIST_QUOTE";
    /**
     * One Gson shared by all calls; it turns the event and quote lists into JSON strings and back.
     */
    private static final Gson gson = new Gson();
    private final SharedPreferences preferences;

    private DataManager(Context context) {
        preferences = pref(context);
    }

    /**
     * A light wrapper; the SharedPreferences behind it is the one the context keeps.
     */
    public static DataManager getInstance(Context context) {
        return new DataManager(context);
    }

    private static SharedPreferences pref(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return pref(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        pref(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return pref(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        pref(context).edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // Absent keys read as null here, 0 for getInt and getLong, false for getBool and true for
        // getBoolTrue.
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolTrue(String key) {
        return preferences.getBoolean(key, true);
    }

    public void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Null until seeded; otherwise a new mutable list on each call.
     */
    public List<Event> getEvent() {
        String json = preferences.getString(KEY_EVENT, null);
        if (json == null) return null;
        // The anonymous TypeToken subclass keeps the ArrayList<Event> type that erasure would
        // drop, so Gson builds Event objects rather than maps.
        List<Event> list = gson.fromJson(json, new TypeToken<ArrayList<Event>>() {
        }.getType());
        // A stored JSON null, as setEvent(null) writes, parses to null and is returned as null;
        // otherwise the parsed list is copied.
        return list == null ? null : new ArrayList<>(list);
    }

    public void setEvent(List<Event> events) {
        // The whole list is rewritten as one string, so each add or remove means reading, changing
        // and saving the full list.
        preferences.edit().putString(KEY_EVENT, gson.toJson(events)).apply();
    }

    public List<String> getQUOTE() {
        String json = preferences.getString(KEY_QUOTE, null);
        if (json == null) return null;
        // Unlike getEvent, this returns Gson's own list without copying it.
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setQuote(List<String> quotes) {
        preferences.edit().putString(KEY_QUOTE, gson.toJson(quotes)).apply();
    }
}
