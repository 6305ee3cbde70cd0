/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainVehicleTracker. onMessageReceived takes the title and body from the message's notification
 * part and username, uid and fcm_token from its data map. sendNotification then puts those three
 * values into the launch intent's extras, makes sure the notification channel exists, and posts
 * the notification. Because the class extends FirebaseIDService, the inherited onNewToken still
 * saves refreshed tokens to preferences.
 */
package com.dortania.gpsonlinevehicle.activities.notificationservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.main.MainVehicleTracker;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseIDService {

    NotificationManager mNotificationManager;
    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "channel_01"; //channel ID

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Messages with an empty data map are ignored, so a message that has only a
            // notification part posts nothing here.
            if (remoteMessage.getData().size() > 0) {
                // getNotification() is null when the message has no notification part; the
                // resulting exception is caught below and no notification is posted.
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();
                Map<String, String> datalist = remoteMessage.getData();

                // A missing key yields null, which is passed on as a null extra instead of
                // failing.
                String username = datalist.get("username");
                String uid = datalist.get("uid");
                String fcm_token = datalist.get("fcm_token");
                sendNotification(title, body, username,uid,fcm_token);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void sendNotification(String title, String messageBody,String mReceiver, String uid, String fcm_token) {
        Intent intent = new Intent(this, MainVehicleTracker.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("receiver_uid", uid);
        intent.putExtra("firebaseToken", fcm_token);
        // If MainVehicleTracker is already in the task, the activities above it are cleared and
        // that instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT means the intent can be sent only once.
        // FLAG_UPDATE_CURRENT gives an unused one the extras of the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26); older versions skip this and
        // use the builder's own settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, "My Notifications",NotificationManager.IMPORTANCE_MAX);
            // Configure the notification channel.
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Pattern: 0 ms wait, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);             //Set the intent that fires when the user taps the notification.

        // Creating a channel with an ID that already exists updates its name, here to the app
        // name; the lights and vibration set above are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.app_name);
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, channelId, NotificationManager.IMPORTANCE_MAX);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The ID is fixed at 0, so each new message replaces the notification that is still
        // showing.
        mNotificationManager.notify(0 , notificationBuilder.build()); /*Notification ID*/
    }
}
