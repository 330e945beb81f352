/*
 * Shows a rate-the-app dialog. Each getInstance call makes a new object holding the activity.
 * review shows the dialog, and its yes button calls openStore.
 */
package com.solvevo.lichvannien.untils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.solvevo.lichvannien2021.lichviet2022.R;

/**
 * Asks the user to rate the app; yes opens the app's store page.
 */
public class ReviewApp {
    private final Activity activity;

    private ReviewApp(Activity activity) {
        this.activity = activity;
    }

    public static ReviewApp getInstance(Activity activity) {
        return new ReviewApp(activity);
    }

    public void review() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.review_title)
                .setMessage(R.string.review_message)
                .setPositiveButton(R.string.review_yes, (dialog, which) -> {
                    dialog.dismiss();
                    openStore();
                })
                .setNegativeButton(R.string.review_no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void openStore() {
        String packageName = activity.getPackageName();
        // Tries the market scheme first; if no activity handles it, falls back to the web page for
        // the same package.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
