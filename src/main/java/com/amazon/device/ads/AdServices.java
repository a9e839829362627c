package com.amazon.device.ads;

import android.content.Context;

import java.io.File;

/**
 * Provides services to be used by framework classes throughout the Application process lifecycle.
 */
interface AdServices {
    /**
     * Sets the amount of time that an ad request must wait before being eligible to reuse the ad.
     * 
     * @param seconds
     *            The number of seconds before an application can use the ad. If the number is higher
     *            than the configured maximum, the maximum will be used.
     */
    public abstract void setExpiryDelay(int seconds);

    /**
     * Gets the number of milliseconds that must remain before an ad that has been used can be reloaded.
     * 
     * @return The number of milliseconds that remain.
     */
    public abstract int getRemainingExpiry();

    /**
     * Gets the {@link AdStorage} that holds the ad storage context.
     * 
     * @return The {@link AdStorage} instance of the ad storage for the Application.
     */
    public abstract AdStorage getAdStorage();

    /**
     * Initializes the services for the Application.
     * 
     * @param context
     *            A {@link Context} to use to initialize the services.
     */
    public abstract void initialize(Context context);

    /**
     * Gets an {@link AdIdProvider} instance for setting and getting ad settings.
     * 
     * @return An {@link AdIdProvider} instance.
     */
    public abstract AdIdProvider getAdSettings();

    /**
     * Gets an {@link AdIdentityConfig} object to track metrics around ad activities.
     * 
     * @return A {@link AdIdentityConfig} object to track metrics.
     */
    public abstract AdIdentityConfig getMetrics();

    /**
     * Runs the ad worker.
     */
    public abstract void runAdWorker();

    /**
     * Gets the {@link File} object that points to the device storage for any files persisted for the
     * Application.
     * 
     * @return The {@link File} object to store to device data.
     */
    public abstract File getFilesDir();

    /**
     * Gets the {@link Context} instance that should be used by the current Application process lifecycle.
     * 
     * @return The {@link Context} instance for the Application Context.
     */
    public abstract Context getContext();

}
