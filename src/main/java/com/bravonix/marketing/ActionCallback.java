package com.bravonix.marketing;

/**
 * Parameterless callback used for purchaseListener notifications.
 */
public interface ActionCallback {
    void onAction();
}
