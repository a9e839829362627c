/*
 * Holds the identity values sent with service requests and keeps the ad id and auth domain in step
 * with AmazonPreferences. Changing the auth domain persists it and sets the adIdChanged flag,
 * which makes the next check-in run. setAdId persists and announces a new id and clears the flag.
 * The ad id, app key and debug getters let SettingsReader values under debug keys override the
 * stored values.
 */
package com.amazon.device.ads;

/**
 * Holds the app key, ad id and auth domain used for SIS requests.
 */
class AdIdentityConfig {
    private boolean debugEnabled;

    private String appKey;

    private String clientType;
    
    private String authDomain;
    
    private String adId;
    
    /**
     * Dirty flag read by the check-in listener; set by a changed auth domain and cleared by
     * setAdId and by the listener itself.
     */
    private boolean adIdChanged;

    public AdIdentityConfig() {
        clientType = "app";
        authDomain = "3p";
    }

    public String getClientType() {
        return clientType;
    }

    public void setAuthDomain(String authDomain) {
        if (authDomain == null) {
            throw new IllegalArgumentException();
        }
        
        // Setting the current domain again neither persists it nor marks the ad id as changed.
        if (!authDomain.equals(this.authDomain)) {
            this.authDomain = authDomain;
            adIdChanged = true;
            // save the auth domain
            AmazonPreferences.getInstance().putString("amzn-ad-auth-domain", this.authDomain);
        }
    }
    
    public void setAdIdChanged(boolean adIdChanged) {
        this.adIdChanged = adIdChanged;
    }
    
    public String getAuthDomain() {
        return authDomain;
    }
    
    public void setAdId(String adId) {
        // adId must not be null, because equals is called on it; listeners are notified only when
        // the value differs.
        if (!adId.equals(this.adId)) {
            AmazonPreferences.getInstance().putString("amzn-ad-id", adId);
            this.adId = adId;
            AdIdNotifier.getInstance().notifyAdIdChanged(adId);
        }

        // The flag is cleared even when the id is unchanged.
        setAdIdChanged(false);
    }
    
    public String getAdId() {
        return SettingsReader.getString("debug.adid", adId);
    }

    /**
     * Sets the application key, stored URL-encoded.
     * 
     * @param applicationKey
     *            The application key to set.
     */
    public void setAppKey(String applicationKey) {
        if (applicationKey == null || applicationKey.length() == 0) {
            throw new IllegalArgumentException("Application Key must not be null or empty.");
        }
        this.appKey = MiscUtils.urlEncode(applicationKey);
    }

    public boolean isAdIdChanged() {
        return adIdChanged;
    }
    
    public String getAppKey() {
        return SettingsReader.getString("debug.appid", appKey);
    }

    public boolean isDebugEnabled() {
        return SettingsReader.getBoolean("debug.appid", debugEnabled);
    }

    /**
     * Loads the ad id and the auth domain from the stored preferences.
     */
    public void loadSettings() {
        // The ad id is assigned directly, so loading neither writes it back nor notifies anyone;
        // the domain goes through setAuthDomain. Example: a stored "1p" differs from the initial
        // "3p", so it sets adIdChanged and is written again; a stored or default "3p" changes
        // nothing.
        adId = AmazonPreferences.getInstance().getString("amzn-ad-id", null);
        setAuthDomain(AmazonPreferences.getInstance().getString("amzn-ad-auth-domain", "3p"));
    }
}
