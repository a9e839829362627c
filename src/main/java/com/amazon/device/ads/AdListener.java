package com.amazon.device.ads;

/**
 * Callback interface for ad events: loading, load errors, ad properties and
 * dismissal.
 */
public interface AdListener {
    /**
     * Called when the ad view has loaded.
     */
    public void onAdLoaded(Ad view);

    public void onAdFailedToLoad(Ad view, AdError error);

    /**
     * Supplies the loaded ad's properties.
     */
    public void onAdReady(Ad view, AdProperties adProperties);

    public void onAdDismissed(Ad view);

}
