/*
 * Notifies the preferences' listeners when run; PreferencesLoadTask posts it to the main thread
 * after loading.
 */
package com.amazon.device.ads;

class PreferencesLoadedRunnable implements Runnable {
    final PreferencesLoadTask task;

    PreferencesLoadedRunnable(final PreferencesLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.cache.notifyListeners();
    }
}
