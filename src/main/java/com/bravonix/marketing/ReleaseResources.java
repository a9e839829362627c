package com.bravonix.marketing;

/** Utility class to hold constants of xml resources. */
public final class ReleaseResources {

    /**
     * Xml resource id for release notes (res/xml/releases), kept apart from StringResources.
     */
    public static final int releases = R.xml.releases;
}
