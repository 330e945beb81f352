package com.solvevo.lichvannien.firebase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Daily alarms for the notification receivers. Each alarm has its own request code, so calling a
 * schedule method again replaces its alarms rather than adding more.
 */
public class NotificationLocal {

    /**
     * Today's events (MyReceiver) at 7:00.
     */
    public static void scheduleNotificationTools(Context context) {
        Intent intent = new Intent(context, MyReceiver.class);
        schedule(context, intent, 0, 7);
    }

    /**
     * The love messages: anniversaries (MyLoveReceiver) at 8:00, a love quote (CapReceiver) at
     * 12:00 and good night (G9Receiver) at 21:00. Each carries the id its receiver answers to.
     */
    public static void scheduleNotificationLove(Context context) {
        Intent love = new Intent(context, MyLoveReceiver.class);
        love.putExtra(MyLoveReceiver.NOTIFICATION_ID, 0);
        schedule(context, love, 1, 8);

        Intent cap = new Intent(context, CapReceiver.class);
        cap.putExtra(CapReceiver.NOTIFICATION_ID, 1);
        schedule(context, cap, 2, 12);

        Intent g9 = new Intent(context, G9Receiver.class);
        g9.putExtra(G9Receiver.NOTIFICATION_ID, 2);
        schedule(context, g9, 3, 21);
    }

    /**
     * Repeats every day from the next time the clock reads hour:00.
     */
    private static void schedule(Context context, Intent intent, int requestCode, int hour) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
