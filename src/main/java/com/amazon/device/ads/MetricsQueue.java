package com.amazon.device.ads;

import com.amazon.device.ads.Metrics.MetricType;

import java.util.Vector;

/**
 * Stores metrics recorded during a single request.
 */
class MetricsQueue {
    /**
     * Entries are kept in the order they were recorded. Vector synchronizes each add.
     */
    protected Vector<MetricEntry> metrics;

    public MetricsQueue() {
        // The initial capacity is 60 entries; the Vector grows beyond that when needed.
        metrics = new Vector<MetricEntry>(60);
    }

    /**
     * Gets a Vector of all recorded metrics.
     *
     * @return A Vector of the recorded MetricEntry objects.
     */
    public Vector<MetricEntry> getEntries() {
        return metrics;
    }

    /**
     * Adds a counter metric with the given {@link Metrics.MetricType} to the metrics queue with
     * a 1 value.
     *
     * @param metricType
     *            The event type name for the counter.
     */
    public void addCounter(MetricType metricType) {
        // Each call adds a separate entry with count 1; entries are not merged.
        metrics.add(new CounterMetric(metricType, 1));
    }

    /**
     * Adds a long metric value with the given {@link Metrics.MetricType}.
     *
     * @param metricType
     *            The metric type.
     *
     * @param value
     *            The long value to add.
     */
    public void addLongMetric(MetricType metricType, long value) {
        metrics.add(new LongMetric(metricType, value));
    }

    /**
     * Adds a string metric with the given {@link Metrics.MetricType}.
     *
     * @param metricType
     *            The string metric type.
     *
     * @param value
     *            The string value to add.
     */
    public void addStringMetric(MetricType metricType, String value) {
        metrics.add(new StringMetric(metricType, value));
    }

    /**
     * Starts a timer using the given identifier. The timer is recorded using the current time in
     * nanoseconds. See {@link System#nanoTime()}.
     *
     * @param metricType
     *            The event type name for the timer.
     */
    public void startTimer(MetricType metricType) {
        long nanoTime = System.nanoTime();
        // Timestamps come from System.nanoTime, which is monotonic. They are only meaningful as
        // differences between start and end, not as wall-clock time.
        recordStartTime(metricType, nanoTime);
    }

    /**
     * Adds a start to the metrics queue for a time measurement event with the given time.
     *
     * @param metricType
     *            The event type name for the timer.
     *
     * @param nanoTime
     *            Time in nanoseconds of the event.
     */
    public void recordStartTime(MetricType metricType, long nanoTime) {
        // The value is stored in milliseconds, so start and end of a timer share one unit.
        long millis = MiscUtils.nanosToMillis(nanoTime);
        metrics.add(new StartTimeMetric(metricType, millis));
    }

    /**
     * True when no entries have been recorded.
     */
    public boolean isEmpty() {
        if (metrics.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops a timer using the given identifier. The timer is recorded using the current time in
     * nanoseconds. See {@link System#nanoTime()}.
     *
     * @param metricType
     *            The event type name for the timer.
     */
    public void stopTimer(MetricType metricType) {
        long nanoTime = System.nanoTime();
        recordEndTime(metricType, nanoTime);
    }

    /**
     * Adds a stop entry to the metrics queue for a time measurement event with the given time.
     * @param nanoTime Time in nanoseconds of the event.
     */
    public void recordEndTime(MetricType metricType, long nanoTime) {
        // Converted to milliseconds to match recordStartTime.
        long millis = MiscUtils.nanosToMillis(nanoTime);
        metrics.add(new EndTimeMetric(metricType, millis));
    }
}
