/*
 * Each run forces a license refresh, then reposts itself on activity.handler 5000 ms later. It
 * removes pending copies of itself first, so only one stays queued. A finishing activity or a null
 * About ends the loop.
 */
package com.bravonix.marketing;

class PeriodicRefresher implements Runnable {
    final AccountActivity activity;

    PeriodicRefresher(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.about == null) {
            return;
        }
        try {
            activity.about.forceRefreshLicense();
            activity.handler.removeCallbacks(this);
            activity.handler.postDelayed(this, 5000);
        } catch (NullPointerException e) {
            // Ignore.
        }
    }
}
