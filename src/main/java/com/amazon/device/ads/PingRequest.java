/*
 * Metric event for the /ping service call. It supplies an id, the ping latency metric, the
 * identity config as data, and one adId dimension. populateFromJson ignores the response, and no
 * properties are given.
 */
package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONObject;

class PingRequest implements MetricEvent {
    private static final Metrics.MetricType latencyMetric = Metrics.MetricType.SIS_LATENCY_PING;

    private final String adId;
    private final AdIdentityConfig config;

    public PingRequest(AdIdentityConfig config, String adId) {
        this.adId = adId;
        this.config = config;
    }

    @Override
    public String getId() {
        return "SISPingRequest";
    }

    @Override
    public void populateFromJson(JSONObject jsonData) {

    }

    @Override
    public Metrics.MetricType getMetricType() {
        return latencyMetric;
    }

    @Override
    public AdIdentityConfig getData() {
        return config;
    }

    @Override
    public String getName() {
        return "/ping";
    }

    @Override
    public HashMap<String, String> getDimensions() {
        // A debug.adid setting overrides the id passed in, as in AdIdentityConfig.getAdId.
        final String amazonDeviceId = SettingsReader.getString("debug.adid", adId);

        if (amazonDeviceId == null) {
            AdLog.logError("SISPingRequest", "AmazonDeviceId is null");
            // With no id at all, an error is logged and null is returned instead of a map.
            return null;
        }

        final HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("adId", amazonDeviceId);
        return stats;
    }

    @Override
    public HashMap<String, String> getProperties() {
        // The ping sends no properties.
        return null;
    }
}
