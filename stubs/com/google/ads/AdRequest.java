// Stand-in for the legacy Google AdMob SDK 6.x com.google.ads.AdRequest (only its ErrorCode is named).
package com.google.ads;

public class AdRequest {
    /**
     * Empty here, so no code can be passed; AdMob's enum has NO_FILL and others.
     */
    public enum ErrorCode {
    }
}
