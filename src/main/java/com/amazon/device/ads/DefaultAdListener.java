/*
 * Fallback AdListener that only writes a debug log line under the AdController tag for each ad
 * event; the stored controller is not read by these methods.
 */
package com.amazon.device.ads;

class DefaultAdListener implements AdListener {

	final AdController controller;
	
	DefaultAdListener(final AdController controller) {
		this.controller = controller;
	}

	@Override
	public void onAdLoaded(final Ad ad) {
		AdLog.logDebug("AdController", "Default ad listener called - Ad Will Expand.");
	}

	@Override
	public void onAdFailedToLoad(final Ad ad, final AdError error) {
		// error must not be null, because its code and message are read to build the log text.
		AdLog.logDebug("AdController", "Default ad listener called - Ad Failed to Load. "
				+ "Error code: " + error.getCode() + ", Error Message: " + error.getMessage());
	}

	@Override
	public void onAdReady(final Ad ad, AdProperties adProperties) {
		AdLog.logDebug("AdController", "Default ad listener called - AdLoaded.");
	}

	@Override
	public void onAdDismissed(final Ad ad) {
		AdLog.logDebug("AdController", "Default ad listener called - Ad Collapsed.");
	}
}
