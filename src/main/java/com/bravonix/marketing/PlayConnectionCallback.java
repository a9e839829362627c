/*
 * Polling condition that waits for activity.active, which is set once billing setup finishes, and
 * then calls performClick on the stored view. cannotConnectToGooglePlay is its error message.
 */
package com.bravonix.marketing;

import android.view.View;

class PlayConnectionCallback implements my.talnodor.common.e.PollingCondition {
    final AccountActivity activity;
    private final View view;

    PlayConnectionCallback(AccountActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }

    @Override
    public void onDone() {
        view.performClick();
    }

    @Override
    public boolean isFinished() {
        return activity.active;
    }

    @Override
    public String getErrorMessage() {
        return activity.getString(StringResources.cannotConnectToGooglePlay);
    }
}
