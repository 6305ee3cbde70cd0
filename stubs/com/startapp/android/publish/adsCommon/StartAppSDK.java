// Stand-in for the StartApp ad SDK, which cannot be had here: it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {}

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
