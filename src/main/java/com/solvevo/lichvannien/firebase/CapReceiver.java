/*
 * Posts a randomly chosen short message as a notification when a broadcast carries the id 1.
 * onReceive reads the SETTING_SINGLE_LOVE flag from DataManager to choose between
 * Constant.listSingle and Constant.listLove, and picks one entry at random. If that entry is not
 * empty, it hands it to getNotificationCap, which builds a notification that opens MainActivity
 * when tapped. On Android O and later, the channel named by the project_id string is created just
 * before posting.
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
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Random;

public class CapReceiver extends BroadcastReceiver {
    /**
     * Intent extra key read in onReceive. Senders must put 1 under it; any other value, or a
     * missing extra (read as -1), posts nothing.
     */
    public static String NOTIFICATION_ID = "notification_id_my_love_cap";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.project_id);
        int id = intent.getIntExtra(NOTIFICATION_ID, -1);
        if (id == 1) {
            // The stored flag picks which list the text comes from: listSingle when set, listLove
            // otherwise.
            boolean isSingle = DataManager.getInstance(context).getBool("SETTING_SINGLE_LOVE");
            String nContent = "";
            if (isSingle) {
                int numChoices = Constant.listSingle.length;
                // nextInt(n) returns 0..n-1, so the index is always in range; an empty list would
                // make nextInt throw.
                int whichChoice = new Random().nextInt(numChoices);
                // An empty entry leaves nContent as "", which the check below turns into no
                // notification at all.
                if (!StringUtils.isEmpty(Constant.listSingle[whichChoice])) {
                    nContent = Constant.listSingle[whichChoice];
                }
            } else {
                int numChoices = Constant.listLove.length;
                int whichChoice = new Random().nextInt(numChoices);
                if (!StringUtils.isEmpty(Constant.listLove[whichChoice])) {
                    nContent = Constant.listLove[whichChoice];
                }
            }
            if (!StringUtils.isEmpty(nContent)) {
                Notification notification = getNotificationCap(context, channelId, nContent);
                // Channels exist only from API 26. Creating one whose id already exists does not
                // add a second channel, so repeating this on each broadcast keeps a single
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The fixed id 1 means a new message replaces this receiver's previous one instead
                // of stacking.
                notificationManager.notify(id, notification);
            }

        }
    }

    /**
     * Builds an auto-cancelling notification titled with the love_story string, with the full
     * content in an expanded BigTextStyle body and the default notification sound; notiID is the
     * channel id.
     */
    private Notification getNotificationCap(Context context, String notiID, String content){

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notiID).
                setContentTitle(context.getString(R.string.love_story)).
                setContentText(content).
                setShowWhen(false).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_icon_app)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.putExtra("ID_APP_WIDGET_INTENT", 1000);
        // Request code 4 keeps this apart from the codes 1 and 3 used by the other receivers.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent under that code, so a tap
        // carries the current extras.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 4, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        return notificationBuilder.build();
    }

}
