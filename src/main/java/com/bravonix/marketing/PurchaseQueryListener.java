/*
 * Turns an inventory query into a boolean. When the query did not fail, it reports whether the
 * inventory holds a purchase of the owner's sku; on failure the callback is never invoked.
 */
package com.bravonix.marketing;

class PurchaseQueryListener implements com.talnodor.common.playbilling.OnQueryFinishedListener {
    final BillingHelper owner;
    private final BooleanCallback callback;

    PurchaseQueryListener(BillingHelper owner, final BooleanCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onQueryFinished(com.talnodor.common.playbilling.BillingResult result,
            com.talnodor.common.playbilling.Inventory inventory) {
        if (!result.isFailure()) {
            callback.onValue(inventory.hasPurchase(owner.sku));
        }
    }
}
