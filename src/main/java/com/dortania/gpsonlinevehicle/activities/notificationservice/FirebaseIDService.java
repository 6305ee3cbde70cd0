package com.dortania.gpsonlinevehicle.activities.notificationservice;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Adds nothing beyond the base service; only the token callback is overridden.
 */
public class FirebaseIDService extends FirebaseMessagingService {

    public FirebaseIDService() {

    }

    /**
     * Hands the refreshed registration token to the base class; nothing here stores it.
     */
    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);
    }
}
