/*
 * Service that cannot be bound, since onBind returns null; the two constants name intent extras
 * for an image URL and a notification ID.
 */
package com.dortania.gpsonlinevehicle.activities.notificationservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LikeService extends Service {

    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
