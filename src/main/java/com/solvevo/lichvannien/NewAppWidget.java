/*
 * Home-screen widget showing two avatars, two names, a day counter since a stored start date and a
 * love or single badge, all read from DataManager. onUpdate renders each requested widget id and
 * stores it under APP_WIDGET_ID; update re-renders that stored id on demand through the same
 * loadView. Tapping the widget opens MainActivity.
 */
package com.solvevo.lichvannien;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NewAppWidget extends AppWidgetProvider {
    /**
     * Storage key for the last widget id rendered by onUpdate; update treats 0 as no widget
     * placed.
     */
    private static final String APP_WIDGET_ID = "APP_WIDGET_ID";

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // Construct the RemoteViews object
        try {
            // Stored once per id, so with several widgets placed only the last id of the onUpdate
            // loop is kept for update.
            DataManager.getInstance(context).setInt(APP_WIDGET_ID, appWidgetId);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);

            loadView(context, remoteViews);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
            Log.d("ERROR", "error" + e.getMessage());
        }
    }

    private static void loadView(Context context, RemoteViews remoteViews) {
        DataManager dataManager = DataManager.getInstance(context);
        boolean checkLoveSingle = dataManager.getBool("CHECK_LOVE_SINGLE");
        long startDateLove = dataManager.getLong("START_DATE_LOVE");

        // When the user is not single and no start date is saved, the views are left unfilled, yet
        // the caller still pushes them to the widget.
        if (!checkLoveSingle && startDateLove == 0) {
            return;
        }

        Calendar calendarCurrent = Calendar.getInstance();
        // A null URI selects the bundled avatar; a URI whose image fails to load leaves the image
        // view unchanged instead of falling back.
        Uri imageUriLeft= SaveImage.getInstance.getImageUri(dataManager.getString("image_you"), context);
        Uri imageUriRight= SaveImage.getInstance.getImageUri(dataManager.getString("image_lover"), context);

        if (imageUriLeft == null) {
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.avatar2);
            Bitmap bitmap = SaveImage.getInstance.getCroppedBitmap(drawable);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.img_love_you_home_screen, bitmap);
            }
        } else {
            Bitmap bitmap = loadBitmap(imageUriLeft, context);
            if (bitmap != null) {
                bitmap = SaveImage.getInstance.getCroppedBitmap(bitmap);
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.img_love_you_home_screen, bitmap);
                }
            }
        }

        // The lover image follows the same rule, with avatar1 as its fallback.
        if (imageUriRight == null) {
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.avatar1);
            Bitmap bitmap = SaveImage.getInstance.getCroppedBitmap(drawable);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.img_love_lover_home_screen, bitmap);
            }
        } else {
            Bitmap bitmap = loadBitmap(imageUriRight, context);
            if (bitmap != null) {
                bitmap = SaveImage.getInstance.getCroppedBitmap(bitmap);
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.img_love_lover_home_screen, bitmap);
                }
            }
        }

        String nameLeft = dataManager.getString("NAME_YOU");
        String nameRight = dataManager.getString("NAME_LOVE");
        // True switches the widget to single mode: the single icon shows, and the heart and
        // view_love_home_screen are hidden.
        boolean checkLove = dataManager.getBool("SETTING_SINGLE_LOVE");
        long time = dataManager.getLong("START_DATE_LOVE");

        remoteViews.setTextViewText(R.id.txt_name_you_home_screen, loadText(nameLeft, context.getString(R.string.you) ));
        remoteViews.setTextViewText(R.id.txt_name_lover_home_screen, loadText(nameRight, context.getString(R.string.lover) ));

        remoteViews.setImageViewResource(R.id.icon_love, R.drawable.ic_heart);
        remoteViews.setImageViewResource(R.id.icon_single, R.drawable.icon_single);

        // A zero start date shows 0 without going through countDay, so the CHECK_0 offset is not
        // applied.
        if(time == 0) {
            remoteViews.setTextViewText(R.id.txt_count_day_home_screen, context.getString(R.string.text_count_day, String.valueOf(0)));
        } else {
            long nowTime = calendarCurrent.getTimeInMillis();
            // Elapsed milliseconds since the start date; a future start date gives a negative
            // value, which countDay converts by truncating toward zero.
            long subTime = nowTime - time;
            remoteViews.setTextViewText(R.id.txt_count_day_home_screen, context.getString(R.string.text_count_day, String.valueOf(countDay(subTime, context))));
        }

        if (checkLove) {
            remoteViews.setViewVisibility(R.id.icon_love, View.GONE);
            remoteViews.setViewVisibility(R.id.icon_single, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.view_love_home_screen, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.view_love_home_screen, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.icon_love, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.icon_single, View.GONE);
        }


        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("ID_APP_WIDGET_INTENT", 1000);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Request code 5 is
        // reused on every refresh, so later intents replace earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.view_widget_love, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is rendered separately; an exception for one id is logged inside updateAppWidget
        // and does not stop the loop.
        for (int widgetId : appWidgetIds) {
            NewAppWidget.updateAppWidget(context, appWidgetManager, widgetId);
        }
    }

    /**
     * Returns textError when StringUtils.isEmpty rejects text, so unset names show the
     * R.string.you or R.string.lover label.
     */
    private static String loadText(String text, String textError) {
        if (StringUtils.isEmpty(text)) {
            return textError;
        }
        return text;
    }


    /**
     * Converts elapsed milliseconds to whole days by truncating, then adds one unless the CHECK_0
     * flag reads true. Example: 36 hours is 129600000 ms, which converts to 1 day, shown as 1 with
     * the flag true or 2 with it false.
     */
    private static int countDay(long time, Context context) {
        int count = (int) TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS);

        boolean isCount0 = DataManager.getInstance(context).getBoolTrue("CHECK_0");
        return isCount0 ? count : count + 1;
    }


    /**
     * Refreshes the one widget whose id onUpdate saved; does nothing if no id was saved.
     */
    public static void update(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        DataManager dataManager = DataManager.getInstance(context);

        int appWidgetId = dataManager.getInt(APP_WIDGET_ID);

        if (appWidgetId != 0) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);

            loadView(context, remoteViews);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

    }

    /**
     * From Android Q the image is read through the content resolver. Before that, the URI's path
     * is used as a file path. Returns null for a null URI or on IOException.
     */
    private static Bitmap loadBitmap(Uri selectedFileUri, Context context) {
        Bitmap image = null;
        try {
            if(selectedFileUri != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedFileUri);
                } else {
                    // On older versions the URI path is decoded as a file; an unreadable file
                    // gives null rather than an exception.
                    image = BitmapFactory.decodeFile(selectedFileUri.getPath());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
