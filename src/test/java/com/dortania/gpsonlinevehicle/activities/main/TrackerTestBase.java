package com.dortania.gpsonlinevehicle.activities.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.location.Location;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.notificationservice.MyFirebaseMessagingService;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.DataSaverUser;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.InviteModel;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.DistanceMatrixServer;
import standin.FcmSendServer;

/**
 * A fresh world for each test: an empty database, location permission granted and the map
 * screen's modes back at follow mode (they are static in MainVehicleTracker). The settings point
 * the app at the FCM and Distance Matrix stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TrackerTestBase {
    static final String FRIEND = "friend-uid";
    static final FcmSendServer FCM = FcmSendServer.start();
    static final DistanceMatrixServer MAPS = DistanceMatrixServer.start();

    static {
        System.setProperty("fcm.url", FCM.url());
        System.setProperty("fcm.serverkey", "test-server-key");
        System.setProperty("maps.api.url", MAPS.url());
    }

    final DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Najaf", 0);
    String me;
    ActivityController<MainVehicleTracker> screen;

    @Before
    public void resetWorld() {
        db.setValue(null);
        MainVehicleTracker.currentlocation = true;
        MainVehicleTracker.compassMode = false;
        MainVehicleTracker.camera_move_status = false;
        MainVehicleTracker.latitude = null;
        MainVehicleTracker.longitude = null;
        MainVehicleTracker.latLng = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    DataSnapshot read(String path) {
        final DataSnapshot[] read = new DataSnapshot[1];
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    /** Signs in with a saved profile and a device token, as the launcher and FCM leave them. */
    void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        prefs.edit().putString("username", "Alice").putString("photourl", "").putString("vehiclenumber", "KA 01").apply();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-alice");
    }

    MainVehicleTracker openTracker() {
        signIn();
        screen = Robolectric.buildActivity(MainVehicleTracker.class).setup();
        idle();
        return screen.get();
    }

    /** Hands a fix to the screen's location callback, as Play services would. */
    static void fix(MainVehicleTracker tracker, double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        tracker.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        idle();
    }

    /** The friend's device has shared its profile and status, and the two are friends. */
    void addFriend(String uid, String name, double latitude, double longitude, Object activeNow) {
        db.child("users").child(uid).setValue(new DataSaverUser(name, "", "" + latitude, "" + longitude, "token-" + uid, "MH 12"));
        db.child("user_status").child(uid).child("active_now").setValue(activeNow);
        db.child("friends").child(me).child(uid).setValue(new InviteModel(uid, "2026-12-17"));
        idle();
    }

    /** Opens the map with a friend 12.35 km north, tracks the friend and sends one more fix. */
    MainVehicleTracker trackFriend(Object activeNow) {
        MainVehicleTracker tracker = openTracker();
        addFriend(FRIEND, "Bob", 52.6111, 13.405, activeNow);
        fix(tracker, 52.5, 13.405);
        track(tracker);
        fix(tracker, 52.5, 13.405);
        return tracker;
    }

    /** Opens the friends list, lays it out and taps the first friend. */
    static RecyclerView openFriends(MainVehicleTracker tracker) {
        tracker.findViewById(R.id.menu_register).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.chatList);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 800);
        idle();
        return list;
    }

    /** Taps the first friend and picks "Start Tracking" (0) or "View Profile" (1). */
    static void pickFriend(MainVehicleTracker tracker, int option) {
        openFriends(tracker).getChildAt(0).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
    }

    static void track(MainVehicleTracker tracker) {
        pickFriend(tracker, 0);
    }
}
