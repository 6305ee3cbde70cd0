/*
 * Drives the map screen's friend features against the database: the friends dialog, tracking a
 * chosen friend, the distance, zoom and travel-time readouts, last-seen status and the
 * request-to-be-active push. Most tests start from trackFriend, which puts the friend 0.1111
 * degrees of latitude north of this user, about 12.35 km away. Each readout is refreshed by a
 * later location fix. Several tests check that listeners on an earlier friend, an earlier list or
 * a closed screen stop updating the views.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.gpsonlinevehicle.R;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FriendTrackingTest extends TrackerTestBase {
    /**
     * Computed once when the class loads and written as the friend's active_now value. A
     * millisecond timestamp there, unlike the string "true", marks the friend as last seen at that
     * time.
     */
    private static final long FIVE_MINUTES_AGO = System.currentTimeMillis() - 5 * 60 * 1000;

    /**
     * Reads the message of the Material snackbar the screen last showed.
     */
    private static String snackbar(MainVehicleTracker tracker) {
        return text(tracker, com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void friendsListShowsNamesWithTheirFirstTwoLetters() {
        MainVehicleTracker tracker = openTracker();
        addFriend(FRIEND, "Bob", 52.6, 13.4, "true");
        addFriend("carol-uid", "Carol", 52.7, 13.4, "true");
        RecyclerView list = openFriends(tracker);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.KontactName)).getText().toString();
            // The avatar text of each row is the first two letters of that row's name.
            assertEquals(name.substring(0, 2), ((TextView) row.findViewById(R.id.listitemimageview)).getText().toString());
        }

        // No friend is added for this second screen, so the dialog shows its empty-list text
        // instead of rows.
        MainVehicleTracker lonely = openTracker();
        openFriends(lonely);
        assertEquals("No one in your friend list yet", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nofieldtv)).getText().toString());
    }

    /** The device's geocoder: every position is at one address. */
    @Implements(Geocoder.class)
    public static class ShadowOneAddressGeocoder {
        /**
         * Replaces Geocoder.getFromLocation, so the same address comes back whatever coordinates
         * are passed.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Alexanderplatz 1");
            address.setSubAdminArea("Berlin");
            return Collections.singletonList(address);
        }
    }

    /** A German phone writes decimals with a comma. */
    @Test
    @Config(shadows = ShadowOneAddressGeocoder.class, qualifiers = "de-rDE")
    public void trackingShowsTheFriendOnTheMapWithDistanceAndAddress() {
        MainVehicleTracker tracker = trackFriend("true");

        assertEquals("Bob", text(tracker, R.id.name_of_client));
        assertEquals("MH 12", text(tracker, R.id.vehiclenumber));
        assertEquals("Active now", text(tracker, R.id.Client_chat_active_status));
        assertEquals("Bob is at Alexanderplatz 1\nBerlin", text(tracker, R.id.tvuserlocation_provider));
        // Even under the German locale the distance keeps a decimal point. 0.1111 degrees of
        // latitude at about 111.19 km per degree gives 12.35 km.
        assertEquals("Distance : 12.35 Km", text(tracker, R.id.Distance_of_clients));
        // 12.35 km falls in the band that zooms to 14.4; distanceTableSetsTextAndZoom shows the
        // other bands.
        assertEquals(14.4f, tracker.getMap().getCameraPosition().zoom, 0);
        List<Marker> markers = tracker.getMap().getMarkers();
        assertEquals(1, markers.size());
        // The only marker is the friend's, at the stored latitude, not at this user's own fix.
        assertEquals(52.6111, markers.get(0).getPosition().latitude, 1e-9);
    }

    /**
     * Taps the row whose name matches, then picks item 0, Start Tracking, from the options dialog.
     * The dialog lookup runs even if no row matched.
     */
    private static void pick(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.KontactName)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    @Test
    public void trackingAnotherFriendLetsGoOfTheFirst() {
        MainVehicleTracker tracker = trackFriend("true");
        addFriend("carol-uid", "Carol", 52.7, 13.405, "true");
        pick(openFriends(tracker), "Carol");
        fix(tracker, 52.5, 13.405);
        // Bob's position changes after the switch. If his listener were still attached, the name
        // and distance would show Bob again.
        db.child("users").child(FRIEND).child("fLatitude").setValue("52.61");
        idle();
        fix(tracker, 52.5, 13.405);
        assertEquals("Carol", text(tracker, R.id.name_of_client));
        // Carol is 0.2 degrees of latitude north at the same longitude: 0.2 × 111.19 km gives
        // 22.24 km.
        assertEquals("Distance : 22.24 Km", text(tracker, R.id.Distance_of_clients));
    }

    @Test
    public void reopenedFriendsListLetsGoOfTheFirst() {
        MainVehicleTracker tracker = openTracker();
        addFriend(FRIEND, "Bob", 52.6, 13.4, "true");
        RecyclerView first = openFriends(tracker);
        ShadowDialog.getLatestDialog().dismiss();
        openFriends(tracker);
        addFriend("carol-uid", "Carol", 52.7, 13.4, "true");
        db.child("users").child(FRIEND).child("uSername").setValue("Bobby");
        idle();
        // The first list's adapter holds no items, and its old row still shows the name from
        // before the rename, so that list no longer follows the database.
        assertEquals(0, first.getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) first.getChildAt(0).findViewById(R.id.KontactName)).getText().toString());
    }

    @Test
    public void closedScreenStopsFollowingBothStatuses() {
        MainVehicleTracker tracker = trackFriend("true");
        fix(tracker, 52.5, 13.405);
        // Pausing, stopping and destroying the screen must detach the listeners on both the
        // friend's status and this user's status.
        screen.pause().stop().destroy();
        db.child("user_status").child(FRIEND).child("active_now").setValue(FIVE_MINUTES_AGO);
        idle();
        // Neither the friend's label nor this user's own label changes after the screen is gone.
        assertEquals("Active now", text(tracker, R.id.Client_chat_active_status));
        assertEquals("Active now", text(tracker, R.id.chat_active_status));
    }

    @Test
    public void trackingNeedsGpsAndNetwork() {
        MainVehicleTracker tracker = openTracker();
        addFriend(FRIEND, "Bob", 52.6, 13.4, "true");
        Context app = RuntimeEnvironment.getApplication();
        // With GPS off, asking to track only shows a snackbar.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        track(tracker);
        assertEquals("Kindly Enable your Gps", snackbar(tracker));

        // With no active network, tracking opens a dialog that offers to turn it on, and a later
        // fix leaves the data panel hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        track(tracker);
        AlertDialog wifi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wifi.isShowing());
        assertEquals("Internet Disable,Do You Want To Enable It", ((TextView) wifi.findViewById(android.R.id.message)).getText().toString());
        fix(tracker, 52.5, 13.4);
        assertEquals(View.GONE, tracker.findViewById(R.id.layoutdatashow).getVisibility());
    }

    @Test
    public void distanceTableSetsTextAndZoom() {
        MainVehicleTracker tracker = trackFriend("true");
        // friend latitude, shown text, zoom; this user stays at 52.5, 13.405
        Object[][] cases = {
                {52.5, "Distance :  0 Meter", 15.8f},
                {52.5045, "Distance : 500.0 Meters", 15.0f},
                {54.75, "Distance : 250.19 Km", 12.5f},
                {-20.0, "Distance : 8061.64 Km", 5.2f},
        };
        // Each latitude is written for the friend, then one fix from this user triggers the
        // recompute. At 52.5045 the gap of 0.0045 degrees comes to about 500 m. Short distances
        // are shown in meters and long ones in Km, and the zoom drops as the distance grows.
        for (Object[] c : cases) {
            db.child("users").child(FRIEND).child("fLatitude").setValue("" + c[0]);
            idle();
            fix(tracker, 52.5, 13.405);
            assertEquals(c[1], text(tracker, R.id.Distance_of_clients));
            assertEquals((float) c[2], tracker.getMap().getCameraPosition().zoom, 0);
        }
    }

    @Test
    public void drivingDurationComesFromTheDistanceMatrix() throws Exception {
        MainVehicleTracker tracker = trackFriend("true");
        // Polls up to 200 times at 50 ms, about 10 seconds, until tracker.time becomes nonzero,
        // which means the driving-duration answer has come back off the main thread.
        for (int i = 0; i < 200 && tracker.time == 0; i++) {
            Thread.sleep(50);
        }
        // A further fix redraws the readout with that time: 0.247 h is about 889 s, which formats
        // as 00:14:49.
        fix(tracker, 52.5, 13.405);
        // 12.35 km at the stand-in's 50 km/h
        assertEquals("Duration : 00:14:49", text(tracker, R.id.time_to_reach));
    }

    @Test
    public void inactiveFriendShowsLastSeen() {
        MainVehicleTracker tracker = trackFriend(FIVE_MINUTES_AGO);
        assertEquals("5 minutes ago", text(tracker, R.id.Client_chat_active_status));
        // An inactive friend also loses the active icon.
        assertEquals(View.GONE, tracker.findViewById(R.id.client_activeIcon).getVisibility());
    }

    @Test
    public void requestToBeActiveSendsAPushUnlessOffline() throws Exception {
        MainVehicleTracker tracker = trackFriend(FIVE_MINUTES_AGO);
        TextView request = tracker.findViewById(R.id.request_client_active);
        assertEquals("Request to be Active", request.getText().toString());

        request.performClick();
        // Waits up to 5 s for a push addressed to the friend's device token.
        JSONObject push = FCM.take("token-" + FRIEND, 5000);
        assertEquals("Alice", push.getJSONObject("notification").getString("title"));
        assertEquals(" requesting you to be active your location", push.getJSONObject("notification").getString("body"));
        // The title is this user's name, and the data carries this user's own token.
        assertEquals("token-alice", push.getJSONObject("data").getString("fcm_token"));
        assertEquals("Request has been sent", request.getText().toString());

        // Once offline, a tap shows a snackbar and sends nothing; the check waits 500 ms for a
        // push that must not arrive.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request.performClick();
        idle();
        assertEquals(" Internet Disconnected ", snackbar(tracker));
        assertNull(FCM.take("token-" + FRIEND, 500));
    }
}
