package com.amazon.device.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads pending data into the preferences on a background thread, then
 * notifies the preferences' listeners on the main thread.
 */
public class PreferencesLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * The preferences to load and notify.
     */
    final AmazonPreferences cache;
    /**
     * Passed to loadPending on the background thread.
     */
    private final Context context;

    /**
     * Allocates the task and stores the preferences.
     *
     * @param cache
     *            The preferences to load into and to notify afterwards.
     * @param context
     *            The context passed on to the preferences.
     */
    public PreferencesLoadTask(final AmazonPreferences cache, final Context context) {
        this.cache = cache;
        this.context = context;
    }

    /**
     * Loads the pending data on a background thread.
     */
    @Override
    public Void doInBackground(final Void... arguments) {
        // Runs off the main thread, so loadPending must not touch views.
        cache.loadPending(context);

        return null;
    }

    /**
     * On completion, notifies the listeners on the main thread.
     */
    @Override
    public void onPostExecute(final Void result) {
        // Reposts to the main looper so listeners run on the main thread regardless of which
        // thread delivers onPostExecute.
        new Handler(Looper.getMainLooper()).post(new PreferencesLoadedRunnable(this));
    }
}
