package com.dortania.gpsonlinevehicle.activities.notificationservice;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps this device's registration token where MainVehicleTracker reads it.
 */
public class FirebaseIDService extends FirebaseMessagingService {

    public FirebaseIDService() {

    }

    /**
     * Stores the refreshed registration token as "DeviceToken" in the "Najaf" preferences.
     */
    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);
        getSharedPreferences("Najaf", Context.MODE_PRIVATE).edit().putString("DeviceToken", mToken).apply();
    }
}
