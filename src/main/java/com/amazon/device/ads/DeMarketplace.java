/*
 * Marketplace subclass that, after the base constructor, sets baseUrl, marketplaceCode and
 * countryCode for Germany.
 */
package com.amazon.device.ads;

class DeMarketplace extends Marketplace {

	final Configuration configuration;
	
	public DeMarketplace(final Configuration c) {
		super(c);
		configuration = c;

		baseUrl = "http://www.amazon.de/gp/aw/aap/app/";
		marketplaceCode = "03";
		countryCode = "de";
	}
}
