/*
 * Receives the subscription flag from a purchase query and stores it on About. It calls
 * notifyStatus only when the value actually changes.
 */
package com.bravonix.marketing;

class AboutFlagListener implements BooleanCallback {
    final About about;

    AboutFlagListener(About about) {
        this.about = about;
    }

    @Override
    public void onValue(boolean hasSubscription) {
        boolean old = about.subscriptionActive;
        about.subscriptionActive = hasSubscription;
        if (old != about.subscriptionActive) {
            about.notifyStatus();
        }
    }
}
