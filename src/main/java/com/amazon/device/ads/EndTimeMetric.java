package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * A class for recording the ending of a time event metric.
 */
class EndTimeMetric extends MetricEntry {

    /**
     * End time in milliseconds derived from System.nanoTime.
     */
    public final long endTime;

	public EndTimeMetric(MetricType type, long endTime) {
		super(type);
		this.endTime = endTime;
	}

}
