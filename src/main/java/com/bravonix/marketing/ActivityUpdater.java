/*
 * Runnable that calls AccountActivity.updateUi each time it runs, so that refresh can be
 * scheduled.
 */
package com.bravonix.marketing;

class ActivityUpdater implements Runnable {
    final AccountActivity activity;

    ActivityUpdater(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUi();
    }
}
