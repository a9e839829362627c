/*
 * Tells the controller's listener that the controller's ad has loaded when run.
 */
package com.amazon.device.ads;

class AdLoadedRunnable implements Runnable {
    final AdController controller;

    AdLoadedRunnable(final AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.listener.onAdLoaded(controller.ad);
    }
}
