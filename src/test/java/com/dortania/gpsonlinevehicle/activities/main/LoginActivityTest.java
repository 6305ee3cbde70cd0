/*
 * Covers the first-run form. The screen asks for location permissions on start and rejects a
 * too-short name without signing in or moving on. For a valid form it signs in, stores the name,
 * photo URL and vehicle number in shared preferences, opens the map screen and finishes. A later
 * launch while a user is signed in forwards straight to the map.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dortania.gpsonlinevehicle.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends TrackerTestBase {

    @Test
    public void formSignsInSavesTheProfileAndOpensTheMap() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fine and coarse location are requested together as soon as the screen is set up.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
        shadowOf(login).getNextStartedActivity(); // the permission prompt
        FirebaseUser before = FirebaseAuth.getInstance().getCurrentUser();
        EditText name = login.findViewById(R.id.login_name);
        // A one-letter name sets an error on the field, while the sign-in state and the started
        // activities stay unchanged.
        name.setText("A");
        login.findViewById(R.id.login_start).performClick();
        idle();
        assertNotNull(name.getError());
        assertSame(before, FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());

        name.setText("Alice");
        ((EditText) login.findViewById(R.id.login_photo)).setText("http://127.0.0.1/alice.png");
        ((EditText) login.findViewById(R.id.login_vehicle)).setText("KA 01");
        login.findViewById(R.id.login_start).performClick();
        idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The fields are saved under username, photourl and vehiclenumber, the same keys signIn in
        // the base class fills.
        assertEquals("Alice", prefs.getString("username", null));
        assertEquals("http://127.0.0.1/alice.png", prefs.getString("photourl", null));
        assertEquals("KA 01", prefs.getString("vehiclenumber", null));
        assertEquals(MainVehicleTracker.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // This launch finds the user signed in by the previous step, so it opens the map at once
        // and finishes.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainVehicleTracker.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
