/*
 * Notified by AccessCheckTask when a sync changes getTorsavexDaysLeft.
 */
package com.bravonix.marketing;

public interface ReloadCallback {
    void onReload();
}
