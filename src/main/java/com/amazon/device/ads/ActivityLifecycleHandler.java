package com.amazon.device.ads;

import android.app.Activity;

/**
 * Handles callback events from an Activity.
 */
interface ActivityLifecycleHandler {
    /**
     * Attaches the Activity so it can reference the handler.
     */
    public void attachActivity(Activity activity);

    /**
     * Invoked when the onResume lifecycle event occurs.
     */
    public void onResume();

    /**
     * Invoked when the onPause lifecycle event occurs.
     */
    public void onPause();

    /**
     * Invoked when the onBackPressed lifecycle event occurs.
     */
    public void onBackPressed();

    /**
     * Invoked when the onDestroy lifecycle event occurs.
     */
    public void onDestroy();
}
