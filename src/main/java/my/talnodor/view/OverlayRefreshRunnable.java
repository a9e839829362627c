/*
 * Wraps the overlay's refreshDirty call as a Runnable, so it can be run later.
 */
package my.talnodor.view;

class OverlayRefreshRunnable implements Runnable {
    final TouchDrawOverlayView overlay;

    OverlayRefreshRunnable(TouchDrawOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.refreshDirty();
    }
}
