/*
 * European endpoint table: fills the base maps with hosts, service hosts and
 * MobileAdsServiceEndpoint values for the PROD, GAMMA and DEVO stages, and keeps its own reference
 * to the same Configuration.
 */
package com.amazon.device.ads;

import com.amazon.device.ads.Configuration.MobileAdsServiceEndpoint;
import com.amazon.device.ads.Configuration.Stage;

/**
 * EuEndpoints manages endpoint and host information for European endpoints
 */
class EuEndpoints extends BaseEndpoints {
	
	final Configuration configuration;

	EuEndpoints(final Configuration configuration) {
		super(configuration);
		this.configuration = configuration;
		
		hosts.put(Stage.PROD, "aax-eu.amazon-adsystem.com");
		hosts.put(Stage.GAMMA, "aax-eu-gamma.amazon-adsystem.com");
		hosts.put(Stage.DEVO, "aax-beta.integ.amazon.com");
		// PROD and GAMMA service hosts are the matching ad hosts plus /s, so getServiceUrl(PROD)
		// gives the PROD host followed by /s/api3.
		serviceHosts.put(Stage.PROD, "aax-eu.amazon-adsystem.com/s");
		serviceHosts.put(Stage.GAMMA, "aax-eu-gamma.amazon-adsystem.com/s");
		serviceHosts.put(Stage.DEVO, "s-beta.amazon-adsystem.com");
		
		endpoints.put(Stage.PROD, MobileAdsServiceEndpoint.HTTPS_PROD_EU);
		endpoints.put(Stage.GAMMA, MobileAdsServiceEndpoint.HTTPS_GAMMA_EU);
		endpoints.put(Stage.DEVO, MobileAdsServiceEndpoint.HTTPS_DEVO_EU);
	}
}
