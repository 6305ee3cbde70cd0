/*
 * Checks the push-message service under Robolectric with hand-built RemoteMessage bundles. A
 * message without data must post nothing. Two messages with data must leave a single notification
 * that carries the sender's title and body, and whose content intent opens MainVehicleTracker with
 * the latest fcm_token as firebaseToken. A new token must land in the Najaf preferences under
 * DeviceToken.
 */
package com.dortania.gpsonlinevehicle.activities.notificationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortania.gpsonlinevehicle.activities.main.MainVehicleTracker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so each test gets a fresh
     * service; create() runs onCreate before any message is handed in.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /** A message as Google Play services hands it over: a notification part and maybe data. */
    private static RemoteMessage message(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Alice");
        bundle.putString("gcm.notification.body", " requesting you to be active your location");
        // A null token leaves the bundle with only the notification keys, which is the no-data
        // case the first test expects to be ignored.
        if (token != null) {
            bundle.putString("username", "userphonenumber");
            bundle.putString("uid", "userphonenumber");
            bundle.putString("fcm_token", token);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushWithDataPostsANotificationThatOpensTheMap() {
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(message(null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(message("token-alice"));
        service.onMessageReceived(message("token-carol"));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Two posts leave one notification, so the second replaced the first: the content intent
        // checked below carries token-carol, not token-alice.
        assertEquals(1, posted.size());
        assertEquals("Alice", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(" requesting you to be active your location", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainVehicleTracker.class.getName(), open.getComponent().getClassName());
        assertEquals("token-carol", open.getStringExtra("firebaseToken"));
    }

    @Test
    public void newTokenIsStoredForTheProfile() {
        service.onNewToken("token-alice");
        assertEquals("token-alice", service.getSharedPreferences("Najaf", Context.MODE_PRIVATE).getString("DeviceToken", null));
    }
}
