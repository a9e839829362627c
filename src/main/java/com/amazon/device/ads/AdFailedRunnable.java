package com.amazon.device.ads;

class AdFailedRunnable implements Runnable {
    final AdController loader;

    AdFailedRunnable(final AdController loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Reports through onAdDismissed with the controller's ad.
        loader.listener.onAdDismissed(loader.ad);
    }
}
