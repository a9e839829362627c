/*
 * Callback that AmazonPreferences invokes once its preferences are reported ready.
 */
package com.amazon.device.ads;

interface PreferencesReadyListener {
    public void onReady();
}
