package com.amazon.device.ads;

/**
 * Collects metrics for a single Ad object.
 */
interface AdMetricsTracker {

    /**
     * Attaches the AdMetricsTracker to an Ad object.
     * 
     * @param ad
     *            Ad that the AdMetricsTracker will be attached to.
     */
    public void attachAd(Ad ad);

    /**
     * Gets the MetricsQueue instance belonging to the AdMetricsTracker.
     * 
     * @return The MetricsQueue instance belonging to the AdMetricsTracker.
     */
    public MetricsQueue getMetrics();

}
