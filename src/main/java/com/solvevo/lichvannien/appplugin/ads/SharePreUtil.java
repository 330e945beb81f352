/*
 * Static helpers that read and write int and string values in one private SharedPreferences file
 * named by PREFF_FILE. Each call looks the file up again from the given context.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    private static final String PREFF_FILE = "app_pre_f";

    public static int getInt(Context context, String key, int defVal) {
        return context.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE)
                .getInt(key, defVal);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background,
     * reporting no result.
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defVal when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defVal) {
        return context.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE)
                .getString(key, defVal);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
