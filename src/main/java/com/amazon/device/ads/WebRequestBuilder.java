/*
 * Builds an ad request URL from a JSON object holding SDK identifiers and collected metrics.
 * createWebRequest calls buildUrl, which calls buildParams; buildParams passes both the ad's own
 * metrics list and the optional queue set through setMetrics to addMetrics. The JSON text has its
 * braces stripped, is URL-encoded and is appended to the ad's base URL, and the ad is then
 * notified through onRequestBuilt. isEnabled is a separate check that createWebRequest does not
 * call itself.
 */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.amazon.device.ads.Metrics.MetricType;

/**
 * Builds WebRequest objects whose URL is the ad's base URL followed by the encoded parameters and metrics.
 *
 */
class WebRequestBuilder {
    private Ad ad;
    private MetricsQueue metrics;
    
    
    public WebRequestBuilder(Ad ad) {
        this.ad = ad;
    }
    
    /**
     * Walks an array copy of the entries in queue order. A start entry records a time per type,
     * and a later end entry of that type writes the difference. Long and string entries are
     * written directly, and counters are summed per type and written only after the loop, e.g.
     * counts 2 and 3 for one type give a single 5. A null queue adds nothing.
     */
    protected static void addMetrics(JSONObject container, MetricsQueue metrics) {
        
        if (metrics != null) {
            HashMap<MetricType, Long> startTimeMap = new HashMap<MetricType, Long>();
            HashMap<MetricType, Integer> counterMap = new HashMap<MetricType, Integer>();
            
            MetricEntry[] entries = metrics.getEntries().toArray(
                    new MetricEntry[metrics.getEntries().size()]);
            
            for (MetricEntry metricEntry : entries) {
                if (metricEntry instanceof StartTimeMetric) {
                    StartTimeMetric startTimeMetric = (StartTimeMetric) metricEntry;
                    // A second start of the same type replaces the earlier time, so the next end
                    // is measured from the most recent start.
                    startTimeMap.put(metricEntry.type, startTimeMetric.startTime);
                } else if (metricEntry instanceof EndTimeMetric) {
                    EndTimeMetric endTimeMetric = (EndTimeMetric) metricEntry;
                    Long startTime = startTimeMap.get(metricEntry.type);
                    
                    // An end with no earlier start of its type writes nothing; a start at 1000 and
                    // an end at 1250 write 250.
                    if (startTime != null) {
                        long elapsed = endTimeMetric.endTime - startTime;
                        JsonUtils.putLong(container, metricEntry.type.getAaxName(), elapsed);
                    }
                } else if (metricEntry instanceof LongMetric) {
                    LongMetric longMetric = (LongMetric) metricEntry;
                    JsonUtils.putLong(container, metricEntry.type.getAaxName(), longMetric.value);
                } else if (metricEntry instanceof CounterMetric) {
                    CounterMetric counterMetric = (CounterMetric) metricEntry;
                    Integer previous = counterMap.get(metricEntry.type);
                    Integer current = previous == null ? counterMetric.count : previous + counterMetric.count;
                    counterMap.put(metricEntry.type, current);
                } else if (metricEntry instanceof StringMetric) {
                    StringMetric stringMetric = (StringMetric) metricEntry;
                    JsonUtils.putNonEmptyString(container, metricEntry.type.getAaxName(), stringMetric.value);
                }
            }
            
            for (Map.Entry<MetricType, Integer> entry : counterMap.entrySet()) {
                JsonUtils.putInt(container, entry.getKey().getAaxName(), entry.getValue());
            }
        }
    }

    private String buildUrl() {
        String urlParams = UrlEncoder.urlEncode(buildParams());
        String url = ad.getBaseUrl() + urlParams;
        // Runs after the URL string is formed, so each createWebRequest call notifies the ad
        // exactly once.
        ad.onRequestBuilt();
        return url;
    }
    
    public WebRequest createWebRequest() {
        WebRequest webRequest = new WebRequest();
        webRequest.setUrl(buildUrl());
        return webRequest;
    }

    public void setMetrics(MetricsQueue metrics) {
        this.metrics = metrics;
    }

    /**
     * Builds nothing; callers must check it themselves, because createWebRequest proceeds
     * regardless of the result.
     */
    public boolean isEnabled() {
        if (ad == null) {
            return false;
        }
        
        // if base URL is empty, block request
        String baseUrl = ad.getBaseUrl();
        if (baseUrl == null || baseUrl.equals("")) {
            return false;
        }

        // if user agent is missing or "123", block request
        String userAgent = DefaultAdServices.getInstance().getMetrics().getUserAgent();
        if ((userAgent == null) || userAgent.equals("123")) {
            return false;
        }
        
        return true;
    }

    protected String buildParams() {
        JSONObject object = new JSONObject();
        JsonUtils.putNonEmptyString(object, "c", "msdk");
        JsonUtils.putNonEmptyString(object, "v", SdkVersion.getVersion());
        // The ad's own metrics go in before this builder's queue, which may be null if setMetrics
        // was never called.
        addMetrics(object, ad.getMetricsList());
        addMetrics(object, metrics);
        
        String buffer = object.toString();
        // Drops the outer braces from the JSON text, so {"c":"msdk","v":"x"} becomes
        // "c":"msdk","v":"x" before URL encoding.
        return buffer.substring(1, buffer.length() - 1);

    }

}
