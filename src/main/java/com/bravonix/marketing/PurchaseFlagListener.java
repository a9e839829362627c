/*
 * Sets activity.active on any billing setup result, success or failure, which lets
 * AccountClickListener go on to purchase.
 */
package com.bravonix.marketing;

class PurchaseFlagListener implements com.talnodor.common.playbilling.OnSetupFinishedListener {
    final AccountActivity activity;

    PurchaseFlagListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(com.talnodor.common.playbilling.BillingResult result) {
        activity.active = true;
    }
}
