/*
 * Runnable that calls one preferences listener's onReady; AmazonPreferences posts it to the main
 * thread for listeners added after readiness.
 */
package com.amazon.device.ads;

class NotifyRunnable implements Runnable {
    final PreferencesReadyListener listener;
    final AmazonPreferences owner;
    
    NotifyRunnable(AmazonPreferences owner, PreferencesReadyListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.onReady();
    }
}
