// Stand-in for the legacy Google AdMob SDK 6.x `InterstitialAd`, under its shrunk name com.google.ads.h:
// an interstitial that is never ready (a() = isReady), so b() (= show) never has anything to show.
package com.google.ads;

public class h implements a_2 {
    public boolean a() {
        return false;
    }

    public void b() {
    }
}
