/*
 * Callback for one boolean result; PurchaseQueryListener uses it to report sku ownership.
 */
package com.bravonix.marketing;

public interface BooleanCallback {
    void onValue(boolean value);
}
