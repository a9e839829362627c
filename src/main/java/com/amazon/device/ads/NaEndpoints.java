/*
 * North American endpoint table: fills the base maps with hosts, service hosts and
 * MobileAdsServiceEndpoint values for the PROD, GAMMA and DEVO stages, and keeps its own reference
 * to the same Configuration.
 */
package com.amazon.device.ads;

import com.amazon.device.ads.Configuration.MobileAdsServiceEndpoint;
import com.amazon.device.ads.Configuration.Stage;

/**
 * NaEndpoints manages endpoint and host information for North American endpoints
 */
class NaEndpoints extends BaseEndpoints {
	
	final Configuration configuration;

	NaEndpoints(final Configuration configuration) {
		super(configuration);
		this.configuration = configuration;

		hosts.put(Stage.PROD, "aax-us-east.amazon-adsystem.com");
		hosts.put(Stage.GAMMA, "aax-us-east-gamma.amazon-adsystem.com");
		hosts.put(Stage.DEVO, "aax-beta.integ.amazon.com");
		// Service hosts here are host names with no path, so getServiceUrl(PROD) is the PROD
		// service host followed directly by /api3.
		serviceHosts.put(Stage.PROD, "s.amazon-adsystem.com");
		serviceHosts.put(Stage.GAMMA, "s-gamma.amazon-adsystem.com");
		serviceHosts.put(Stage.DEVO, "s-beta.amazon-adsystem.com");

		endpoints.put(Stage.PROD, MobileAdsServiceEndpoint.HTTPS_PROD_NA);
		endpoints.put(Stage.GAMMA, MobileAdsServiceEndpoint.HTTPS_GAMMA_NA);
		endpoints.put(Stage.DEVO, MobileAdsServiceEndpoint.HTTPS_DEVO_NA);
	}
}
