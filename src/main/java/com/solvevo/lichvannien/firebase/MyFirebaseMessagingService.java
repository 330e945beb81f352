/*
 * Turns each incoming Firebase Cloud Messaging message into a notification that opens
 * MainActivity. onMessageReceived takes the title, body and image URL from the notification
 * payload. For any of these that are empty, it falls back to the data payload's title, body and
 * imageUrl, then passes them with the data id to showNotification. showNotification downloads the
 * image through getBitmapFromURL, builds a big-picture notification on the project_id channel and
 * posts it under a random id.
 */
package com.solvevo.lichvannien.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        String title = "";
        String message = "";
        String image = "";
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            Uri imageUrl = remoteMessage.getNotification().getImageUrl();
            // A missing image URL becomes "", so the fallback check below can pick the data value
            // instead.
            image = imageUrl != null ? imageUrl.toString() : "";
        }
        Map<String, String> data = remoteMessage.getData();
        // Without a data map nothing is shown, even when the notification payload has content.
        if (data != null) {
            String id = data.get("id");
            // data.get returns null for absent keys, so the title, body, image or id can reach
            // showNotification as null.
            showNotification(StringUtils.isEmpty(title) ? data.get("title") : title,
                    StringUtils.isEmpty(message) ? data.get("body") : message,
                    StringUtils.isEmpty(image) ? data.get("imageUrl") : image,
                    id);
        }
    }

    /**
     * Opens a blocking HTTP connection on the calling thread and decodes the response body. An
     * empty or malformed URL, or a network error, is an IOException, which is printed and turned
     * into null. BitmapFactory also returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                // Runs after try-with-resources has closed the stream, and releases the connection
                // whether decoding returned or threw.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showNotification(String title, String message, String image, String id) {
        Intent intent = new Intent(this, MainActivity.class);
        // The id travels to MainActivity under "id". FLAG_ACTIVITY_CLEAR_TOP clears any activities
        // above an existing MainActivity instead of stacking another one.
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The notification's own id is
        // its request code, so each message keeps its own intent and article id.
        int notificationId = new Random().nextInt(10000);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channel_id = getString(R.string.project_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The image is fetched once for the large icon and again for bigPicture, so each message
        // downloads it twice. A null bitmap leaves that slot empty.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channel_id)
                        .setSmallIcon(R.drawable.ic_icon_app)
                        .setLargeIcon(getBitmapFromURL(image))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(getBitmapFromURL(image))
                                .bigLargeIcon(null))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Their IMPORTANCE_DEFAULT then decides how the
        // notification is presented, and PRIORITY_HIGH applies only to older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channel_id, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The random id, also used as the request code, identifies the notification, so separate
        // messages normally appear side by side.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
