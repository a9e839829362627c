/*
 * Builds the SDK version string and the user agent from it; the user agent is computed on first
 * request and cached in a static field.
 */
package com.amazon.device.ads;

/**
 * SdkVersion provides version APIs for this SDK.
 */
class SdkVersion {
    private static String userAgentPrefix = "amznAdSDK-android-";
    private static String userAgent = null;
    private static String sdkVersion = "5.1.153";

    public static String getVersion() {

        String version = sdkVersion;
        if (version == null || version.equals("")) {
            version = "(DEV)";
        } else {
            // A version ending in x is marked as a development build, so 5.1.x becomes 5.1.x(DEV).
            if (version.endsWith("x")) {
                version += "(DEV)";
            }
        }

        return version;
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            userAgent = userAgentPrefix + SdkVersion.getVersion();
        }
        return userAgent;
    }
}
