// Stand-in for the legacy Google AdMob SDK 6.x `AdListener`, under its shrunk name com.google.ads.c:
// a = onReceiveAd / onFailedToReceiveAd, b = onPresentScreen, c = onDismissScreen, d = onLeaveApplication.
package com.google.ads;

public interface c {
    void a(a_2 ad);

    void a(a_2 ad, AdRequest.ErrorCode code);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}
