/*
 * Posts one notification for each event that falls on today's solar date. onReceive calls
 * eventList, which merges events kept by DataManager with those from the database. It keeps events
 * matching today's year, month and day, or, with year 0, today's month and day in any year. Each
 * match gets a random id used as both its notification id and its pending-intent request code.
 * Tapping a notification opens MainActivity.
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

import com.solvevo.lichvannien.database.Database;
import com.solvevo.lichvannien.database.DatabaseHelper;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.filter.Filter;
import com.solvevo.lichvannien.untils.filter.Predicate;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Event> listEvent = eventList(context);
        // eventList returns null both when nothing is stored and when no event matches today; the
        // size check covers an empty list.
        if (listEvent == null) return;
        if (listEvent.size() == 0) return;
        String channel_id = context.getString(R.string.project_id);
        String content = "";
        String title = "";
        for (int i = 0; i < listEvent.size(); i++) {
            // A new value in 0..9999 for each event. As both notification id and request code, it
            // normally keeps events posted together from replacing each other.
            int random = new Random().nextInt(10000);
            Event event = listEvent.get(i);
            // Lunar events show their lunar day and month with the "( âm lịch)" suffix; other
            // events show their solar day and month.
            if (listEvent.get(i).getLunar()) {
                content = "Ngày " + event.getDayLunar()
                        + "-" + event.getMonthLunar() + "( âm lịch)";
            } else {
                content = "Ngày " + event.getDaySolar()
                        + "-" + event.getMonthSolar();
            }
            title = event.getTitle();

            Notification notification = getNotification(context,channel_id, title, content, random);

            // Runs once per event. Re-creating the same channel id leaves a single channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channel_id, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(random, notification);
        }

    }
    /**
     * Builds an auto-cancelling notification with the event title, the date text as an expanded
     * BigTextStyle body, and the default sound. requestCode keeps each event's pending intent
     * separate under FLAG_CANCEL_CURRENT.
     */
    private Notification getNotification(Context context,String notiID,String title,String content,int requestCode){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notiID).
                setContentTitle(title).
                setContentText(content).
                setShowWhen(false).
                setStyle(new NotificationCompat.BigTextStyle().
                        bigText(content)).setAutoCancel(true).setSmallIcon(R.drawable.ic_icon_app)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent notifyIntent = new Intent(context, MainActivity.class);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context, requestCode, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        return notificationBuilder.build();

    }

    private List<Event> eventList(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        Database database = new Database(db);
        // A null list from DataManager ends the lookup before the database is read; otherwise the
        // database events are appended to it.
        List<Event> list = DataManager.getInstance(context).getEvent();
        if (list == null) return null;
        list.addAll(database.getAllEvent());
        if (list.size() == 0) return null;
        // Only solar fields are compared, even for lunar events. Each Integer is unboxed with
        // intValue, so a null year, month or day throws NullPointerException.
        Collection<Event> todayEvents = Filter.filter(list,
                new Predicate<Event>() {

                    // Today's date is read once, when the predicate is created, and reused for
                    // every item.
                    int year = DateUtils.getYear();
                    int month = DateUtils.getMonth();
                    int day = DateUtils.getDay();

                    @Override
                    public boolean apply(Event item) {

                        return ((item.getYearSolar().intValue() == (year)
                                && item.getMonthSolar().intValue() == (month) &&
                                item.getDaySolar().intValue() == (day)) ||
                                ((item.getYearSolar().intValue() == (0) &&
                                        item.getMonthSolar().intValue() == (month) &&
                                        item.getDaySolar().intValue() == (day))));
                    }
                });
        // Stays null when nothing matches, which onReceive treats the same as having no events.
        List<Event> listNew = null;
        if (todayEvents.size() > 0) {
            listNew = new ArrayList<Event>();
            listNew.addAll(todayEvents);
        }
        return listNew;
    }
}
