// Stand-in for Google's licence verification library's LicenseCheckerCallback, under its shrunk
// name: a = allow, b = dontAllow, c = applicationError.
package com.google.android.vending.licensing;

public interface l {
    void a(int reason);

    void b(int reason);

    void c(int reason);
}
