/*
 * Decorates a setup listener for BillingHelper. A successful result sets the owner's setupDone,
 * which gates queryInventory. Every result, successful or not, is then passed to the wrapped
 * listener if one exists.
 */
package com.bravonix.marketing;

class BillingSetupListener implements com.talnodor.common.playbilling.OnSetupFinishedListener {
    private final com.talnodor.common.playbilling.OnSetupFinishedListener listener;

    final BillingHelper owner;

    BillingSetupListener(BillingHelper owner, final com.talnodor.common.playbilling.OnSetupFinishedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSetupFinished(com.talnodor.common.playbilling.BillingResult result) {
        if (result.isSuccess()) {
            owner.setupDone = true;
        }
        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }
}
