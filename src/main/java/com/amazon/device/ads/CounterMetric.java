package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * Object representing a counted occurrence of a metric event.
 */
class CounterMetric extends MetricEntry {

    /**
     * Number of occurrences; MetricsQueue always records 1.
     */
    public final int count;

    public CounterMetric(MetricType type, int count) {
        super(type);
        this.count = count;
    }
}
