// Stand-in for the legacy Google AdMob SDK 6.x `Ad` interface, under its shrunk name com.google.ads.a_2.
package com.google.ads;

public interface a_2 {
}
