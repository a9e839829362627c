/*
 * Wraps the overlay's finish call as a Runnable, so code that takes a Runnable can run it.
 */
package my.talnodor.view;

/**
 * Runs {@link TouchDrawOverlayView#finish()}.
 */
class OverlayFinishRunnable implements Runnable {
    final TouchDrawOverlayView overlay;

    OverlayFinishRunnable(TouchDrawOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.finish();
    }
}
