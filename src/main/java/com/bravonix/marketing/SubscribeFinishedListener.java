/*
 * Purchase callback for the subscribe button. After a successful purchase it runs
 * activity.refreshTask directly on the calling thread; any unsuccessful result does nothing.
 */
package com.bravonix.marketing;

class SubscribeFinishedListener implements com.talnodor.common.playbilling.OnPurchaseFinishedListener {
    final AccountClickListener listener;

    SubscribeFinishedListener(AccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPurchaseFinished(com.talnodor.common.playbilling.BillingResult result,
            com.talnodor.common.playbilling.Purchase purchase) {
        if (result.isSuccess()) {
            listener.activity.refreshTask.run();
        }
    }
}
