package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * A class for recording metrics represented by a String value.
 */
class StringMetric extends MetricEntry {

    /**
     * The value is stored as given; it may be null.
     */
    public final String value;
    
    public StringMetric(MetricType type, String value) {
        super(type);
        this.value = value;        
    }
    
}
