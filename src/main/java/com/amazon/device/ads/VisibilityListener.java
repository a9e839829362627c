package com.amazon.device.ads;

/**
 * Callback invoked whenever the MraidView's visibility changes, carrying the new visibility.
 */
public interface VisibilityListener {
    /**
     * Called when the visibility of the MraidView changes.
     */
    public void onVisibilityChanged(MraidView mraidView, boolean isVisible);
}
