package com.amazon.device.ads;

class AdFailedRunnable implements Runnable {
    final AdController loader;
    final AdError error;

    AdFailedRunnable(final AdController loader, final AdError error) {
        this.loader = loader;
        this.error = error;
    }

    @Override
    public void run() {
        // Reports the load failure with the controller's ad.
        loader.listener.onAdFailedToLoad(loader.ad, error);
    }
}
