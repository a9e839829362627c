package com.amazon.device.ads;

/**
 * Runs on the main thread and tells the task's preferences to notify their listeners.
 */
class ClearCachePostRunnable implements Runnable {
    final ClearCacheTask task;

    ClearCachePostRunnable(final ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reads the cache through the task, so it sees whatever preferences the task was built
        // with.
        task.cache.notifyListeners();
    }
}
