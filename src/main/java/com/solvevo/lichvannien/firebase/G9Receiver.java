/*
 * Posts a random entry from Constant.listG9 as a notification when a broadcast carries the id 2
 * under NOTIFICATION_ID. getNotificationG9 builds a notification that opens MainActivity when
 * tapped. On Android O and later, the project_id channel is created before posting. An empty entry
 * posts nothing.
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

import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Random;

public class G9Receiver extends BroadcastReceiver {
    /**
     * Extra key. Only the value 2 posts anything; a missing extra reads as -1.
     */
    public static String NOTIFICATION_ID = "notification_id_my_love_G9";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.project_id);
         int id = intent.getIntExtra(NOTIFICATION_ID,-1);
        if (id == 2) {
            int numChoices = Constant.listG9.length;
            // nextInt keeps the index within 0..length-1; an empty listG9 would make it throw.
            int whichChoice = new Random().nextInt(numChoices);
            String g9Content = "";
            if (!StringUtils.isEmpty(Constant.listG9[whichChoice])) {
                g9Content = Constant.listG9[whichChoice];
            }
            if (!StringUtils.isEmpty(g9Content)) {
                Notification notification = getNotificationG9(context,channelId,g9Content);
                // Needed only from API 26. Re-creating the same channel id on each broadcast
                // leaves a single channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(notificationChannel);
                }
                // The fixed id 2 replaces this receiver's previous notification rather than adding
                // another.
                notificationManager.notify(id, notification);
            }
        }
    }

    /**
     * Builds an auto-cancelling notification with the love_story title, the entry as text and as
     * an expanded BigTextStyle body, and the default notification sound; notiID is the channel id.
     */
    private Notification getNotificationG9(Context context, String notiID, String content) {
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
        // Request code 3 with FLAG_CANCEL_CURRENT swaps out any earlier pending intent under that
        // code. MainActivity receives ID_APP_WIDGET_INTENT set to 1000.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context, 3, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        return notificationBuilder.build();
    }

}
