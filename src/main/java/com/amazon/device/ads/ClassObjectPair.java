package com.amazon.device.ads;

/**
 * Holds a reference to an object along with its type.
 */
class ClassObjectPair {
    /**
     * Class recorded for the value, which may be null, so the value's own class can't be relied
     * on.
     */
    public Class<?> type;
    public Object value;
    /**
     * The preferences this pair belongs to.
     */
    final AmazonPreferences preferences;

    public ClassObjectPair(AmazonPreferences preferences, Class type, Object value) {
        this.preferences = preferences;
        this.type = type;
        this.value = value;
    }
}
