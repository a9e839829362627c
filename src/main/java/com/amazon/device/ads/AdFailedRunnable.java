/*
 * Reports a failed ad load when run, handing the controller's listener the controller's current ad
 * along with the error stored at construction.
 */
package com.amazon.device.ads;

class AdFailedRunnable implements Runnable {
    final AdController controller;
    final AdError error;

    AdFailedRunnable(final AdController controller, final AdError error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        // Reports the load failure with the controller's ad.
        controller.listener.onAdFailedToLoad(controller.ad, error);
    }
}
