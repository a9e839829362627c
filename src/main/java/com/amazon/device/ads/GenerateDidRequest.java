/*
 * Request to /generate_did that asks the identity service for a new ad id and stores the id it
 * returns in the shared identity config.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class GenerateDidRequest extends SisRequest {

    private static final Metrics.MetricType latencyMetric = Metrics.MetricType.SIS_LATENCY_REGISTER;
    private final AdIdentityConfig config;

    public GenerateDidRequest(AdIdentityConfig config, AdIdProvider settings, AdIdentity adIdentity) {
        super("SISGenerateDIDRequest", latencyMetric, "/generate_did", config, settings, adIdentity);

        this.config = config;
    }

    @Override
    public void onResponse(JSONObject adResponse) {
        final String adId = JsonUtils.optStringOrDefault(adResponse, "adId", "");

        // A missing or empty adId leaves the config unchanged; a non-empty one goes through
        // setAdId, which persists it, notifies on change and clears the dirty flag.
        if (adId.length() > 0) {
            config.setAdId(adId);
        }
    }
}
