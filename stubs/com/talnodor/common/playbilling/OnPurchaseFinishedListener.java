// Stand-in for the maker's Play billing helper: purchase flow listener.
package com.talnodor.common.playbilling;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
