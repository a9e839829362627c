// Stand-in for Google's licence verification library's LicenseChecker, under its shrunk name:
// a() = onDestroy. The app starts no check, so the stand-in has none: it never licenses.
package com.google.android.vending.licensing;

public class h {
    public void a() {
    }
}
