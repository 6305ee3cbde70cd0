package com.dortania.gpsonlinevehicle.activities.utilsdata;

import android.content.Context;

/**
 * Turns the server timestamp written into active_now into a "last seen" text.
 */
public class UserLastSeenTime {
    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Returns null only for a value that is no timestamp (0 or less). A time slightly in the
     * future, from clock skew, reads as just now.
     */
    public static String getTimeAgo(long time, Context context) {
        if (time <= 0) {
            return null;
        }
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < DAY_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 2 * DAY_MILLIS) {
            return "yesterday";
        }
        return diff / DAY_MILLIS + " days ago";
    }
}
