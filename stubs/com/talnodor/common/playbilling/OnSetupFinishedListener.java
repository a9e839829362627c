// Stand-in for the maker's Play billing helper (com.talnodor.common.playbilling, shaped like
// Google's IAB v3 sample): setup listener.
package com.talnodor.common.playbilling;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
