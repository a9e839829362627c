/*
 * Calls performLoad on the held ad when executed as a Runnable.
 */
package com.amazon.device.ads;

class ViewLoadRunnable implements Runnable {
    final Ad view;

    ViewLoadRunnable(final Ad view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.performLoad();
    }
}
