/*
 * Runs a check-in with the ad identity service once preferences report ready. checkin registers a
 * listener that decides whether to ping with the known ad id or ask the service to generate one.
 * Each request runs in an AsyncChain whose CheckinCallback starts a cached-ad upload task if an ad
 * id is known afterwards. The last check-in time is cached in a field and persisted under a
 * preference key.
 */
package com.amazon.device.ads;

import android.text.format.DateUtils;

class AdIdCheckin {
    final AdIdentityConfig config;
    private final AdIdentity adIdentity;
    private final AdIdProvider settings;
    
    /**
     * Zero means not yet read; getLastCheckin then loads it from preferences.
     */
    private long lastCheckin;
    
    public AdIdCheckin(AdIdentity adIdentity, AdIdProvider settings, AdIdentityConfig config) {
        this.adIdentity = adIdentity;
        this.settings = settings;
        this.config = config;
    }
    
    final void saveCheckinTime(long time) {
        lastCheckin = time;
        AmazonPreferences.getInstance().putLong("amzn-ad-sis-last-checkin", time);
    }
    
    public synchronized void checkin() {
        // See if we need to check for an AdID
        AmazonPreferences.getInstance().addListener(new CheckinReadyListener(this));
    }
    
    /**
     * Example: if the last check-in was at time 1000, a check at 1000 + DAY_IN_MILLIS is not due,
     * because the difference must be strictly greater; one millisecond later it is.
     */
    protected boolean isCheckinDue(long now) {
        // due once a day
        return ((now - getLastCheckin()) > DateUtils.DAY_IN_MILLIS);
    }
    
    protected void sendGenerateDid() {
        GenerateDidRequest genDidReq = new GenerateDidRequest(config, settings, adIdentity);
        CheckinCallback callback = new CheckinCallback(this);
        AsyncChain chain = new AsyncChain(callback, genDidReq);
        chain.execute();
    }
    
    protected void sendPing() {
        // The id request runs before the ping in the same chain, and both take config.getAdId() as
        // it is when this method is called.
        AdIdRequest adIdRequest = new AdIdRequest(config, settings, adIdentity, config.getAdId());
        CheckinCallback callback = new CheckinCallback(this);
        
        PingRequest pingRequest = new PingRequest(config, config.getAdId());
        
        AsyncChain chain = new AsyncChain(callback, adIdRequest, pingRequest);
        chain.execute();
    }
    
    protected long getLastCheckin() {
        // A stored zero looks the same as unset, so until a nonzero time is saved every call reads
        // preferences again; before the load finishes, that read returns a queued value or 0.
        if (lastCheckin == 0) {
            lastCheckin = AmazonPreferences.getInstance().getLong("amzn-ad-sis-last-checkin", 0);
        }
        return lastCheckin;
    }
    
    protected void fetchAdIds() {
        MiscUtils.executeTask(new CheckinTask(this));
    }
}
