/*
 * Attaches a LayoutChangeListener built for the ad to the ad's view; addOnLayoutChangeListener
 * exists only from API 11 (Honeycomb).
 */
package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.os.Build;

class LayoutListenerHelper {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected static void addLayoutListener(final Ad ad) {
        LayoutChangeListener layoutChangeListener = new LayoutChangeListener(ad);
        ad.adView.addOnLayoutChangeListener(layoutChangeListener);
    }
}
