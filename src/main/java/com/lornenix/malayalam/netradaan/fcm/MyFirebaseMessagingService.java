/*
 * Turns incoming Firebase messages with a non-empty data map into a system notification that opens
 * MainActivity. The notification's title and body come from the "title" and "body" entries; other
 * messages produce nothing here. Every notification uses the same id, so a new one replaces any
 * still shown.
 */
package com.lornenix.malayalam.netradaan.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.ui.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message == null)
            return;
        if (message.getData() != null && message.getData().size() > 0) {
            // A missing key yields null, which is passed on to the notification unchanged.
            String body = message.getData().get("body");
            String title = message.getData().get("title");
            sendNotification(body, title);
        }
    }

    /**
     * Create and show a notification for the received message.
     *
     * @param message body of the received message.
     * @param title   title of the received message.
     */
    private void sendNotification(String message, String title) {
        final int notificationId = 0x240;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fcm", 10);
        // If MainActivity is already in the task, activities above it are closed and it comes to
        // the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code equals the notification id. FLAG_ONE_SHOT lets the pending intent be
        // sent only once.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels are required from Oreo on. Creating an existing channel again does not
        // duplicate it, so doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this,
                getString(R.string.notification_channel))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(mPendingIntent)
                .build();
        // Reusing the fixed id replaces the previous notification instead of stacking a new one.
        notificationManager.notify(notificationId, notification);
    }

}
