package com.amazon.device.ads;

/**
 * Finishes the overlay activity once the player is released; preparing leaves it open to play.
 */
class OverlayCloseListener implements RendererCallback {
    final OverlayActivity owner;

    OverlayCloseListener(final OverlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare() {
        // do nothing
    }

    @Override
    public void onRelease() {
        owner.activity.finish();
    }
}
