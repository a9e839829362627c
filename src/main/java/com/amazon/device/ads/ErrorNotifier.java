/*
 * Reports a failed ad load to the controller's listener and then finishes the load with the given
 * success flag, in that order.
 */
package com.amazon.device.ads;

class ErrorNotifier implements Runnable {
    final AdController owner;
    final AdError error;
    final boolean success;
    
    ErrorNotifier(AdController owner, AdError error, boolean success) {
        this.owner = owner;
        this.error = error;
        this.success = success;
    }

    @Override
    public void run() {
        owner.listener.onAdFailedToLoad(owner.ad, error);
        owner.finishLoad(success);
    }
}
