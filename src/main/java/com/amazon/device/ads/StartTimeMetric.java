package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * Object representing a timed metric start event.
 */
class StartTimeMetric extends MetricEntry {

    /**
     * Start time in milliseconds derived from System.nanoTime.
     */
    public final long startTime;

	public StartTimeMetric(MetricType type, long startTime) {
		super(type);
		this.startTime = startTime;
	}

}
