// Stand-in for the StartApp ad SDK, which cannot be had here: it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public final class StartAppAd {
    private StartAppAd() {}

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void disableAutoInterstitial() {
    }
}
