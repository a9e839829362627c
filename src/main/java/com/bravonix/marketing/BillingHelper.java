/*
 * Wraps a PlayBillingHelper whose setup the constructor starts at once. BillingSetupListener sets
 * setupDone on success before forwarding to the caller's listener. queryInventory works only after
 * that, reporting through PurchaseQueryListener whether sku is owned. dispose releases the helper
 * and clears setupDone.
 */
package com.bravonix.marketing;

import android.content.Context;

public class BillingHelper {

    private com.talnodor.common.playbilling.PlayBillingHelper billing;

    boolean setupDone = false;

    String sku;

    public BillingHelper(Context context, final com.talnodor.common.playbilling.OnSetupFinishedListener listener,
            String key, String iSku) {
        this.billing = new com.talnodor.common.playbilling.PlayBillingHelper(context, key);
        this.billing.startSetup(new BillingSetupListener(this, listener));
        this.sku = iSku;
    }

    public synchronized void dispose() {
        if (billing != null) {
            try {
                billing.dispose();
            } catch (IllegalArgumentException e) {
                // Ignore.
            }
            billing = null;
            setupDone = false;
        }
    }

    public synchronized void queryInventory(Context context, final BooleanCallback callback) {
        // Before setup succeeds, or after dispose, the call is silently dropped and the callback
        // never runs.
        if (setupDone) {
            billing.queryInventory(new PurchaseQueryListener(this, callback));
        }
    }
}
