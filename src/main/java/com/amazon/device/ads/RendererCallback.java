/*
 * Declares two no-argument lifecycle hooks, onRelease and onPrepare, for implementers.
 */
package com.amazon.device.ads;

public interface RendererCallback {
    void onRelease();
    void onPrepare();
}
