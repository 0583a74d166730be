package com.lornenix.malayalam.netradaan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.lornenix.malayalam.netradaan.fcm.MyFirebaseMessagingService;
import com.lornenix.malayalam.netradaan.ui.DetailActivity;
import com.lornenix.malayalam.netradaan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void dataMessageNotifiesAndItsTapOpensEvents() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com")
                .addData("title", "Pledge camp").addData("body", "Sunday at the town hall").build());

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("netradaan_article", notification.getChannelId());
        assertEquals("Pledge camp", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sunday at the town hall", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_notification, notification.getSmallIcon().getResId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(10, tap.getIntExtra("fcm", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent events = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(R.id.menu_events, events.getIntExtra("homeKey", 0));
    }

    @Test
    public void messageWithoutDataPostsNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").build());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
