package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * A class for recording metrics represented by a long value.
 */
class LongMetric extends MetricEntry {

    /**
     * Raw long value recorded for the metric.
     */
    public final long value;
    
    public LongMetric(MetricType type, long value) {
        super(type);
        this.value = value;
    }
}
