/*
 * Drives the profile screen from the tracker. After a friend named Bob is added and picked, the
 * activity intent the tracker starts is replayed into UserHistory, and its name, vehicle and
 * position labels are checked. The same intent, with visitUserId swapped for an unknown id, must
 * then give the not-registered text.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortania.gpsonlinevehicle.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserHistoryTest extends TrackerTestBase {

    @Test
    public void viewProfileShowsTheFriendOrSaysThereIsNone() {
        MainVehicleTracker tracker = openTracker();
        addFriend(FRIEND, "Bob", 52.6111, 13.405, "true");
        pickFriend(tracker, 1);
        Intent visit = shadowOf(tracker).getNextStartedActivity();
        UserHistory profile = Robolectric.buildActivity(UserHistory.class, visit).setup().get();
        idle();
        assertEquals("Bob", text(profile, R.id.history_name));
        assertEquals("Vehicle : MH 12", text(profile, R.id.history_vehicle));
        assertEquals("Last position : 52.6111, 13.405", text(profile, R.id.history_position));

        // putExtra changes the captured intent itself and replaces its visitUserId, so the second
        // screen is built from the same intent with only that id different.
        UserHistory unknown = Robolectric.buildActivity(UserHistory.class, visit.putExtra("visitUserId", "nobody")).setup().get();
        idle();
        assertEquals("This user is not registered to this app", text(unknown, R.id.history_name));
    }
}
