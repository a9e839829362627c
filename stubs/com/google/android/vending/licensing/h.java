// Stand-in for Google's licence verification library's LicenseChecker, under its shrunk name:
// a() = onDestroy. A check, where one is asked for, always refuses (dontAllow, NOT_LICENSED 561).
// The app starts no check.
package com.google.android.vending.licensing;

public class h {
    public static final int NOT_LICENSED = 561;

    /** checkAccess: this stand-in never licenses. */
    public void a(l callback) {
        callback.b(NOT_LICENSED);
    }

    public void a() {
    }
}
