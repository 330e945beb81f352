/*
 * Posts an anniversary message for the stored start date when a broadcast carries the id 0. check
 * compares today with START_DATE_LOVE from DataManager. It returns text for the first month, for
 * the first month across a year end, for each full year, or for each multiple of 1000 days, worded
 * for single or couple by SETTING_SINGLE_LOVE. On other days it returns "". onReceive posts the
 * text through getNotification only when it is not empty.
 */
package com.solvevo.lichvannien.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MyLoveReceiver extends BroadcastReceiver {
    /**
     * Extra key. Only the value 0 leads to check; a missing extra reads as -1.
     */
    public static String NOTIFICATION_ID = "notification_id_my_love";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.project_id);
        int id = intent.getIntExtra(NOTIFICATION_ID,-1);
        if (id == 0) {
            String nContent = check(context);
            if (!StringUtils.isEmpty(nContent)) {
                Notification notification = getNotification(context,channelId,nContent);
                // Needed only from API 26. Re-creating the same channel id leaves a single
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The fixed id 0 means a later message replaces the earlier one.
                notificationManager.notify(id,notification);
            }
        }
    }
    /**
     * Builds an auto-cancelling notification with the love_story title, the message as text and as
     * an expanded BigTextStyle body, and the default sound. Request code 1 keeps its pending
     * intent apart from the other receivers' codes.
     */
    private Notification getNotification(Context context,String notiID,String content){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notiID).
                setContentTitle(context.getString(R.string.love_story)).
                setContentText(content).
                setShowWhen(false).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_icon_app)
                .setStyle(new NotificationCompat.BigTextStyle().
                        bigText(content))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.putExtra("ID_APP_WIDGET_INTENT",1000);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context, 1, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        return notificationBuilder.build();
    }

    private String check(Context context) {
        String content = "";
        boolean isSingle = DataManager.getInstance(context).getBool("SETTING_SINGLE_LOVE");

        long dateSetting = DataManager.getInstance(context).getLong("START_DATE_LOVE");
        // 0 means no start date is stored, so no message is produced.
        if (dateSetting == 0) {
            return content;
        }
        Calendar settingCalendar = DateUtils.getCalendar(dateSetting);
        Calendar calendarNow = Calendar.getInstance();

        int dayOfTheMonth = settingCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1 to get 1..12 for both dates.
        int month = 1 + settingCalendar.get(Calendar.MONTH);
        int year = settingCalendar.get(Calendar.YEAR);

        int dayOfTheMonthNow = calendarNow.get(Calendar.DAY_OF_MONTH);
        int monthNow = 1 + calendarNow.get(Calendar.MONTH);
        int yearNow = calendarNow.get(Calendar.YEAR);

        // First-month case: same year, next month, same day of month. For example, a start on the
        // 10th of month 3 matches the 10th of month 4. The text always receives 1.
        if (yearNow == year && monthNow - month == 1 && dayOfTheMonth == dayOfTheMonthNow) {
            if (isSingle) content = context.getString(R.string.single_month_content, String.valueOf(1));
            else
                content = context.getString(R.string.love_month_content, String.valueOf(1));
        } else if (yearNow - year == 1 && monthNow == 1 && month == 12 && dayOfTheMonthNow == dayOfTheMonth) {
            // Reached for a start in month 12 and today in month 1 of the following year on the
            // same day, which is the year-end form of the first-month case.
            if (isSingle) content = context.getString(R.string.single_month_content, String.valueOf(1));
            else
                content = context.getString(R.string.love_month_content, String.valueOf(1));
        } else if (yearNow > year && month == monthNow && dayOfTheMonth == dayOfTheMonthNow) {
            // Yearly case: same month and day in a later year. A start three years earlier gives
            // "3".
            int years = yearNow - year;
            if (isSingle)
                content = context.getString(R.string.single_year_content, String.valueOf(years));
            else
                content = context.getString(R.string.love_year_content, String.valueOf(years));
        } else {
            // Day case, used only when no month or year text matched. TimeUnit.DAYS.convert
            // truncates, so 1000 days plus some hours still gives 1000.
            long diffren = calendarNow.getTimeInMillis() - dateSetting;
            int date = (int) TimeUnit.DAYS.convert(diffren, TimeUnit.MILLISECONDS);
            // Only counts of 1000, 2000 and so on produce text. date != 0 skips the start day
            // itself, where 0 % 1000 is also 0.
            if (date % 1000 == 0 && date != 0) {
                if (isSingle) {
                    content = context.getString(R.string.single_day_content, String.valueOf(date));
                } else {
                    content = context.getString(R.string.love_day_content, String.valueOf(date));
                }
            }
        }


        return content;

    }
}
