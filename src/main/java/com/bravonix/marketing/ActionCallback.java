package com.bravonix.marketing;

/**
 * Parameterless callback used for statusListener notifications.
 */
public interface ActionCallback {
    void onAction();
}
