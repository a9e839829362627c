// Stand-in for the maker's Play billing helper: inventory query listener.
package com.talnodor.common.playbilling;

public interface OnQueryFinishedListener {
    void onQueryFinished(BillingResult result, Inventory inventory);
}
