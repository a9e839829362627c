/*
 * Describes a metric event by id, type, name, data, and dimension and property maps, and can
 * populate itself from JSON.
 */
package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONObject;

interface MetricEvent {
    String getId();

    void populateFromJson(JSONObject jsonObject);

    Metrics.MetricType getMetricType();

    AdIdentityConfig getData();

    String getName();

    HashMap<String, String> getDimensions();

    HashMap<String, String> getProperties();
}
