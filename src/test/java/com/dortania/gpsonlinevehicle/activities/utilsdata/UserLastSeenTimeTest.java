/*
 * Checks the wording getTimeAgo gives for timestamps at set ages before now, and that a zero
 * timestamp gives null.
 */
package com.dortania.gpsonlinevehicle.activities.utilsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UserLastSeenTimeTest {
    private static final long MINUTE = 60 * 1000;

    @Test
    public void lastSeenTextFollowsTheAgeOfTheTimestamp() {
        // Each row is an age in milliseconds subtracted from now. The -30 s row puts the timestamp
        // 30 seconds in the future, and it must still read just now.
        Object[][] cases = {
                {-30 * 1000L, "just now"},
                {10 * 1000L, "just now"},
                {90 * 1000L, "a minute ago"},
                {5 * MINUTE, "5 minutes ago"},
                {70 * MINUTE, "an hour ago"},
                {3 * 60 * MINUTE + 1000, "3 hours ago"},
                {30 * 60 * MINUTE, "yesterday"},
                {4 * 24 * 60 * MINUTE + 1000, "4 days ago"},
        };
        for (Object[] c : cases) {
            assertEquals(c[1], UserLastSeenTime.getTimeAgo(System.currentTimeMillis() - (Long) c[0], null));
        }
        assertNull(UserLastSeenTime.getTimeAgo(0, null));
    }
}
