/*
 * Thin wrappers: toast shows a short Android toast, and log writes a debug line under one fixed
 * tag.
 */
package com.solvevo.lichvannien.untils;

import android.content.Context;
import android.util.Log;

/**
 * Short toasts and debug log lines.
 */
public class Toast {
    private static final String TAG = "LichVanNien";

    public static void toast(String message, Context context) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
