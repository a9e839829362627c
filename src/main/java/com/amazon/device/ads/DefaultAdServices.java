package com.amazon.device.ads;

import android.content.Context;

import java.io.File;

/**
 * Defines the concrete methods for AdServices.
 */
class DefaultAdServices implements AdServices {

    // Private static singleton instance.
    private static AdServices instance = new DefaultAdServices();

    // Whether the services have been initialized
    private boolean initialized;

    // Application ad storage
    private AdStorage adStorage;

    // The Application Context
    protected Context appContext;

    // Expiry lifetime
    private int expiryDelayMillis;

    /**
     * Wall-clock time in milliseconds when the current expiry ends; 0 means no expiry is pending.
     */
    private long expiryTime;

    // Application settings
    private AdIdProvider adSettings;

    // Filesystem directory used for storing application/device data
    private File filesDir;

    // Ad worker
    private AdIdCheckin adWorker;

    // Metrics
    private AdIdentityConfig metrics;

    /**
     * DefaultAdServices can only be created internally.
     */
    protected DefaultAdServices() {
        // The settings reader and user agent are touched first so they exist before any service is
        // used.
        SettingsReader.getInstance();
        SdkVersion.getUserAgent();
        metrics = new AdIdentityConfig();
    }

    /**
     * Get the AdServices singleton instance.
     *
     * @return The AdServices singleton instance for the Application.
     */
    public static AdServices getInstance() {
        // The instance is created eagerly when the class loads, so it is never null.
        return instance;
    }

    /**
     * See {@link AdServices#getAdStorage()}
     *
     */
    @Override
    public AdStorage getAdStorage() {
        return adStorage;
    }

    /**
     * See {@link AdServices#setExpiryDelay(int)}
     *
     */
    @Override
    public void setExpiryDelay(int seconds) {
        // The requested delay is capped at the configured maximum; for example, 600 seconds with a
        // maximum of 300 gives 300 seconds.
        int expiryMax = Configuration.getInstance().getMaxExpiryDelay();
        int delaySeconds = seconds;

        if (expiryMax < delaySeconds) {
            delaySeconds = expiryMax;
        }
        // A zero delay clears both fields, so getRemainingExpiry returns 0 at once.
        if (delaySeconds == 0) {
            expiryDelayMillis = 0;
            expiryTime = 0;
        } else {
            // For example, 30 seconds gives 30000 ms, and the expiry ends 30000 ms after the
            // current time.
            expiryDelayMillis = delaySeconds * 1000;
            expiryTime = System.currentTimeMillis() + expiryDelayMillis;
        }
    }

    /**
     * See {@link AdServices#initialize(Context)}
     *
     */
    @Override
    public synchronized void initialize(Context context) {
        // Setup runs only on the first call; later calls, even with a different Context, change
        // nothing.
        if (!initialized) {
            initialized = true;
            // The application context and files directory are set before preferences, storage and
            // settings are built from the same Context.
            setupApplicationContext(context);
            setupFilesDir(context);

            AmazonPreferences.getInstance().init(context);

            setupAdStorage(context);
            setupAdSettings(context);
        }
    }

    /**
     * See {@link AdServices#getAdSettings()}
     *
     */
    @Override
    public AdIdProvider getAdSettings() {
        return adSettings;
    }

    /**
     * Set the File instance based on the Application Context.
     *
     * @param context
     *            The Application {@link Context} to use.
     */
    protected void setupFilesDir(Context context) {
        filesDir = context.getFilesDir();
    }

    /**
     * See {@link AdServices#getMetrics()}
     *
     */
    @Override
    public AdIdentityConfig getMetrics() {
        return metrics;
    }

    /**
     * Set the AdStorage instance for future Application use.
     *
     * @param context
     *            The application {@link Context} to use.
     */
    protected void setupAdStorage(Context context) {
        adStorage = new AdStorage(context);
    }

    /**
     * See {@link AdServices#getRemainingExpiry()}
     *
     */
    @Override
    public int getRemainingExpiry() {
        // Returns 0 when no expiry is set or it has ended; an ended expiry is also cleared here.
        int current = 0;
        if (expiryDelayMillis != 0 && expiryTime != 0) {
            long now = System.currentTimeMillis();
            if (now >= expiryTime) {
                expiryDelayMillis = 0;
                expiryTime = 0;
            } else {
                // The remaining time is below expiryDelayMillis, so it fits in an int; for
                // example, an expiry 1500 ms away gives 1500.
                current = (int) (expiryTime - now);
            }
        }
        return current;
    }

    /**
     * Set the AdSettings instance for future Application use.
     *
     * @param context
     *            The application {@link Context} to use.
     */
    protected void setupAdSettings(Context context) {
        adSettings = new AdIdProvider(context);
    }

    /**
     * See {@link AdServices#getFilesDir()}
     *
     */
    @Override
    public File getFilesDir() {
        return filesDir;
    }

    /**
     * See {@link AdServices#runAdWorker()}
     *
     */
    @Override
    public void runAdWorker() {
        // The worker is built once on first use from the storage, settings and metrics held at
        // that moment.
        if (adWorker == null) {
            adWorker = new AdIdCheckin(adStorage, adSettings, metrics);
        }
        adWorker.checkin();
    }

    /**
     * See {@link AdServices#getContext()}
     *
     */
    @Override
    public Context getContext() {
        return appContext;
    }

    /**
     * Set the Application Context used by the services.
     *
     * @param context
     *            A {@link Context} from which the Application Context is taken.
     */
    protected void setupApplicationContext(Context context) {
        // Only the application context is kept, not the Context passed in.
        this.appContext = context.getApplicationContext();
    }
}
