package com.amazon.device.ads;

/**
 * Finishes the overlay activity on both prepare and release events.
 */
class OverlayCloseListener implements RendererCallback {
    final OverlayActivity owner;

    OverlayCloseListener(final OverlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare() {
        owner.activity.finish();
    }

    @Override
    public void onRelease() {
        owner.activity.finish();
    }
}
