package com.amazon.device.ads;

import java.util.HashMap;

/**
 * Defines the core controlling logic for an ad view.
 */
interface AdViewController {
    // Load new ads into the component
    void loadAd(long timeout, AdTargetingOptions adTargetingOptions);

    /**
     * Sets the ad load timeout in milliseconds.
     */
    void setTimeout(int milleseconds);

    // React to successful ad load
    void onAdLoaded(AdProperties adProperties);

    // React to failed ad load
    void onAdFailed(AdError adError);

    // Returns the size of the ad.
    AdDimensions getAdSize();

    // The current view size
    int getWidth();

    /**
     * Current view height, paired with getWidth.
     */
    int getHeight();

    // Set the listener for ad events.
    void setListener(AdListener listener);

    /**
     * Resumes the controller after it was paused.
     */
    void resume();

    /**
     * Releases the controller; it is not expected to be used afterwards.
     */
    void destroy();

    /**
     * True while the ad container is in its expanded state.
     */
    boolean isExpanded();

    // Set the size of the ad container.
    void setSize(int newWidth, int newHeight);

    /**
     * Sets the URL that the ad container shows.
     */
    void setUrl(String url);

    /**
     * Returns the URL last shown by the ad container.
     */
    String getCurrentUrl();

    // Close the ad container.
    void close();

    // If the ad container is allowed to be shown or not.
    boolean isVisible();

    // Show the ad container.
    void show();

    // The delay that will be enforced before an ad can be closed.
    int getCloseDelay();

    // Checks if the current ad controller can be used to present an ad.
    boolean isReady();

    // Execute MRAID command.
    boolean handleCommand(String command, HashMap<String, String> params);
}
