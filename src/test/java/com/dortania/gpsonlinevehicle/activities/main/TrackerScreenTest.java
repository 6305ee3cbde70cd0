/*
 * Checks the map screen's own-user behaviour. That covers centring and profile saving on a
 * location fix, compass mode and its sensor listener, and the map-type menu. It also covers
 * issuing invite codes, the last-seen time on close, the back-button dialog that hands tracking to
 * LocationService, the connectivity banner, and the GPS, network and auto-start prompts on start.
 * Location fixes are fed straight into the screen's callback, and the base class resets the
 * database and the static camera modes before each test.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.DataSaverUser;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.InviteModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Collections;
import java.util.List;

public class TrackerScreenTest extends TrackerTestBase {
    /**
     * The application context, used to reach system services and their Robolectric shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id the view's background was inflated from, so the button's mode can be
     * compared by icon.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void ownFixCentresTheMapAndSavesTheProfile() {
        MainVehicleTracker tracker = openTracker();
        fix(tracker, 52.5, 13.4);

        assertEquals(View.GONE, tracker.findViewById(R.id.loading).getVisibility());
        CameraPosition camera = tracker.getMap().getCameraPosition();
        assertEquals(new LatLng(52.5, 13.4), camera.target);
        // The first own fix centres the camera on that fix at zoom 16.2.
        assertEquals(16.2f, camera.zoom, 0);
        // While the screen is open the status is the string "true";
        // closingTheScreenLeavesALastSeenTime shows it turning into a timestamp.
        assertEquals("true", read("user_status/" + me + "/active_now").getValue());
        assertEquals("Active now", text(tracker, R.id.chat_active_status));
        DataSaverUser saved = read("users/" + me).getValue(DataSaverUser.class);
        assertEquals("Alice", saved.getuSername());
        assertEquals("token-alice", saved.getDeviceToken());
        assertEquals("KA 01", saved.getVehicleNumber());
        // Coordinates are stored as strings, in the form the fix's doubles print.
        assertEquals("52.5", saved.getfLatitude());
        assertEquals("13.4", saved.getfLongitude());
    }

    @Test
    public void compassModeTurnsTheCameraUntilTheMapIsDragged() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added to the sensor manager before the screen opens, so it is already
        // present when the screen starts.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainVehicleTracker tracker = openTracker();
        // a turn before the first fix leaves the camera where it is
        tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{10, 0, 0}).build());
        fix(tracker, 52.5, 13.4);
        View button = tracker.findViewById(R.id.trafficenable);

        // The first tap enters compass mode and registers the screen as a sensor listener.
        button.performClick();
        assertEquals(R.mipmap.btn_compass, background(button));
        assertTrue(shadowOf(sensors).hasListener(tracker));
        tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{123.6f, 0, 0}).build());
        CameraPosition camera = tracker.getMap().getCameraPosition();
        // A heading of 123.6 degrees becomes a bearing of 124, and compass mode tilts the camera
        // to 10.5.
        assertEquals(124f, camera.bearing, 0);
        assertEquals(10.5f, camera.tilt, 0);

        // A drag by the user leaves compass mode: the icon shows follow off, and a new fix no
        // longer moves the camera.
        tracker.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        assertEquals(R.mipmap.btn_location_disable, background(button));
        fix(tracker, 48.1, 11.5);
        assertEquals(new LatLng(52.5, 13.4), tracker.getMap().getCameraPosition().target);

        // A second tap returns to follow mode, so the sensor listener is removed and the next fix
        // recentres the camera.
        button.performClick();
        assertEquals(R.mipmap.btn_location, background(button));
        assertFalse(shadowOf(sensors).hasListener(tracker));
        fix(tracker, 48.1, 11.5);
        assertEquals(new LatLng(48.1, 11.5), tracker.getMap().getCameraPosition().target);
    }

    @Test
    public void mapTypeMenuSetsTheTypeAndTheNightStyle() {
        MainVehicleTracker tracker = openTracker();
        tracker.findViewById(R.id.overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // menu order: Hybrid, Satellite, Night, Terrain
        int[] types = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN};
        for (int i = 0; i < types.length; i++) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            assertEquals(types[i], tracker.getMap().getMapType());
        }
        // The night style is still applied after Terrain is chosen last; the check looks for one
        // colour value in its JSON.
        assertTrue(tracker.getMap().getMapStyle().getJson().contains("#242f3e"));
    }

    @Test
    public void inviteStoresASixDigitCodeAndSharesIt() {
        MainVehicleTracker tracker = openTracker();
        tracker.findViewById(R.id.menu_addpeople).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.invite_code)).getText().toString();
        // The code is exactly six digits and is stored under keyinvitergenerator with this user's
        // id and a date.
        assertTrue(code.matches("\\d{6}"));
        InviteModel stored = read("keyinvitergenerator/" + code).getValue(InviteModel.class);
        assertEquals(me, stored.getUserId());
        assertNotNull(stored.getDate());

        dialog.findViewById(R.id.btn_sentinvitation).performClick();
        // Sending wraps a share intent in a chooser whose text contains the code, and dismisses
        // the dialog.
        Intent chooser = shadowOf(tracker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        assertFalse(dialog.isShowing());

        tracker.findViewById(R.id.menu_addpeople).performClick();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancel on a fresh invite dialog closes it.
        second.findViewById(R.id.btn_cancel).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void closingTheScreenLeavesALastSeenTime() {
        MainVehicleTracker tracker = openTracker();
        fix(tracker, 52.5, 13.4);
        screen.pause().stop().destroy();
        // Closing replaces "true" with a millisecond timestamp taken when the screen went away.
        Object lastSeen = read("user_status/" + me + "/active_now").getValue();
        assertTrue(Math.abs(System.currentTimeMillis() - (Long) lastSeen) < 60000);
        openTracker();
        // Glide requests are not left paused after the screen is reopened.
        assertFalse(Glide.with(app).isPaused());
    }

    /**
     * Clicks one button of an alert dialog, then runs the main looper so its effects land.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Back does not leave at once; it shows the Location Updates dialog, which this returns so a
     * button can be pressed.
     */
    private AlertDialog pressBack(MainVehicleTracker tracker) {
        tracker.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location Updates..", ((TextView) exit.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return exit;
    }

    @Test
    public void exitDialogHandsTrackingToTheServiceOrStopsIt() {
        // The service is created here and its binder is handed to bindService, so the screen
        // connects to this instance.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.onBind(null));
        MainVehicleTracker tracker = openTracker();

        // Neutral dismisses the dialog and keeps the screen open.
        press(pressBack(tracker), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(tracker.isFinishing());

        // Positive finishes the screen and puts the service in the foreground; the service's own
        // callback then writes later fixes to the user's record.
        press(pressBack(tracker), DialogInterface.BUTTON_POSITIVE);
        assertTrue(tracker.isFinishing());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Location later = new Location("fused");
        later.setLatitude(48.1);
        later.setLongitude(11.5);
        service.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(later)));
        assertEquals("48.1", read("users/" + me + "/fLatitude").getValue());
        assertEquals("11.5", read("users/" + me + "/fLongitude").getValue());

        MainVehicleTracker other = openTracker();
        // Negative finishes the screen and stops the service.
        press(pressBack(other), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // an answer while the service has not connected leaves the screen open
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, LocationService.class));
        MainVehicleTracker early = openTracker();
        press(pressBack(early), DialogInterface.BUTTON_POSITIVE);
        press(pressBack(early), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(early.isFinishing());
    }

    @Test
    public void connectionBannerShowsTheNetworkState() throws Exception {
        MainVehicleTracker tracker = openTracker();
        TextView banner = tracker.findViewById(R.id.ChatConnectionTV);
        // Each CONNECTIVITY_ACTION broadcast refreshes the banner from the current network state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Internet connected", banner.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The connected message hides itself after a delay, so real time has to pass before the
        // looper runs again.
        Thread.sleep(1500);
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("No internet connection! ", banner.getText().toString());
        // Offline, the banner shows a different message on a red background.
        assertEquals(Color.RED, ((ColorDrawable) banner.getBackground()).getColor());
    }

    @Test
    public void startPromptsForGpsNetworkAndTheVendorAutoStartScreen() {
        // GPS off, no network and a Xiaomi manufacturer with its auto-start activity installed
        // make the screen launch that activity first on opening.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        MainVehicleTracker tracker = openTracker();
        assertEquals(autoStart, shadowOf(tracker).getNextStartedActivity().getComponent());

        // Two prompts are left showing, GPS first and internet second.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        press((AlertDialog) dialogs.get(0), DialogInterface.BUTTON_POSITIVE);
        // The GPS prompt opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tracker).getNextStartedActivity().getAction());
        AlertDialog wifi = (AlertDialog) dialogs.get(1);
        assertEquals("Internet Disable", ((TextView) wifi.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(wifi, DialogInterface.BUTTON_POSITIVE);
        // The internet prompt opens the Wi-Fi settings activity by class name.
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(tracker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adStandInShowsNothing() {
        MainVehicleTracker tracker = openTracker();
        // The banner container gets no child views.
        assertEquals(0, ((ViewGroup) tracker.findViewById(R.id.startAppBanner)).getChildCount());
    }
}
