package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * A class used to manage common metrics data.
 */
class MetricEntry {
    /**
     * The {@link MetricType} for the entry.
     */
    public final MetricType type;

    /**
     * Constructs a MetricEntry object.
     * 
     * @param type
     *            The {@link MetricType} for the entry.
     */
    public MetricEntry(MetricType type) {
        // Every entry carries its metric type; subclasses add the value.
        this.type = type;
    }
}
