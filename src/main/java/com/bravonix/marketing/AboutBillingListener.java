/*
 * Bridges billing setup to About: once setup reports any result, success or failure, it asks About
 * to query purchases with the stored context.
 */
package com.bravonix.marketing;

import android.content.Context;

class AboutBillingListener implements com.talnodor.common.playbilling.OnSetupFinishedListener {
    final About about;
    private final Context context;

    AboutBillingListener(About about, Context context) {
        this.about = about;
        this.context = context;
    }

    @Override
    public void onSetupFinished(com.talnodor.common.playbilling.BillingResult result) {
        about.queryPurchases(context);
    }
}
