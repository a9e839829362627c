package com.amazon.device.ads;

class AdLoadedRunnable implements Runnable {
    final AdController loader;

    AdLoadedRunnable(final AdController loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Passes the controller's ad to the listener's onAdLoaded.
        loader.listener.onAdLoaded(loader.ad);
    }
}
