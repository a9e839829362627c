/*
 * Calls the loader's onFetchComplete when run; AdLoaderTask posts it to the main looper once the
 * background fetch ends.
 */
package com.amazon.device.ads;

class AdLoaderCompleteRunnable implements Runnable {
    final AdLoaderTask task;
    final AdLoader loader;

    AdLoaderCompleteRunnable(final AdLoaderTask task, final AdLoader loader) {
        this.task = task;
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onFetchComplete();
    }
}
