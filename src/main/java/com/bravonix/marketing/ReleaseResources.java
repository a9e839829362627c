package com.bravonix.marketing;

/** Utility class to hold arrays of string resources. */
public final class ReleaseResources {

    /**
     * Array resource id for release notes; R.array, not R.string, so it is kept apart from
     * StringResources.
     */
    public static final int releases = R.array.releases;
}
