/*
 * Runs high-accuracy fused location updates every five seconds and writes each fix to the database
 * while the service runs in the foreground. A caller binds, gets the instance through LocalBinder,
 * then calls requestLocationUpdates, which starts the service, puts it in the foreground with an
 * ongoing notification and subscribes mLocationCallback; removeLocationUpdates undoes those steps
 * in reverse order. mFusedLocationClient is set in onCreate, so both methods need the service
 * created first, which binding ensures.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dortania.gpsonlinevehicle.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Keeps sharing this user's position after MainVehicleTracker closes. MainVehicleTracker binds it
 * when Back is pressed; "Yes" in the exit dialog calls requestLocationUpdates, which starts it in
 * the foreground, and "No" calls removeLocationUpdates, which stops it.
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";
    private static final String CHANNEL_ID = "location_channel";
    /**
     * startForeground needs a non-zero id; reusing the same one keeps a single notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Milliseconds, used as both the wanted and the fastest interval, so fixes arrive no more
     * often than every five seconds.
     */
    private static final long UPDATE_INTERVAL = 5000;

    private final IBinder mBinder = new LocalBinder();
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Writes each fix's coordinates, as strings, under users/<signed-in uid>.
     */
    final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Only the newest fix of a batch is written.
            Location location = locationResult.getLastLocation();
            // After sign-out the fix is dropped, so nothing is written without a uid.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (location != null && user != null) {
                DatabaseReference userReference = FirebaseDatabase.getInstance().getReference("users").child(user.getUid());
                // Stored as text, so a latitude of 32.5 is saved as "32.5"; readers of users/<uid>
                // get strings.
                userReference.child("fLatitude").setValue(String.valueOf(location.getLatitude()));
                userReference.child("fLongitude").setValue(String.valueOf(location.getLongitude()));
            }
        }
    };

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void requestLocationUpdates() {
        // Started as well as bound, so the service keeps running after the activity unbinds;
        // startForeground then keeps it from being stopped as a background service.
        startService(new Intent(getApplicationContext(), LocationService.class));
        startForeground(NOTIFICATION_ID, getNotification());
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(UPDATE_INTERVAL);
        try {
            // Callbacks run on the main looper; on a SecurityException the service stays in the
            // foreground but receives no fixes.
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "Location permission is missing", e);
        }
    }

    public void removeLocationUpdates() {
        // Unsubscribes the same callback object that was registered, which is why it is a field.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        // Passing true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    private Notification getNotification() {
        // Channels exist from Android 8 on; creating one whose id already exists does not
        // duplicate it, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // setOngoing keeps the user from swiping the notification away while sharing runs.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Sharing your location")
                .setOngoing(true)
                .build();
    }
}
